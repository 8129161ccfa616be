// Stand-in for the ThinkingData analytics SDK (cn.thinkingdata.analytics.TDConfig): the project's app
// id and report server.
package cn.thinkingdata.analytics;

import android.content.Context;

public class TDConfig {
    final String appId;
    final String serverUrl;

    private TDConfig(String appId, String serverUrl) {
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        // The context is ignored here, while the real config uses it.
        return new TDConfig(appId, serverUrl);
    }
}
