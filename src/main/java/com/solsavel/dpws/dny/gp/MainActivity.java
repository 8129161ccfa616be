/*
 * Hosts the Unity player and bridges game code to Android services through static methods: device
 * facts such as model, network type, SIM operator, notch offset, microphone access and locale,
 * plus login, payment and agreement calls on LYSDKHelper, ad calls on AppLovinBridge, and saving
 * images to the shared gallery. Permission requests go through PermissionMgr, and outcomes come
 * back through EasyPermissions callbacks, which report to the Unity object "_GameRoot" with
 * UnitySendMessage. Lifecycle events, activity results and permission results are forwarded to the
 * SDK helper before or around the superclass call. The static methods read static fields that
 * onCreate fills in (mContext, mPermission, mLYSDKHelper, mAppLovinBridge, mActivity), so onCreate
 * must run first. Without it, several of those methods throw NullPointerException.
 */
package com.solsavel.dpws.dny.gp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

import com.safedk.android.utils.Logger;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends UnityPlayerActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Both storage permissions are checked as a pair by StorageIsOpen, so one granted and one
     * denied counts as closed.
     */
    private static String[] mSTORAGEPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static String[] mPhonePermissions = new String[]{
            Manifest.permission.READ_PHONE_STATE
    };
    private final int PermissionRequestCode = 100;
    private static long lastBack = 0;
    private NetWorkChangReceiver netWorkChangReceiver;
    /**
     * Set only once registration succeeds, so onDestroy never unregisters a receiver that was
     * never registered.
     */
    private boolean isRegistered = false;
    /**
     * Static so the static bridge methods can reach it. onCreate replaces it on each new activity
     * instance.
     */
    private static PermissionMgr mPermission;
    /**
     * This is the application context, not the activity, so it stays valid across activity
     * restarts. Every static query that needs a Context reads it.
     */
    private static Context mContext;
    /**
     * Holds the launch URI until GetDeepLinkURL hands it out once. It is static, so it survives a
     * recreated activity.
     */
    private static String deepLinkURL = "";

    private static final String UnCon_WIFI = "NoConWifi";
    /**
     * The NETWORN_* strings are the only values GetNetWorkType returns, so game code compares
     * against these literals.
     */
    private static final String NETWORN_MOBILE = "Mobile";
    private static final String NETWORN_2G = "2G";
    private static final String NETWORN_3G = "3G";
    private static final String NETWORN_4G = "4G";
    private static final String NETWORN_WIFI = "Wifi";
    private static final String NETWORN_ETHERNET = "EtherNet";
    private static final String NETWORN_NONE = "None";

    private AssetManager assetManager;
    private static LYSDKHelper mLYSDKHelper;
    /**
     * Kept for static code that needs the live activity, for example SaveImageToGallery, which
     * takes its application context from here.
     */
    private static MainActivity mActivity;

    private static AppLovinBridge mAppLovinBridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Statics outlive this activity instance, so each new instance takes them over: the
        // permission manager asks through the activity shown now. The SDK helpers below are
        // created once, against the first instance.
        mActivity = this;
        // The manager is built around the current activity, and the phone-state request goes out
        // at once on every creation.
        mPermission = new PermissionMgr(mActivity);
        mPermission.RequestPhoneStatePermission();
        mContext = getApplicationContext();

        // The receiver is registered before the SDK helpers are created, and onDestroy unregisters
        // it.
        InitNetWorkReceiver();
        assetManager = getAssets();
        //初始化官方sdk
        if (mLYSDKHelper == null) {
            // Guarded by null so a recreated activity reuses the helper made for the first
            // instance instead of building a second.
            mLYSDKHelper = LYSDKHelper.GetInstnce(mActivity);
        }
        if (mAppLovinBridge == null) {
            mAppLovinBridge = AppLovinBridge.getInstance(mActivity);
        }
        // Runs on every creation. Any failure to find the permission is swallowed inside, so
        // startup continues.
        ACEGetPermission(); //获取已安装应用列表权限
        // Only the intent that started this activity is read here. Intents later delivered through
        // onNewIntent reach the SDK helper but do not change deepLinkURL.
        SetDeepLinkURL(savedInstanceState);
    }

    /**
     * Looks up the permission definition, then its declaring package. It checks the grant only
     * when the permission is at the dangerous protection level and comes from a system-flagged
     * package.
     */
    private void ACEGetPermission() {
        try {
            PermissionInfo permissionInfo = getPackageManager().getPermissionInfo("com.android.permission.GET_INSTALLED_APPS", 0);
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(permissionInfo.packageName, 0);
            // PROTECTION_MASK_BASE strips flag bits, so a level such as dangerous combined with
            // extra flags still compares equal to PROTECTION_DANGEROUS.
            if (null != permissionInfo && ((permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS)
                    && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                ContextCompat.checkSelfPermission(mContext, "com.android.permission.GET_INSTALLED_APPS");
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * Copies the whole stream into memory 1 KB at a time. For example, a 2500-byte asset reads as
     * 1024, 1024 and 452 bytes, then -1 ends the loop.
     */
    private byte[] readtextbytes(InputStream is) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        int len = -1;
        try {
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);

            }
            out.close();
            is.close();
        } catch (IOException e) {
            // On a read error the bytes gathered so far are still returned, so callers can receive
            // a truncated array instead of an exception.
            Log.e("unity", e.getMessage());
        }
        return out.toByteArray();
    }

    //支持Unity加载assets
    public byte[] LoadBytes(String path) {
        // The path is relative to the APK assets folder. A missing asset makes open throw, leaves
        // the stream null, and the method returns null.
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(path);
        } catch (IOException e) {
            Log.e("unity", e.getMessage());
        }

        if (inputStream == null) {
            Log.e("unity", "LoadBytes error!path: " + path);
            return null;
        }

        return readtextbytes(inputStream);
    }

    @Override
    protected void onResume() {
        // Each lifecycle override notifies the SDK helper before the superclass runs, except
        // onDestroy, which also unregisters the receiver afterwards.
        if (mLYSDKHelper != null) {
            mLYSDKHelper.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mLYSDKHelper != null) {
            mLYSDKHelper.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (mLYSDKHelper != null) {
            mLYSDKHelper.onNewIntent(intent);
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        if (mLYSDKHelper != null) {
            mLYSDKHelper.onDestroy();
        }
        super.onDestroy();
        // Unregistered after super.onDestroy. The flag makes this a no-op when registration never
        // happened.
        if (isRegistered) {
            unregisterReceiver(netWorkChangReceiver);
        }
    }

    @Override
    protected void onStart() {
        if (mLYSDKHelper != null) {
            mLYSDKHelper.onStart();
        }
        super.onStart();
    }

    @Override
    protected void onRestart() {
        if (mLYSDKHelper != null) {
            mLYSDKHelper.onRestart();
        }
        super.onRestart();
    }

    @Override
    protected void onStop() {
        if (mLYSDKHelper != null) {
            mLYSDKHelper.onStop();
        }
        super.onStop();
    }

    /**
     * Intercepts the back key on key-down and tells "_GameRoot" through OnBackPressedCB, returning
     * true so the superclass never sees that down event.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        //捕捉返回事件按钮
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                UnityPlayer.UnitySendMessage("_GameRoot", "OnBackPressedCB", "");
                return true;
            }
        }
        // Key-up for back and every other key pass through to the normal dispatch unchanged.
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public void onBackPressed() {
        if (mLYSDKHelper != null) {
            mLYSDKHelper.onBackPressed();
        }
        super.onBackPressed();
        // The Unity notification is sent after the superclass and SDK helper have handled the back
        // press.
        UnityPlayer.UnitySendMessage("_GameRoot", "OnBackPressedCB", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mLYSDKHelper != null) {
            mLYSDKHelper.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mLYSDKHelper != null) {
            mLYSDKHelper.onConfigurationChanged(newConfig);
        }
        super.onConfigurationChanged(newConfig);
    }

    public static String GetModel() {
        Log.d("MainActivity", "Build.MODEL = " + Build.MODEL);
        return Build.MODEL;
    }

    public static String GetDeviceOS() {
        Log.d("MainActivity", "Build.VERSION.RELEASE = " + Build.VERSION.RELEASE);
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns an empty string for every call. No device identifier is read.
     */
    public static String GetDeviceID() {
        return "";
    }

    /**
     * 初始化一个广播接收器
     */
    private void InitNetWorkReceiver() {
        netWorkChangReceiver = new NetWorkChangReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Wi-Fi state, Wi-Fi connection state and general connectivity changes all reach the same
        // receiver.
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netWorkChangReceiver, intentFilter);
        isRegistered = true;
    }

    /**
     * The public permission methods below delegate to the PermissionMgr built in onCreate. Results
     * come back through onNoNeedRequestPermissions or the EasyPermissions callbacks.
     */
    public static void ReqDefaultPermissions() {
        mPermission.RequestDefaultPermission();
    }

    public static void RequestPhoneStatePermission() {
        mPermission.RequestPhoneStatePermission();
    }

    public static void RequestStoragePermission() {
        mPermission.RequestStoragePermission();
    }

    public static void CheckPermission() {
        mPermission.checkPermission();
    }

    public static void ReqMicPermissions() {
        mPermission.ReqMicPermissions();
    }

    /**
     * Overloads the no-argument CheckPermission by parameter list. It throws when called before
     * onCreate has set mContext.
     */
    private static boolean CheckPermission(String... permissions) {
        if (mContext == null) {
            throw new IllegalArgumentException("Can't check permissions for null context");
        }

        // Stops at the first permission that is not granted. An empty array leaves the loop unrun
        // and yields true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean StorageIsOpen() {
        return CheckPermission(mSTORAGEPermissions);
    }

    /**
     * Reports success to Unity when a request was unnecessary because the permission is already
     * held. Codes other than the three listed send nothing.
     */
    public void onNoNeedRequestPermissions(int requestCode) {
        if (requestCode == PermissionMgr.MIC_REQUEST) {
            UnityPlayer.UnitySendMessage("_GameRoot", "OnRequestMicPermissionsResult", "true");
        } else if (requestCode == PermissionMgr.EXTERNAL_STORAGE_REQUEST) {
            UnityPlayer.UnitySendMessage("_GameRoot", "OnRequestStoragePermissionResult", "true");
        } else if (requestCode == PermissionMgr.PHONE_STATE_REQUEST) {
            UnityPlayer.UnitySendMessage("_GameRoot", "OnRequestPhoneStatePermissionResult", "true");
        }
    }

    public void ShowPermissionDialog() {
        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("缺少权限，游戏无法正常运行，若需要进行游戏，请前往应用信息进行权限授权")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The only button closes the activity, so declining the required
                        // permission ends this screen.
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mLYSDKHelper != null) {
            mLYSDKHelper.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Order matters: the SDK helper and superclass see the result first, then EasyPermissions
        // calls back onPermissionsGranted or onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }


    /**
     * Returns an empty string in three cases: no SIM operator, mobile data off or undetectable, or
     * an operator code outside the listed sets.
     */
    public static String GetTeleCom() {
        if (!hasSim(mContext)) {
            return "";
        }
        if (!isMobileDataEnabled(mContext)) { //判断运营商网络是否还开着
            return "";
        }
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator yields the SIM's mobile country code followed by its network code, for
        // example "46001", which falls in the second group and maps to "LT".
        String operator = telephonyManager.getSimOperator();

        String returnString = "";
        if (operator != null) {
            if (operator.equals("46000") || operator.equals("46002") || operator.equals("46004") || operator.equals("46007")) {
                // 中国移动
                returnString = "YD";
            } else if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
                // 中国联通
                returnString = "LT";
            } else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
                //中国电信
                returnString = "DX";
            }
        }
        return returnString;

    }

    /**
     * Calls the hidden getMobileDataEnabled through reflection on the ConnectivityManager taken
     * from mContext. Any failure, including a missing method or a refused access, yields false.
     */
    private static boolean isMobileDataEnabled(Context context) {
        try {
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            return (Boolean) method.invoke(connectivityManager);
        } catch (Throwable t) {
            Log.d("isMobileDataEnabled", "Check mobile data encountered exception");
        }
        return false;
    }

    private static boolean hasSim(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // A SIM counts as present only when its operator code is non-empty, so a null or ""
        // operator string reads as no SIM.
        return !TextUtils.isEmpty(telephonyManager.getSimOperator());
    }

    /**
     * 判断网络类型
     *
     * @return 网络类型
     */
    public static String GetNetWorkType() {
        // Starts as "None", which is returned when there is no active, available network or when
        // no transport below matches.
        String strNetworkType = NETWORN_NONE;
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                // Wi-Fi wins whenever it is connected or still connecting, even if mobile data is
                // also up.
                NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifiNetworkInfo != null) {
                    NetworkInfo.State state = wifiNetworkInfo.getState();
                    if (state != null) {
                        if (state == NetworkInfo.State.CONNECTED ||
                                state == NetworkInfo.State.CONNECTING) {
                            strNetworkType = NETWORN_WIFI;
                            return strNetworkType;
                        }
                    }
                }
                // Mobile is checked only after Wi-Fi. The generation is read from the active
                // network's subtype, and the mobile entry supplies only the subtype name used in
                // the default branch.
                NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (mobileInfo != null) {
                    NetworkInfo.State state = mobileInfo.getState();
                    String strMobileType = mobileInfo.getSubtypeName();
                    if (state != null) {
                        if (state == NetworkInfo.State.CONNECTED ||
                                state == NetworkInfo.State.CONNECTING) {
                            // Known subtypes map to a generation. For example, NETWORK_TYPE_HSPA
                            // returns "3G" and NETWORK_TYPE_LTE returns "4G".
                            switch (networkInfo.getSubtype()) {
                                // 2G
                                case TelephonyManager.NETWORK_TYPE_GPRS:
                                case TelephonyManager.NETWORK_TYPE_EDGE:
                                case TelephonyManager.NETWORK_TYPE_CDMA:
                                case TelephonyManager.NETWORK_TYPE_1xRTT:
                                case TelephonyManager.NETWORK_TYPE_IDEN:
                                    strNetworkType = NETWORN_2G;
                                    return strNetworkType;
                                // 3G
                                case TelephonyManager.NETWORK_TYPE_UMTS:
                                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                case TelephonyManager.NETWORK_TYPE_HSDPA:
                                case TelephonyManager.NETWORK_TYPE_HSUPA:
                                case TelephonyManager.NETWORK_TYPE_HSPA:
                                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                case TelephonyManager.NETWORK_TYPE_EHRPD:
                                case TelephonyManager.NETWORK_TYPE_HSPAP:
                                    strNetworkType = NETWORN_3G;
                                    return strNetworkType;
                                // 4G
                                case TelephonyManager.NETWORK_TYPE_LTE:
                                    strNetworkType = NETWORN_4G;
                                    return strNetworkType;
                                // Unlisted subtypes fall back to the subtype name. "WCDMA" in any
                                // letter case gives "3G", anything else gives the generic
                                // "Mobile".
                                default:
                                    if (strMobileType.equalsIgnoreCase("TD-SCDMA")
                                            || strMobileType.equalsIgnoreCase("WCDMA")
                                            || strMobileType.equalsIgnoreCase("CDMA2000")) {
                                        strNetworkType = NETWORN_3G;
                                    } else {
                                        strNetworkType = NETWORN_MOBILE;
                                    }
                                    return strNetworkType;
                            }
                        }
                    }
                }
                // Ethernet is checked last, so it is reported only when neither Wi-Fi nor mobile
                // is connected or connecting.
                NetworkInfo ethernetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
                if (ethernetInfo != null) {
                    NetworkInfo.State state = ethernetInfo.getState();
                    if (state != null) {
                        if (state == NetworkInfo.State.CONNECTED ||
                                state == NetworkInfo.State.CONNECTING) {
                            strNetworkType = NETWORN_ETHERNET;
                            return strNetworkType;
                        }
                    }
                }
            }
        }
        return strNetworkType;
    }

    /**
     * Loads a vendor utility class by name through reflection and calls its static
     * hasNotchInScreen. On devices without that class, every failure is caught and the result is
     * false.
     */
    public static boolean HuaweiHasNotchInScreen(Context context) {
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The class object is passed as the invoke target, and for a static method
            // Method.invoke ignores that argument.
            return (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * Reads the vendor notch size through reflection and returns the first array element. On
     * devices without the class it returns 0.
     */
    public static int HuaweiGetNotchSize(Context context) {
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            int[] ret = (int[]) get.invoke(HwNotchSizeUtil);
            return ret[0];
        } catch (ClassNotFoundException e) {
            Log.e("test", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "getNotchSize Exception");
        } catch (Throwable t) {

        }
        return 0;
    }

    /**
     * Needs no reflection: the notch is reported as a system feature flag that the package manager
     * answers directly.
     */
    public static boolean HasNotchInScreenAtOppo(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    //vivo机型刘海屏适配
    public static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;//是否有凹槽

    /**
     * 判断vivo是否有刘海屏
     *
     * @param context 上下文
     * @return 是否有凹槽
     */
    private static boolean HasNotchInScreenAtVivo(Context context) {
        // Stays false unless the reflective isFeatureSupport call succeeds and reports support for
        // the NOTCH_IN_SCREEN_VOIO flag.
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class FtFeature = classLoader.loadClass("com.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(FtFeature, NOTCH_IN_SCREEN_VOIO);
        } catch (ClassNotFoundException e) {
            Log.e("Vivo", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Vivo", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Vivo", "hasNotchInScreen Exception");
        } catch (Throwable t) {
        }
        return ret;
    }

    //获取高度
    public static int GetWindowOffset() {
        // The checks run in a fixed order and the first match wins. The two vendor feature checks
        // return fixed pixel counts before the status bar is looked at.
        if (HasNotchInScreenAtOppo(mContext)) {
            return 80;
        }

        if (HasNotchInScreenAtVivo(mContext)) {
            return 41;
        }
        // getIdentifier returns 0 when the resource is absent. Otherwise the dimension is
        // converted to pixels, for example 24dp at density 3 gives 72.
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return mContext.getResources().getDimensionPixelSize(resourceId);
        }
        // This branch runs only when the status bar height resource could not be found, because
        // any positive resource id returns above.
        if (HuaweiHasNotchInScreen(mContext)) {
            return HuaweiGetNotchSize(mContext);
        }
        return 0;
    }

    //检查麦克风权限是否开启
    public static boolean MicIsOpen() {
        // Probes the microphone by recording for real: 44100 Hz, stereo, 16-bit, with the smallest
        // buffer the platform allows for that format.
        int SAMPLE_RATE_IN_HZ = 44100;
        int bufferSizeInBytes = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
                AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ,
                AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes);
        //开始录制音频
        try {
            // A failed start is caught here. The state check below then reports it as false
            // instead of letting the exception escape.
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // 定义缓冲
        byte[] buffer = new byte[1024];
        // Each exit path releases the recorder, so the microphone is never held after this method
        // returns.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            return false;
        } else {
            // Reads up to 1024 bytes, which is 256 stereo frames at 4 bytes each. Only a positive
            // count counts as working access.
            int readSize = audioRecord.read(buffer, 0, buffer.length);// 存入缓冲数组
            if (readSize == AudioRecord.ERROR_INVALID_OPERATION || readSize <= 0) {
                audioRecord.release();
                return false;
            } else {
                // A recorder that has already stopped is released without calling stop. One still
                // recording is stopped first, and both cases return true.
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                    audioRecord.release();
                    return true;
                } else {
                    audioRecord.stop();
                    audioRecord.release();
                    return true;
                }
            }
        }
    }

    public static void GoToAppSetting() {
        Log.d("GoToAppSetting", "InGoToAppSetting");
        Intent intent = new Intent();
        // The activity is started from the application context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Log.d("GoToAppSetting", "InGoToAppSetting2");
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a "package:" URI with this app's package name, which opens the system details
        // page for this app.
        Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
        intent.setData(uri);
        safedkStartActivity(mContext, intent);
    }

    public static void GoToPushSetting() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android 8.0 the settings screen takes the package through the EXTRA_APP_PACKAGE
        // key. Older releases read the "app_package" and "app_uid" extras instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0及以上
            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            localIntent.putExtra("android.provider.extra.APP_PACKAGE", mContext.getPackageName());
            safedkStartActivity(mContext, localIntent);
        } else {
            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            localIntent.putExtra("app_package", mContext.getPackageName());
            localIntent.putExtra("app_uid", mContext.getApplicationInfo().uid);
            safedkStartActivity(mContext, localIntent);
        }
    }

    public static void SDKInit() {
    }
    
    /**
     * The SDK bridge methods below do nothing, or return false or "", while mLYSDKHelper is null,
     * so callers cannot tell an absent helper from a real negative answer.
     */
    public static void SDKLogin() {
        if (mLYSDKHelper != null) {
            mLYSDKHelper.Login();
        }
    }

    public static void SDKLogout() {
        if (mLYSDKHelper != null) {
            mLYSDKHelper.Logout();
        }
    }

    /**
     * Calls the same Logout as SDKLogout. Nothing separate happens here for switching accounts.
     */
    public static void SDKSwitchLoginAccount() {
        if (mLYSDKHelper != null) {
            mLYSDKHelper.Logout();
        }
    }

    public static void SDKPay(String priceID) {
        if (mLYSDKHelper != null) {
            mLYSDKHelper.pay(priceID);
        }
    }

    public static void SDKExit() {
        if (mLYSDKHelper != null) {
            mLYSDKHelper.exit();
        }
    }

    public static boolean SDKGetMetaDataFromApp() {
        if (mLYSDKHelper != null) {
            return mLYSDKHelper.getMetaDataFromApp();
        }

        return false;
    }

    public static void showProtocol() {
        if (mLYSDKHelper != null) {
            mLYSDKHelper.showProtocol();
        }
    }

    public static void showWebProtocol() {
        if (mLYSDKHelper != null) {
            mLYSDKHelper.showWebProtocol();
        }
    }

    public static boolean getIsProtocol() {
        if (mLYSDKHelper != null) {
            return mLYSDKHelper.getIsProtocol();
        }

        return false;
    }

    public static void ShowUserAgreementView() {
        if (mLYSDKHelper != null) {
            mLYSDKHelper.showUserAgreementView();
        }
    }

    public static String getUUID() {
        if (mLYSDKHelper != null) {
            return mLYSDKHelper.getUUID();
        }

        return "";
    }

    public static void showServicer(String param) {
        if (mLYSDKHelper != null) {
            mLYSDKHelper.showServicer(param);
        }
    }

    public static boolean isCanShowServicer() {
        if (mLYSDKHelper != null) {
            return mLYSDKHelper.isCanShowServicer();
        }

        return false;
    }

    public static boolean CheckShowAccountCenter() {
        if (mLYSDKHelper != null) {
            return mLYSDKHelper.CheckshowAccountCenter();
        }

        return false;
    }

    public static void ShowAccountCenter() {
        if (mLYSDKHelper != null) {
            mLYSDKHelper.showAccountCenter();
        }
    }

    public static void ShowMailBindView() {
        if (mLYSDKHelper != null) {
            mLYSDKHelper.showMailBindView();
        }
    }

    public static void GetMailBindedStatus() {
        if (mLYSDKHelper != null) {
            mLYSDKHelper.getMailBindedStatus();
        }
    }

    public static void ShareImage(String picName) {
        if (mLYSDKHelper != null) {
            mLYSDKHelper.shareImage(picName);
        }
    }

    public static String getAdId() {
        if (mLYSDKHelper != null) {
            return mLYSDKHelper.getAdId();
        }

        return "";
    }

    public static String SDKGetChannelSortId() {
        if (mLYSDKHelper != null) {
            return mLYSDKHelper.getChannelSortId();
        }

        return "";
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //用户允许后继续语音输入
        mUnityPlayer.resume();
        // mUnityPlayer comes from the parent activity. It is resumed before the result is reported
        // so the game is running when the message arrives.
        Log.d("Permission", "onPermissionsGranted requestCode = " + requestCode);
        // Only the microphone request reports a grant to Unity. Grants for other request codes are
        // logged and nothing else happens.
        if (PermissionMgr.MIC_REQUEST == requestCode) {
            UnityPlayer.UnitySendMessage("_GameRoot", "OnRequestMicPermissionsResult", "");
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //不允许提示用户，导致后面不能使用语音输入
        Log.d("Permission", "onPermissionsDenied");
        // For the microphone, the game is asked to show a hint only when the user has chosen not
        // to be asked again. An ordinary denial sends nothing.
        if (requestCode == PermissionMgr.MIC_REQUEST) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                UnityPlayer.UnitySendMessage("_GameRoot", "ShowTips", "请开启麦克风权限");
            }
        } else if (requestCode == PermissionMgr.DIRECT_REQUEST) {
            // A denial of the DIRECT_REQUEST group shows the blocking dialog, and its button
            // finishes the activity.
            ShowPermissionDialog();
        } else {
            //如果用户勾选了不再提示
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            }
        }
    }

    public static String GetStaticPublicData() {
        if (mLYSDKHelper != null) {
            return mLYSDKHelper.getStaticPublicData();
        }

        return "";
    }

    public static String GetOSLanguage() {
        // Uses the first, highest-priority locale of the current configuration. For example, zh_CN
        // gives language "zh" here and region "CN" from GetOSRegion.
        Locale locale = mContext.getResources().getConfiguration().getLocales().get(0);
        String language = locale.getLanguage();
        String country = locale.getCountry();
        Log.d("GetOSLanguage",  language + ";" + country);
        return language;
    }

    public static String GetOSRegion() {
        Locale locale = mContext.getResources().getConfiguration().getLocales().get(0);
        String language = locale.getLanguage();
        String country = locale.getCountry();
        Log.d("GetOSRegion",  language + ";" + country);
        return country;
    }

    public static String getFeeInfo(int index) {
        if (mLYSDKHelper != null) {
            return mLYSDKHelper.getFeeInfo(index);
        }

        return "";
    }

    public static void UpdateFeeInfo(int index) {
        if (mLYSDKHelper != null) {
            mLYSDKHelper.UpdateFeeInfo(index);
        }
    }

    /**
     * Stores the launch intent's data URI as text. A launch without data leaves any earlier stored
     * value in place.
     */
    private void SetDeepLinkURL(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null)
            return;

        String action = intent.getAction();
        Uri intentData = intent.getData();

        if (intentData != null)
        {
            Log.d("DNY", "DeepLinks:parseData >>> " + intentData);
            deepLinkURL = intentData.toString();
        }
    }

    /**
     * Unlike the guarded bridges above, this call and the ones through ShowAppReview require
     * onCreate to have created mLYSDKHelper, or they throw NullPointerException.
     */
    public static void SubmitTAGameData(String eventName, String param) {
        Log.d("===LYSDK FromUnity", String.format("eventName = %s, param = %s", eventName, param));

        // The param string is turned into a map by JsonUtils before it reaches the SDK, so its
        // format must be something that parser accepts.
        mLYSDKHelper.doCustomizeEvent(eventName, JsonUtils.getSingleton().getHashMap(param));
    }

    public static void SubmitTAFirstGameData(String eventName, String firstCheck, String params) {
        Log.d("===LYSDK FromUnity F", String.format("eventName = %s, firstCheckId= %s, param = %s", eventName, firstCheck, params));

        mLYSDKHelper.doCustomizeFirstEvent(eventName, firstCheck, JsonUtils.getSingleton().getHashMap(params));
    }

    /**
     * Returns false for every package name without acting on it.
     */
    public static boolean UpdateApp(String newPackageName){
        return false;
    }
   //官方功能接口的实现

    // 获取系统信息
    public static String GetLYSDKAAID() {
        // The three ID getters share one SDK call and differ only in the key: MSA_AAID, MSA_OAID
        // or MSA_VAID.
        return mLYSDKHelper.getOAID("", "MSA_AAID");
    }

    public static String GetLYSDKOAID() {
        return mLYSDKHelper.getOAID("", "MSA_OAID");
    }

    public static String GetLYSDKVAID() {
        return mLYSDKHelper.getOAID("", "MSA_VAID");
    }

    public static int getCurrChannel() {
        return mLYSDKHelper.getCurrChannel();
    }

    public static void ShowAppReview() {
        mLYSDKHelper.ShowAppReview();
    }

    public static String GetDeepLinkURL() {
        String tempURL = deepLinkURL;
        // 调用完后清空
        deepLinkURL = "";

        // The value is read once and cleared: the first call after a link launch returns the URI,
        // and a second call returns an empty string.
        return tempURL;
    }

    ////////////////////////AppLovin SDK		开始////////////////////////
    public static void InitAdMob(String key) {
        // The AppLovin methods require onCreate to have created mAppLovinBridge.
        // ShowMediationDebugger alone goes through a static method and needs no instance.
        mAppLovinBridge.initSdk(key);
    }

    public static void InitRewardAd(String unitId) {
        mAppLovinBridge.initRewardedAd(unitId);
    }

    public static void ShowRewardAd() {
        mAppLovinBridge.showAd();
    }


    public static void ShowMediationDebugger() {
        AppLovinBridge.ShowMediationDebugger();
    }


    // 重新引用一次广告
    public static void loadAd() {
        mAppLovinBridge.loadAd();
    }
    ////////////////////////AppLovin SDK		结束////////////////////////


    // 保存图片至相册
    public static boolean SaveImageToGallery(String filePath) {
        // Uses mActivity, so this must run after onCreate. The application context keeps the
        // content resolver independent of the activity's lifetime.
        Context context = mActivity.getApplicationContext();
        // Before Android 10, writing to shared storage needs the storage pair. Without it, a
        // request is started and false is returned, so the caller has to try again after the
        // grant.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (!StorageIsOpen()) {
                RequestStoragePermission();

                return false;
            }
        }

        // The timestamp goes down to milliseconds, so two saves within the same second still get
        // different names, each ending in ".png".
        String saveFileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.getDefault()).format(new Date()) + ".png";
        ContentValues contentValues = new ContentValues();
        // 设置保存的文件名
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, saveFileName);
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png"); // 设置MIME类型
        // DATE_ADDED is stored in seconds, hence the division of the millisecond clock by 1000.
        contentValues.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android Q 以上版本增加了对首歌File路径的保护。你可以插入一个新文件到 MediaStore时，使用 insert()来方法来获得新文件的File URI：
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/BTTH");
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 1); // 设置IS_PENDING只有你独享自己的文件
        }
        ContentResolver contentResolver = context.getContentResolver();
        // The row is created first and the bytes are written afterwards. On Android 10 and later
        // it goes under Pictures/BTTH and stays pending until the copy finishes.
        Uri imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        if (imageUri != null) {
            // 获取文件的 InputStream，并将其复制到新文件中
            try (InputStream inputStream = new FileInputStream(filePath);
                 OutputStream outputStream = contentResolver.openOutputStream(imageUri)) {
                // Streams the source file in 8 KB chunks, so large images are never held in memory
                // at once.
                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // the pending entry is removed, so no empty image is left in the gallery
                contentResolver.delete(imageUri, null, null);
                return false;
            }

            // Clearing the values leaves only IS_PENDING in the update, which publishes the
            // finished file without resending the insert columns.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // 对自己的文件以独享完毕后，你可以使用 IS_PENDING 变量，通知其它应用媒体文件已更新，可以对该文件处理
                contentValues.clear();
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
                contentResolver.update(imageUri, contentValues, null, null);
            }
        }

        return true;
    }

    public static void Login(String id) {
    }

    public static void Logout() {
    }

    /**
     * Returns false in every case, and no emulator detection takes place.
     */
    public static boolean CheckIsLdSimulator() {
        return false;
    }

    public static boolean PhoneIsOpen() {
        return false;
    }

    /**
     * Takes no action with any of its arguments.
     */
    private void RequestPermission(Activity activity, List<String> perms, int requestCode) {
    }

    // 启动Activity并记录调用日志
    public static void safedkStartActivity(Context context, Intent intent) {
        // The log marker is written before the null check, so it also appears for a null intent
        // that is then ignored.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        // The caller chooses the context. With a non-activity context, the intent needs
        // FLAG_ACTIVITY_NEW_TASK, as both settings methods above set.
        context.startActivity(intent);
    }
}
