// Stand-in for the AppLovin SDK (com.applovin.sdk.AppLovinSdkConfiguration): handed to the listener when
// initialization is done.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }
}
