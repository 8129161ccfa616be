/*
 * Fetches the promotional items for a screen location, filters them by each item's show rule, and
 * shows them one dialog at a time. checkFacePhotoAndShow first checks the stored switch for the
 * location, then runs the request on AsyncTask's thread pool. onPostExecute parses the reply on
 * the main thread and fills the shared queue. showFacePhotoRecursively shows the head of the queue
 * and moves to the next item from each dialog's onDismiss. The launcher listener gets
 * onFacePhotoDismiss with a result code when a switch is off, when a request fails, or when the
 * queue is drained.
 */
package com.torrevan.toolsv2;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.torrevan.toolsv2.params.FacePhotoData;
import com.torrevan.toolsv2.params.FacePhotoLocation;
import com.torrevan.toolsv2.params.FacePhotoParams;
import com.torrevan.toolsv2.params.ResponseCode;
import com.torrevan.toolsv2.tool.CommonSettings;
import com.torrevan.toolsv2.tool.LogTool;
import com.torrevan.toolsv2.tool.ParamsTool;
import com.torrevan.toolsv2.tool.RequestTool;
import com.torrevan.toolsv2.tool.SPTool;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacePhotoDialogLauncher {

    /**
     * Created lazily by getInstance. The activity, listener and queue all live on this one object,
     * so a new checkFacePhotoAndShow call replaces those of any run still in progress.
     */
    private static FacePhotoDialogLauncher instance;
    private Activity mActivity;

    private Queue<FacePhotoData> dataList = new LinkedList<>();

    private FacePhotoLauncherListener mListener;

    public static FacePhotoDialogLauncher getInstance() {
        if (instance == null) {
            instance = new FacePhotoDialogLauncher();
        }
        return instance;
    }

    public void checkFacePhotoAndShow(Activity activity, FacePhotoParams params, FacePhotoLauncherListener listener) {
        this.mActivity = activity;
        this.mListener = listener;
        // Only the two login locations are gated by a stored switch; any other location goes
        // straight to the request.
        switch (params.getData().getLocation()) {
            case FacePhotoLocation.BEFORE_SDK_LOGIN:
                if (SPTool.getFacePhotoSwitchBeforeLogin(mActivity) == CommonSettings.FacePhotoSwitchType.CLOSE.getType()) {
                    LogTool.d("before sdk login face photo switch is close");
                    mListener.onFacePhotoDismiss(ResponseCode.ANNOUNCEMENT_SKIP, "before sdk login face photo switch is close");
                    return;
                }
                break;
            case FacePhotoLocation.AFTER_SDK_LOGIN:
                if (SPTool.getFacePhotoSwitchAfterLogin(mActivity) == CommonSettings.FacePhotoSwitchType.CLOSE.getType()) {
                    LogTool.d("after sdk login face photo switch is close");
                    mListener.onFacePhotoDismiss(ResponseCode.ANNOUNCEMENT_SKIP, "after sdk login face photo switch is close");
                    return;
                }
                break;
        }
        new CheckDialogTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * Runs on the background thread. The location int is sent as its decimal string, for example 2
     * becomes "2", and the reply body is returned unparsed for onPostExecute.
     */
    private String checkFacePhotoSituation(FacePhotoParams params) {
        Map<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("appId", params.getAppId());
        bodyParams.put("location", String.valueOf(params.getData().getLocation()));
        bodyParams.put("sdkAccountId", params.getData().getSdkAccountId());
        bodyParams.put("channelUserId", params.getData().getChannelSdkUserId());
        bodyParams.put("channelSortId", params.getData().getChannelSortId());
        bodyParams.put("channelType", params.getData().getChannelType());
        bodyParams.put("gameVersion", SPTool.getVersionCode(mActivity));
        bodyParams.put("platform", "Android");
        LogTool.d("checkFacePhotoSituation: " + new JSONObject(bodyParams));
        LogTool.d("checkFacePhoto url: " + ParamsTool.getBaseUrl() + "/component/advertisement/list");

        return RequestTool.httpUPost(ParamsTool.getBaseUrl() + "/component/advertisement/list", bodyParams);
    }

    class CheckDialogTask extends AsyncTask<Object, Void, String> {
        @Override
        protected String doInBackground(Object... params) {
            // If the argument is not a FacePhotoParams, a default instance is used instead and the
            // request is still built from it.
            FacePhotoParams facePhotoParams = new FacePhotoParams();
            try {
                facePhotoParams = (FacePhotoParams) params[0];
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            return checkFacePhotoSituation(facePhotoParams);
        }

        @Override
        protected void onPostExecute(String response) {
            LogTool.d("onPostExecute: " + response);
            if (TextUtils.isEmpty(response)) {
                mListener.onFacePhotoDismiss(ResponseCode.REQUEST_FAILED, "empty response data");
                return;
            }
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
                LogTool.e("onPostExecute, jsonException: " + e.getMessage());
                // A body that is not valid JSON is reported with the same code and message as an
                // empty one.
                mListener.onFacePhotoDismiss(ResponseCode.REQUEST_FAILED, "empty response data");
                return;
            }

            // optInt returns 0 for a missing code, which counts as a failure. Only 200 with a
            // non-empty data array starts the dialogs.
            int code = jsonObject.optInt("code");
            if (code == 200) {
                JSONArray dataArray = jsonObject.optJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {
                    dataList = generateFacePhotoDataList(dataArray);
                    showFacePhotoRecursively();
                } else {
                    mListener.onFacePhotoDismiss(ResponseCode.EMPTY_FACE_PHOTO, "empty face photo");
                }
            } else {
                mListener.onFacePhotoDismiss(ResponseCode.REQUEST_FAILED, "request failed: " + jsonObject.optString("msg"));
            }
        }
    }

    /**
     * Keeps the server's order. Rule 0 is always queued, rule 1 only if its id is not in the
     * stored list, rule 2 only if today's records hold no entry for its id, and any other rule is
     * dropped. For A (rule 0), B (rule 1, already recorded) and C (rule 2, not seen today) the
     * queue is A, C.
     */
    private Queue<FacePhotoData> generateFacePhotoDataList(JSONArray dataArray) {
        Queue<FacePhotoData> dataList = new LinkedList<>();
        LogTool.e("dataList Size : " + dataArray.length());

        for (int i=0;i< dataArray.length(); i++) {
            FacePhotoData data = null;
            try {
                data = new FacePhotoData();
                // An entry that is not a JSON object makes getJSONObject throw, and the catch
                // skips just that entry.
                JSONObject jsonObject = dataArray.getJSONObject(i);
                if (jsonObject != null) {
                    data.setId(jsonObject.optString("advertisementId"));
                    data.setName(jsonObject.optString("name"));
                    data.setMainImageUrl(jsonObject.optString("mainImageUrl"));
                    data.setAllowCloseSwitch(jsonObject.optInt("allowCloseSwitch"));
                    data.setCloseButtonImage(jsonObject.optString("closeButtonImage"));
                    data.setJumpLink(jsonObject.optString("jumpLink"));
                    data.setShowRule(jsonObject.optInt("showRule"));
                }
                if (data.getShowRule() == 0) {
                    dataList.add(data);
                } else {

                    if (data.getShowRule() == 1) {
                        // The ids checked here are written by FacePhotoDialog.showDialog when each
                        // item is first displayed.
                        if (SPTool.getStringList(mActivity, SPTool.FACE_PHOTO_ONLY_ONE).contains(data.getId())){

                            continue;
                        }
                        dataList.add(data);
                    }
                    if (data.getShowRule() == 2) {
                        if (SPTool.findTodayRecordWithId(SPTool.getStringList(mActivity, SPTool.FACE_PHOTO_ONLY_ONE_PER_DAY), data.getId()) == null){
                            dataList.add(data);
                        }
                    }


                    LogTool.e("dataList Size : "+dataList.size());
                    LogTool.e("dataList  : "+dataList);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                LogTool.e("generateFacePhotoDataList, jsonException: " + e.getMessage());
            }
        }
        return dataList;
    }

    /**
     * Not recursive on the stack: each later call comes from a dialog's onDismiss after a close
     * tap, so items appear one after another in queue order. If filtering left the queue empty,
     * the first call reports DISMISS at once rather than EMPTY_FACE_PHOTO.
     */
    private void showFacePhotoRecursively() {
        if (!dataList.isEmpty()) {
            FacePhotoData facePhotoData = dataList.poll();
            showFacePhotoDialog(facePhotoData, new FacePhotoDialog.FacePhotoDialogListener() {
                @Override
                public void onShow(FacePhotoData facePhotoData) {
                    mListener.onFacePhotoShow(facePhotoData);
                }

                @Override
                public void onClick(FacePhotoData facePhotoData) {
                    mListener.onClick(facePhotoData);
                }

                @Override
                public void onDismiss() {
                    showFacePhotoRecursively();
                }
            });
        } else {
            mListener.onFacePhotoDismiss(ResponseCode.DISMISS, "face photo empty now");
        }
    }

    /**
     * A new dialog for each item, shown with showLoading false so that it records its show rule
     * and starts loading.
     */
    private void showFacePhotoDialog(FacePhotoData facePhotoData, FacePhotoDialog.FacePhotoDialogListener listener) {
        new FacePhotoDialog(mActivity, listener).showDialog(facePhotoData, false);
    }

    public interface FacePhotoLauncherListener {
        void onFacePhotoShow(FacePhotoData data);
        void onClick(FacePhotoData data);
        void onFacePhotoDismiss(int resultCode, String msg);
    }
}
