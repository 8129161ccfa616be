// Stand-in for the AppLovin SDK (com.applovin.sdk.AppLovinSdkSettings): keeps the terms and privacy
// policy flow settings.
package com.applovin.sdk;

import android.net.Uri;

/**
 * Only the consent flow settings are kept; AppLovin's settings also have verbose logging and mute,
 * absent here.
 */
public class AppLovinSdkSettings {
    private final TermsAndPrivacyPolicyFlowSettings termsAndPrivacyPolicyFlowSettings = new TermsAndPrivacyPolicyFlowSettings();

    public TermsAndPrivacyPolicyFlowSettings getTermsAndPrivacyPolicyFlowSettings() {
        return termsAndPrivacyPolicyFlowSettings;
    }

    public static class TermsAndPrivacyPolicyFlowSettings {
        boolean enabled;
        Uri privacyPolicyUri;
        Uri termsOfServiceUri;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setPrivacyPolicyUri(Uri uri) {
            this.privacyPolicyUri = uri;
        }

        public void setTermsOfServiceUri(Uri uri) {
            this.termsOfServiceUri = uri;
        }
    }
}
