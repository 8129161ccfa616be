/*
 * Fetches the channel config at init and caches its values through SPTool. checkPatchSituation
 * keeps the context and listener in the singleton's fields. CheckPatchTask then posts the request
 * on the thread pool and, back on the main thread, stores the reply and reports the outcome to the
 * listener.
 */
package com.torrevan.toolsv2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.torrevan.toolsv2.params.ConfigParams;
import com.torrevan.toolsv2.tool.CommonSettings;
import com.torrevan.toolsv2.tool.LogTool;
import com.torrevan.toolsv2.tool.RequestTool;
import com.torrevan.toolsv2.tool.SPTool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

class Patch {
    private static Patch instance;

    private Context mContext;
    /**
     * Read by the task only when the reply arrives. A second checkPatchSituation call before then
     * makes both replies report to the newer listener.
     */
    private GlobalAnnouncement.InitListener mListener;

    public Patch() { }

    public static Patch getInstance() {
        if (instance == null) {
            instance = new Patch();
        }
        return instance;
    }

    public void checkPatchSituation(Context context, ConfigParams configParams, GlobalAnnouncement.InitListener listener) {
        mContext = context;
        mListener = listener;
        new CheckPatchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, configParams);
    }

    /**
     * Posts appId, channelSortId and pluginId to the config init endpoint under the base url and
     * returns the raw body. It runs on the worker thread.
     */
    private String checkConfig(ConfigParams configParams) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", configParams.getAppId());
        params.put("channelSortId", configParams.getChannelSortId());
        params.put("pluginId", configParams.getPluginId());
        LogTool.d("checkConfig: " + new JSONObject(params));
        return RequestTool.httpUPost(CommonSettings.getInstance().getBaseUrl() + "/component/channel/config/init", params);
    }

    class CheckPatchTask extends AsyncTask<Object, Void, String> {
        @Override
        protected String doInBackground(Object... params) {
            // Any failure to read the argument, including a missing one, falls back to an empty
            // ConfigParams, and the request is still sent.
            ConfigParams configParams = new ConfigParams();
            try {
                configParams = (ConfigParams) params[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
            return checkConfig(configParams);
        }

        @Override
        protected void onPostExecute(String result) {
            LogTool.d("onPostExecute: " + result);

            try {
                if (TextUtils.isEmpty(result)) {
                    // An empty body reports failure before any cached config is touched.
                    mListener.onInitResult(10, "config check failed");
                    return;
                }

                JSONObject response = new JSONObject(result);
                if (response.optInt("code") == 200) {
                    // Stores every non-empty config value returned by the server
                    JSONObject data = response.optJSONObject("data");
                    // If "data" is missing, data is null and keys() throws. The catch below then
                    // reports failure and the cached config is kept, as for any failed reply.
                    Iterator<String> dataIt= data.keys();
                    // Cached config is cleared only once a reply with data has come.
                    SPTool.cleanFacePhotoAndNoticeConfig(mContext);
                    while (dataIt.hasNext()) {
                        String key = dataIt.next();
                        LogTool.d(key+" : "+data.optString(key));
                        // Example: data {"a":"1","b":""} stores only a, as "1". Values are saved
                        // as text, so a nested object is saved as its JSON string.
                        if (TextUtils.isEmpty(data.optString(key))) {
                            continue;
                        }
                        SPTool.putValue(mContext, key, data.optString(key));
                    }
                    mListener.onInitResult(10, "config check success");
                } else {
                    // A non-200 code leaves the cached config untouched.
                    LogTool.e("patch check failed");
                    mListener.onInitResult(10, "config check failed");
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogTool.e("onPostExecute, exception(" +e.getMessage() + ")");
                mListener.onInitResult(10, "config check failed");
            }
        }
    }
}
