/*
 * Coordinates two pop-ups, a face photo dialog and a notice dialog, behind one ShowListener. init
 * keeps the activity on a shared singleton and starts the remote config check, whose result
 * reaches the InitListener. showAnnouncement picks an order from the notice scene id: before
 * either login the face photo comes first and the notice follows it, after SDK login the notice
 * comes first and the face photo follows, and any other scene shows only the notice. Each step's
 * callbacks become typed show, click, dismiss and data-track events. The first step's dismissal
 * only starts the next step rather than reaching the caller.
 */
package com.torrevan.toolsv2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.torrevan.toolsv2.params.AnnouncementParams;
import com.torrevan.toolsv2.params.ConfigParams;
import com.torrevan.toolsv2.params.FacePhotoData;
import com.torrevan.toolsv2.params.NoticeSceneId;
import com.torrevan.toolsv2.tool.LogTool;
import com.torrevan.toolsv2.tool.SPTool;

import java.util.HashMap;

import org.json.JSONObject;

public class GlobalAnnouncement {

    /**
     * Tags each show and click event with the dialog that raised it; dismiss events carry no type,
     * only a code and a message.
     */
    public enum AnnouncementType {
        FACE_PHOTO,
        NOTICE
    }

    /**
     * Created on the first getInstance call and reused, so the activity passed to init is shared
     * by every later show call.
     */
    private static GlobalAnnouncement instance;

    /**
     * Set only by init. While it is null, the before-login flow reports dismiss code 12 at once.
     */
    private Activity mActivity;

    /**
     * Defaults to false and changes only through setGrayVersion.
     */
    private boolean isGrayVersion = false;

    /**
     * Stores the activity before the config request starts, so show calls can use it while that
     * request is still running. The outcome reaches listener later, on the main thread, through
     * Patch.
     */
    public void init(Activity activity, ConfigParams configParams, InitListener listener) {
        mActivity = activity;
        Patch.getInstance().checkPatchSituation(mActivity, configParams, listener);
    }

    public static GlobalAnnouncement getInstance() {
        if (instance == null) {
            instance = new GlobalAnnouncement();
        }
        return instance;
    }

    /**
     * The face photo's show and click events are forwarded with sensor data. When it is dismissed,
     * for any code, the notice check starts, and the face photo's own dismiss code is not passed
     * on.
     */
    private void showAnnouncementBeforeLogin(AnnouncementParams params, ShowListener listener) {
        if (mActivity == null) {
            listener.onAnnouncementDismiss(12, "not initialised");
            return;
        }

        // Named final reference that the nested callbacks use to read the face photo location and
        // to build the notice params once the face photo step ends.
        final AnnouncementParams announcementParams = params;
        FacePhotoDialogLauncher.getInstance()
                .checkFacePhotoAndShow(
                        mActivity,
                        params.generateFacePhotoParams(),
                        new FacePhotoDialogLauncher.FacePhotoLauncherListener() {
                            @Override
                            public void onFacePhotoShow(FacePhotoData data) {
                                listener.onAnnouncementShow(AnnouncementType.FACE_PHOTO, generateFacePhotoSensorData(data, announcementParams.getFacePhotoLocation()));
                            }

                            @Override
                            public void onClick(FacePhotoData data) {
                                listener.onAnnouncementClick(AnnouncementType.FACE_PHOTO, generateFacePhotoSensorData(data, announcementParams.getFacePhotoLocation()));
                            }

                            @Override
                            public void onFacePhotoDismiss(int code, String message) {
                                // The notice request is made from the face photo's dismissal, so
                                // in this flow it starts only after the face photo step has ended.
                                GlobalNoticeDialog.checkDialogAndShow(
                                        mActivity,
                                        announcementParams.generateNoticeParams(),
                                        new GlobalNoticeDialog.GlobalNoticeDialogListener() {
                                            @Override
                                            public void onDialogShow() {
                                                listener.onAnnouncementShow(AnnouncementType.NOTICE, null);
                                            }

                                            @Override
                                            public void onDialogDismiss(int code, String message) {
                                                listener.onAnnouncementDismiss(code, message);
                                            }

                                            @Override
                                            public void onOpenWebView(String url) {
                                                HashMap<String, Object> map = new HashMap<>();
                                                map.put("url", url);

                                                // When SPTool marks the url as an outside link, it
                                                // opens in an external app through an ACTION_VIEW
                                                // intent and no click event is sent. Otherwise the
                                                // caller gets a NOTICE click whose map holds the url
                                                // under "url".
                                                if (SPTool.getOutsideState(url)) {
                                                    try {
                                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                                        intent.setData(Uri.parse(url));
                                                        mActivity.startActivity(intent);
                                                    } catch(Exception e) {
                                                        e.printStackTrace();
                                                        LogTool.e("exception: " + e.getMessage());
                                                    }
                                                } else {
                                                    listener.onAnnouncementClick(AnnouncementType.NOTICE, map);
                                                }
                                            }

                                            @Override
                                            public void onDataTrack(JSONObject jsonObject) {
                                                listener.onAnnouncementDataTrack(jsonObject);
                                            }
                                        }
                                );
                            }
                        }
                );
    }

    /**
     * Once the notice dialog reports a dismissal, for any code including skips and timeouts, the
     * face photo check starts. Only the face photo's dismissal reaches the caller. In this flow
     * web links are always reported as clicks and never opened outside.
     */
    private void showAnnouncementAfterLogin(AnnouncementParams params, ShowListener listener) {
        final AnnouncementParams announcementParams = params;

        GlobalNoticeDialog.checkDialogAndShow(
                mActivity,
                params.generateNoticeParams(),
                new GlobalNoticeDialog.GlobalNoticeDialogListener() {
                    @Override
                    public void onDialogShow() {
                        listener.onAnnouncementShow(AnnouncementType.NOTICE, null);
                    }

                    @Override
                    public void onDialogDismiss(int code, String message) {
                        FacePhotoDialogLauncher.getInstance()
                                .checkFacePhotoAndShow(
                                        mActivity,
                                        announcementParams.generateFacePhotoParams(),
                                        new FacePhotoDialogLauncher.FacePhotoLauncherListener() {
                                            @Override
                                            public void onFacePhotoShow(FacePhotoData data) {
                                                listener.onAnnouncementShow(AnnouncementType.FACE_PHOTO, generateFacePhotoSensorData(data, announcementParams.getFacePhotoLocation()));
                                            }

                                            @Override
                                            public void onClick(FacePhotoData data) {
                                                listener.onAnnouncementClick(AnnouncementType.FACE_PHOTO, generateFacePhotoSensorData(data, announcementParams.getFacePhotoLocation()));
                                            }

                                            @Override
                                            public void onFacePhotoDismiss(int code, String message) {
                                                listener.onAnnouncementDismiss(code, message);
                                            }
                                        }
                                );
                    }

                    @Override
                    public void onOpenWebView(String url) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("url", url);
                        listener.onAnnouncementClick(AnnouncementType.NOTICE, map);
                    }

                    @Override
                    public void onDataTrack(JSONObject jsonObject) {
                        listener.onAnnouncementDataTrack(jsonObject);
                    }
                }
        );
    }

    /**
     * Used for every scene other than the three login scenes. Only the notice is checked, and its
     * dismissal passes straight to the caller.
     */
    private void showAnnouncementDefault(AnnouncementParams params, ShowListener listener) {
        GlobalNoticeDialog.checkDialogAndShow(
                mActivity,
                params.generateNoticeParams(),
                new GlobalNoticeDialog.GlobalNoticeDialogListener() {
                    @Override
                    public void onDialogShow() {
                        listener.onAnnouncementShow(AnnouncementType.NOTICE, null);
                    }

                    @Override
                    public void onDialogDismiss(int code, String message) {
                        listener.onAnnouncementDismiss(code, message);
                    }

                    @Override
                    public void onOpenWebView(String url) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("url", url);
                        listener.onAnnouncementClick(AnnouncementType.NOTICE, map);
                    }

                    @Override
                    public void onDataTrack(JSONObject jsonObject) {
                        listener.onAnnouncementDataTrack(jsonObject);
                    }
                }
        );
    }

    /**
     * A null params reports dismissal code -1 at once. Example: AFTER_SDK_LOGIN runs notice then
     * face photo, BEFORE_ACCOUNT_LOGIN runs face photo then notice, and any other id runs the
     * notice alone.
     */
    public void showAnnouncement(AnnouncementParams params, ShowListener listener) {
        if (params == null) {
            listener.onAnnouncementDismiss(-1, "params missing");
            return;
        }

        if (params.getNoticeDialogSceneId().equals(NoticeSceneId.BEFORE_SDK_LOGIN) || params.getNoticeDialogSceneId().equals(NoticeSceneId.BEFORE_ACCOUNT_LOGIN)) {
            showAnnouncementBeforeLogin(params, listener);
        } else if (params.getNoticeDialogSceneId().equals(NoticeSceneId.AFTER_SDK_LOGIN)) {
            showAnnouncementAfterLogin(params, listener);
        }
        else {
            showAnnouncementDefault(params, listener);
        }
    }

    public boolean isGrayVersion() {
        return isGrayVersion;
    }

    public void setGrayVersion(boolean isGrayVersion) {
        this.isGrayVersion = isGrayVersion;
    }

    /**
     * Builds a new map for each face photo show or click event. face_photo_id comes from the photo
     * name, scene_id from the location argument, close_status from the allow-close switch and
     * jumpLink from the photo's link.
     */
    private HashMap<String, Object> generateFacePhotoSensorData(FacePhotoData data, int location) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("face_photo_id", data.getName());
        map.put("scene_id", location);
        map.put("close_status", data.getAllowCloseSwitch());
        map.put("jumpLink", data.getJumpLink());
        return map;
    }

    /**
     * Patch passes code 10 on success and on failure alike, so only the message tells the two
     * apart.
     */
    public interface InitListener {
        void onInitResult(int code, String message);
    }

    /**
     * Show data is null for NOTICE and the face photo map for FACE_PHOTO. Click data is the face
     * photo map or, for NOTICE, a map with the url under "url". Dismiss carries the code of the
     * step that ended the chain, or -1 or 12 for early exits.
     */
    public interface ShowListener {
        void onAnnouncementShow(GlobalAnnouncement.AnnouncementType type, HashMap<String, Object> data);

        void onAnnouncementClick(GlobalAnnouncement.AnnouncementType type, HashMap<String, Object> data);

        void onAnnouncementDismiss(int code, String message);

        /**
         * Receives the JSON objects the notice page reports over the bridge, forwarded as they
         * are.
         */
        void onAnnouncementDataTrack(JSONObject jsonObject);
    }
}
