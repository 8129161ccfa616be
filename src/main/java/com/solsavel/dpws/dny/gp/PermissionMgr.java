/*
 * Wraps Android runtime permission requests for MainActivity, using EasyPermissions both to check
 * grants and to ask for them. Each request method pairs a fixed permission array with one of the
 * request codes, so the activity's result handling can tell which group was answered. Constructing
 * an instance stores the activity in a static field shared by every instance and at once starts
 * the notification request through RequestPermission. The Request* methods ask the system only
 * when some permission in their group is missing, while checkPermission uses the platform calls
 * directly and returns the storage grant state it found before asking.
 */
package com.solsavel.dpws.dny.gp;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.helper.PermissionHelper;

public class PermissionMgr {
    /**
     * These codes are sent with each request and come back to MainActivity with the result or
     * through onNoNeedRequestPermissions.
     */
    public static int NORMAL_REQUEST = 100;
    public static int DIRECT_REQUEST = 101;
    public static int MIC_REQUEST = 102;
    public static int PHONE_STATE_REQUEST = 103;
    public static int EXTERNAL_STORAGE_REQUEST = 104;
    public static int POST_NOTIFICATIONS = 105;

    /**
     * Static, so the most recently constructed PermissionMgr sets the activity used by every
     * instance.
     */
    private static MainActivity mActivity;

    /**
     * Checked and requested as a whole: hasPermissions is true only when every entry is granted,
     * so one missing entry re-requests the entire array.
     */
    public String[] mPermissionParams = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.MODIFY_AUDIO_SETTINGS"};
    public String[] mPhoneStatePermissionParams = new String[]{"android.permission.READ_PHONE_STATE"};

    public String[] mStoragePermission = new String[]{"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};



    private String[] mAUDIOPermissions = new String[]{
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.RECORD_AUDIO
    };

    private String[] mNotificationPermissions = new String[]{
            Manifest.permission.POST_NOTIFICATIONS,
    };

    public PermissionMgr(MainActivity mainActivity) {
        mActivity = mainActivity;
        // Runs during construction, so the notification prompt or the onNoNeedRequestPermissions
        // callback can reach MainActivity before the constructor returns.
        this.ShowNotificationDesc();
    }

    public void ShowNotificationDesc() {
        Log.d("PermissionMgr", "ShowNotificationDesc");
        this.RequestPermission(mNotificationPermissions, "The application needs this permission to send notifications to the user about specific events.", POST_NOTIFICATIONS);

    }



    public void RequestDefaultPermission() {
        if (!EasyPermissions.hasPermissions(mActivity, mPermissionParams)) {
            PermissionHelper permissionHelper = PermissionHelper.newInstance(mActivity);
            // directRequestPermissions goes straight to the system prompt without first showing a
            // rationale, unlike RequestPermission.
            permissionHelper.directRequestPermissions(DIRECT_REQUEST, mPermissionParams);
        }
    }

    public void RequestStoragePermission() {
        if (!EasyPermissions.hasPermissions(mActivity, mStoragePermission)) {
            PermissionHelper permissionHelper = PermissionHelper.newInstance(mActivity);
            permissionHelper.directRequestPermissions(EXTERNAL_STORAGE_REQUEST, mStoragePermission);
        }
    }


    public void ReqMicPermissions() {
        if (!EasyPermissions.hasPermissions(mActivity, mAUDIOPermissions)) {
            PermissionHelper permissionHelper = PermissionHelper.newInstance(mActivity);
            permissionHelper.directRequestPermissions(MIC_REQUEST, mAUDIOPermissions);
        }
    }

    public void RequestPhoneStatePermission() {
        if (!EasyPermissions.hasPermissions(mActivity, mPhoneStatePermissionParams)) {
            PermissionHelper permissionHelper = PermissionHelper.newInstance(mActivity);
            permissionHelper.directRequestPermissions(PHONE_STATE_REQUEST, mPhoneStatePermissionParams);
        }
    }



    /**
     * If every permission is already granted, the activity is told through
     * onNoNeedRequestPermissions with the same code. If any permission was denied before, this
     * only calls ShowPermissionDesc and does not request. Otherwise the system dialog is shown
     * with the given rationale.
     */
    public void RequestPermission(String[] permissions, String rationale, int requestCode) {
        if (EasyPermissions.hasPermissions(mActivity, permissions)) {
            Log.d("PermissionMgr", "hasPermissions");

            mActivity.onNoNeedRequestPermissions(requestCode);

        } else {
            Log.d("PermissionMgr", "permisson request");

            if (EasyPermissions.somePermissionDenied(mActivity, permissions)) {

                ShowPermissionDesc();

            } else {

                EasyPermissions.requestPermissions(mActivity, rationale, requestCode, permissions);
            }
        }
    }

    public void ShowPermissionDesc() {
    }

    public void ShowDirectSettingDialog() {
    }

    public Boolean checkPermission() {

        // True here means write storage was denied before, so the method returns false without
        // checking or requesting again.
        if (mActivity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return false;
        }

        boolean state = true;

        if (mActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            state = false;

        }
        if (mActivity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            state = false;
        }

        Log.i("读写权限获取"," ： "+state);

        // The request is asynchronous: the returned value is the state before the user answers,
        // and the reply arrives under DIRECT_REQUEST, the same code RequestDefaultPermission uses.
        if (!state){
            mActivity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    DIRECT_REQUEST);
        }

        return state;
    }
}
