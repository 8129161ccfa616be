// Stand-in for the ThinkingData analytics SDK's main class (cn.thinkingdata.analytics.ThinkingAnalyticsSDK).
// The app only checks by name that the SDK is present; the calls go through TDAnalytics.
package cn.thinkingdata.analytics;

/**
 * Empty here; the real class carries the full tracking API.
 */
public class ThinkingAnalyticsSDK {
    private ThinkingAnalyticsSDK() {
    }
}
