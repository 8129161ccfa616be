/*
 * Builds and shows in-game announcements (face photos and notices) through the GlobalAnnouncement
 * library, and routes its callbacks back into the SDK. initAnnouncement configures CommonSettings
 * and the library with the app id and channel, and should run before showAnnouncement.
 * showAnnouncement fills AnnouncementParams from the app id, account id and device locale. It then
 * handles four callbacks: shows are tracked, clicks open a web page inside the SDK, raw tracking
 * JSON becomes custom analytics events, and dismissal is passed to the caller's ProcessListener.
 * Both entry points bail out early when Global.uniqueAppId is empty.
 */
package com.torrevan.logic.manager.impl;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.os.ConfigurationCompat;

import com.google.gson.Gson;
import com.torrevan.baselib.utils.AssetsUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.manager.SdkApiManager;
import com.torrevan.toolsv2.GlobalAnnouncement;
import com.torrevan.toolsv2.params.AnnouncementParams;
import com.torrevan.toolsv2.params.ConfigParams;
import com.torrevan.toolsv2.tool.CommonSettings;
import com.tormerel.jtlyanalyticsV2.Point;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告管理
 */
public class Announcement {

    public static final String hwmpUrl= "https://hwmp.example";
    public static final String mppreUrl= "https://mppre.example";

    /**
     * Holder idiom: INSTANCE is created only when getInstance first touches InstanceHolder, and
     * the JVM's class initialization makes that creation happen once without explicit locking.
     */
    private static class InstanceHolder {
        public static final Announcement INSTANCE = new Announcement();
    }
    public static Announcement getInstance() {
        return InstanceHolder.INSTANCE;
    }
    private Announcement() {
    }

    /**
     * The caller's only channel back from showAnnouncement. It gets status 3 with "params error"
     * on a missing app id, or whatever status the library reports when the announcement is
     * dismissed.
     */
    public interface ProcessListener{
        void announcementStateListener(int statusCode,String statusMessage);
    }

    /**
     * 初始化
     * @param activity
     */
    public void initAnnouncement(final Activity activity, final GlobalAnnouncement.InitListener initListener){
        // With no app id, nothing is configured and the listener gets -1 with an empty message
        // instead of a library init result.
        if (TextUtils.isEmpty(Global.uniqueAppId)){
            initListener.onInitResult(-1,"");
            return;
        }
        Uri.parse(Global.userCenterUrl);
        String serviceDomainName = ConstantUtils.IS_DEBUG ? "https://hwsdkapi-test.example" : "https://hwsdkapi.example";
        // CommonSettings gets its base URL, debug-only logging and tag before init is called, and
        // the test or production host follows the same IS_DEBUG flag as logging.
        CommonSettings.getInstance().setBaseUrl(serviceDomainName);
        CommonSettings.getInstance().setTag("Announcement");
        CommonSettings.getInstance().setShowLog(ConstantUtils.IS_DEBUG);
        ConfigParams params = new ConfigParams();
        params.setAppId(Global.uniqueAppId);
        // Comma-separated plugin list that asks for both announcement kinds handled in
        // showAnnouncement: FACE_PHOTO and NOTICE.
        params.setPluginId("facePhoto,notice");
        String channelSortId = AssetsUtils.getChannelSortId(activity);
        params.setChannelSortId(channelSortId);
        //是否是灰度包
        GlobalAnnouncement.getInstance().setGrayVersion(ConstantUtils.isGrayVersion);
        GlobalAnnouncement.getInstance().init(activity,params,initListener);
    }

    /**
     * 显示公告
     * facePhotoLocation
     */
    public void showAnnouncement(final Activity activity, String sceneId, final String sdkAccountId, int facePhotoLocation, final ProcessListener listener){
        if (TextUtils.isEmpty(Global.uniqueAppId)){
            listener.announcementStateListener(3,"params error");
            return;
        }
        // Locale comes from the system-wide configuration rather than the activity's resources, so
        // language and region follow the device setting; the first locale in the list is used.
        Configuration configuration = Resources.getSystem().getConfiguration();
        Locale locale = ConfigurationCompat.getLocales(configuration).get(0);
        final AnnouncementParams announcementPara = new AnnouncementParams();
        announcementPara.setAppId(Global.uniqueAppId);
        announcementPara.setSdkAccountId(sdkAccountId);
        announcementPara.setChannelAccountId(sdkAccountId);
        String channelSortId = AssetsUtils.getChannelSortId(activity);
        announcementPara.setChannelSortId(channelSortId);
        announcementPara.setGameLanguage(toGameLanguage(locale));
        announcementPara.setGameRegion(locale.getCountry());
        announcementPara.setFacePhotoLocation(facePhotoLocation);
        announcementPara.setNoticeDialogSceneId(sceneId);
        announcementPara.setNoticePlatform("2");
        announcementPara.setChannelType("GP");
        // The listener is created per call and captures activity and listener, so callbacks act on
        // the activity that asked for this announcement.
        GlobalAnnouncement.getInstance().showAnnouncement(announcementPara, new GlobalAnnouncement.ShowListener() {
            @Override
            public void onAnnouncementShow(GlobalAnnouncement.AnnouncementType type, HashMap<String, Object> extra) {
                try {
                    // A null extra is replaced so the analytics call always receives a map; only
                    // FACE_PHOTO shows are tracked, and other types are ignored.
                    if (extra == null) {
                        extra = new HashMap<>();
                    }
                    if (GlobalAnnouncement.AnnouncementType.FACE_PHOTO == type) {
                        Point.doCustomizeEvent(activity, "sdk_face_photo_show",extra);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnnouncementClick(GlobalAnnouncement.AnnouncementType type, HashMap<String, Object> extra) {
                if(extra == null){
                    return;
                }
                String jumpLink = null;
                // Each type keeps its link under a different key: NOTICE under "url", FACE_PHOTO
                // under "jumpLink". Other types, or an empty link, end the click with no
                // navigation.
                if (GlobalAnnouncement.AnnouncementType.NOTICE == type) {
                    jumpLink = (String) extra.get("url");
                }else if (GlobalAnnouncement.AnnouncementType.FACE_PHOTO == type) {
                    jumpLink = (String) extra.get("jumpLink");
                }
                if (TextUtils.isEmpty(jumpLink))return;
                SdkApiManager.getInstance().showWebInSDK(activity, jumpLink);
            }

            @Override
            public void onAnnouncementDataTrack(JSONObject jsonObject) {
                if (TextUtils.isEmpty(jsonObject.toString())){
                    return;
                }
                try {
                    trackCustomEvent(activity,jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnnouncementDismiss(int statusCode, String statusMessage) {
                // Dismissal is the only callback forwarded to the caller, so the status codes the
                // library reports here reach ProcessListener unchanged.
                listener.announcementStateListener(statusCode,statusMessage);
            }
        });
    }

    /**
     * Maps a locale to the game language code. Chinese in Hant script or with country TW, HK or MO
     * gives "zh_tw" (zh_HK gives "zh_tw"), other Chinese gives "zh" (zh_CN gives "zh"), and every
     * other language returns its bare language code (en_US gives "en").
     */
    public final String toGameLanguage(Locale locale){
        String language = locale.getLanguage();
        String script = locale.getScript();
        String country = locale.getCountry();
        Log.i("EDF","country = "+country);
        if ("zh".equals(language)) {
            if ("Hant".equals(script) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country)){
                language = "zh_tw";
            }else {
                language = "zh";
            }
        }
        return language;
    }

    public final void trackCustomEvent(Activity activity,JSONObject jsonObject) throws JSONException {
        String eventName = jsonObject.optString("eventName");
        JSONObject values = jsonObject.optJSONObject("values");
        HashMap<String,Object> map = new HashMap<>();
        if (values!=null){
            // Gson reads "values" into a raw HashMap, so JSON numbers come back as Double:
            // {"eventName":"x","values":{"a":1}} sends event "x" with {a=1.0}. A missing "values"
            // sends an empty map, and a missing eventName becomes "".
            map = new Gson().fromJson(values.toString(),map.getClass());
        }
        try {
            Point.doCustomizeEvent(activity, eventName,map);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
