// Stand-in for the AppLovin SDK (com.applovin.sdk.AppLovinSdk). There is no ad network here:
// initialize prints the key and its privacy flow settings and reports done on the main thread; the
// mediation debugger is printed instead of shown.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    private static AppLovinSdk instance;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private boolean initialized;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void initialize(AppLovinSdkInitializationConfiguration config, final SdkInitializationListener listener) {
        AppLovinSdkSettings.TermsAndPrivacyPolicyFlowSettings flow = settings.getTermsAndPrivacyPolicyFlowSettings();
        System.out.println("[applovin] initialize key=" + config.sdkKey + " mediation=" + config.mediationProvider
                + " termsFlow=" + flow.enabled + " privacy=" + flow.privacyPolicyUri + " terms=" + flow.termsOfServiceUri);
        initialized = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }

    public void showMediationDebugger() {
        System.out.println("[applovin] mediation debugger (initialized=" + initialized + ")");
    }
}
