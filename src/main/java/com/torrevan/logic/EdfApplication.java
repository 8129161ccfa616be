/*
 * Process-wide Application that sets up crash handling, analytics, local storage, login and
 * push-token reporting at start-up. attachBaseContext installs the crash handler before anything
 * else runs. onCreate then gives LogUtils its context, sets up analytics and server-time
 * calibration, and starts tracking the resumed activity for SDKInitManager. After that it
 * initialises MMKV, debug logging and the login module, and finally listens for FCM token
 * broadcasts. Crashes are reported, shown as a toast, and end the process after a short delay.
 */
package com.torrevan.logic;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.torrevan.baselib.log.DebugHelper;
import com.torrevan.baselib.log.DebugTools;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.reflex.CmgeCallTool;
import com.torrevan.baselib.reflex.ILoginInterface;
import com.torrevan.baselib.utils.CommonUtils;
import com.torrevan.baselib.utils.GUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.manager.impl.SDKInitManager;
import com.torrevan.logic.util.DynamicCheckUtils;
import com.tormerel.jtlyanalyticsV2.Point;
import com.tormerel.jtlyanalyticsV2.plugin.AliyunSLSTokenProxy;
import com.tormerel.jtlyanalyticsV2.plugin.CustomizeEventProxy;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import image.EventNotifier;
import image.SlsTokenFetcher;
import image.TimestampRequest;

public class EdfApplication extends Application {

    public static String errorTag;

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/torrevan/logic/EdfApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        // Called first so that the log calls made by the init steps below already have a context.
        LogUtils.setAllContext(getApplicationContext());

        initAnalytics();
        registerActivityCallbacks();
        // Must come before initFcmToken, whose receiver reads and writes the default MMKV
        // instance.
        MMKV.initialize(this);

        DebugHelper.getInstance().initLogDebug(getApplicationContext());
        initLoginSdk();
        //FB推送
        initFcmToken();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here rather than in onCreate, so exceptions thrown anywhere in the rest of
        // start-up already reach this handler.
        setupCrashHandler();
    }

    /**
     * Replaces the process-wide default uncaught-exception handler and keeps the previous one,
     * captured by the anonymous class. Each uncaught exception is first uploaded through
     * CommonUtils.sdkCrashV2 with its stack trace, then logged. Because showErrorToast returns
     * true for any non-null throwable, the usual path is: toast, wait 3 s, kill the process. The
     * saved handler is called only when the throwable is null and a previous handler existed.
     */
    public final void setupCrashHandler() {
        // 保存原来的处理器
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                CommonUtils.sdkCrashV2(getApplicationContext(), GUtils.getStackTrace(e), "crash");
                LogUtils.e(e, "EDF", e.getMessage());
                if (showErrorToast(e) || defaultHandler == null) {
                    try {
                        // Gives the toast thread started by showErrorToast time to show before the
                        // process is killed. An interrupt only cuts the wait short.
                        Thread.sleep(3000);
                    } catch (InterruptedException exception) {
                        Log.e("EDF", "error: ", exception);
                        e.printStackTrace();
                    }
                    android.os.Process.killProcess(android.os.Process.myPid());
                    //退出程序
                    System.exit(0);
                } else {
                    defaultHandler.uncaughtException(t, e);
                }
            }
        });
    }


    /**
     * 初始化FCM Token监听广播
     */
    public final void initFcmToken() {
        // Registers the token receiver before invoking the FCM module's init, so a token broadcast
        // sent while that module starts is not missed. A failure anywhere here is caught and
        // logged, and the app keeps running without token reporting.
        try {
            IntentFilter filter = new IntentFilter("com.torrevan.action.FCM_TOKEN_UPDATED");
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String newToken = intent.getStringExtra("extra_fcm_token");
                    LogUtils.i("EDF", "EdfApplication 收到广播 Token: " + newToken);

                    // 1. 获取历史上传成功的 Token
                    MMKV sp = MMKV.defaultMMKV();
                    // The default is an empty string, so the first non-empty token ever received
                    // differs from it and is uploaded.
                    String lastToken = sp.decodeString("sp_last_fcm_token", "");

                    // 2. 核心防重判断：只有 Token 确实变了，才真正调用上报接口
                    if (!newToken.equals(lastToken)) {
                        // Example: tokens A, A, B arriving in turn upload A once, skip the second
                        // A, then upload B. The stored value is written only after the upload call
                        // returns.
                        LogUtils.i("EDF", "FCM Token 发生变化，开始上报: " + newToken);

                        // 3. 调用上传代码
                        CommonUtils.aliYunSls_upload_firebase_token(context, newToken);

                        // 4. 更新本地记录
                        MMKV.defaultMMKV().encode("sp_last_fcm_token", newToken);
                    } else {
                        LogUtils.i("EDF", "FCM Token 未改变，跳过上报");
                    }
                }
            };
            // On API 33 and above the flags overload is used. RECEIVER_NOT_EXPORTED stops other
            // apps from delivering this action to the receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, filter);
            }
            try {
                // The FCM module is looked up by class name and its static init(Context) is
                // invoked by reflection. In builds without that module the exception is caught and
                // only logged as a warning.
                Class<?> fcmClass = Class.forName("com.torrevan.tools.FCMTokenManager");
                Method initMethod = fcmClass.getDeclaredMethod("init", Context.class);
                initMethod.invoke(null, getApplicationContext());
            } catch (Exception e) {
                LogUtils.w("FCM", "FCM 模块未集成，跳过初始化");
            }
        } catch (Exception e) {
            LogUtils.e(e, "EDF", "initFireBaseToken Exception");
        }
    }

    /**
     * 初始化祖传的aliYunSls，包含jtlyanalytics
     */
    public final void initAnalytics() {
        // Sets up the jtlyAnalytics Point client and its hooks, then sends the activation and
        // launch events and requests the server time. Point setup has its own try block, so if it
        // fails the activation, launch and timestamp calls still run.
        try {
            //初始化jtlyAnalytics 统计
            Point.setAliyunTokenProxy(new AliyunSLSTokenProxy() {
                @Override
                public String getToken() {
                    // Point calls this whenever it needs an upload token. Each call re-runs the
                    // SLS setup and fetches a token with a new single-count latch.
                    DynamicCheckUtils.initAliSls(getApplicationContext());
                    return SlsTokenFetcher.fetchToken(getApplicationContext(), new CountDownLatch(1));
                }
            });

            Point.init(this, "OS", true, "2.31.0.38", "202604140925");
            Point.setEventCallback(new CustomizeEventProxy() {
                @Override
                public void doCustomizeEventNotify(Context context, String s, HashMap<String, Object> hashMap) {
                    // Every analytics event goes to EventNotifier and is also recorded in
                    // DebugTools as the event name plus the map's toString().
                    EventNotifier.notifyEvent(context, s, hashMap);
                    DebugTools.getInstance().addEvent(s, hashMap.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommonUtils.activateV2(getApplicationContext());

        CommonUtils.aliYunSls_gameLaunch(this);
        LogUtils.i("EDF", "call getTimestamp ");
        TimestampRequest.getTimestamp(getApplicationContext(), new TimestampRequest.Callback() {
            @Override
            public void onResult(String result) {
                try {
                    if (!TextUtils.isEmpty(result)) {
                        LogUtils.i("EDF", "getTimestamp = " + result);
                        // Only data.currentTime reaches Point.calibrateTime. optLong yields 0 for
                        // a missing field, so a data object without currentTime calibrates to 0. A
                        // response without a data object leaves data null; the resulting exception
                        // lands in the catch below, and no calibration happens.
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject data = jsonObject.optJSONObject("data");
                        long curDayDuration = data.optLong("curDayDuration");
                        long totalDuration = data.optLong("totalDuration");
                        long currentTime = data.optLong("currentTime");
                        LogUtils.i("EDF", "getTimestamp currentTime = " + currentTime);
                        Point.calibrateTime(currentTime);
                    } else {
                        LogUtils.e("EDF", "getTimestamp 返回结果为null");
                    }
                } catch (Exception e) {
                    LogUtils.e("EDF", "getTimestamp object");
                }
            }

            @Override
            public void onFailure() {
            }
        });
        LogUtils.i("EDF", "call getTimestamp done");
    }

    public final void registerActivityCallbacks() {
        // Only the resume callback does anything: it records the foreground activity in
        // SDKInitManager. Code such as Global.clearAutoLogin reads that activity. Before the first
        // activity resumes, this class has recorded nothing.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                SDKInitManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }


    public final void initLoginSdk() {
        // Asks CmgeCallTool for the DMM login implementation. A null result means none is
        // available, and login setup is skipped.
        ILoginInterface loginInterface =
                CmgeCallTool.init(CmgeCallTool.THIRD_LOGIN_TYPE.DMM_LOGIN_UTIL,
                        null, this);
        if (loginInterface != null) {
            loginInterface.init(this);
        }
    }


    /**
     * Shows the generic system-error string as a toast from a new thread, because the crashing
     * thread may not be able to run a message loop. The new thread prepares its own Looper, which
     * Toast requires. Nothing quits that loop, so the thread runs until the process is killed.
     * Returns true for any non-null throwable, right after the thread starts and before the toast
     * has appeared.
     */
    public final boolean showErrorToast(Throwable e) {
        if (e == null) {
            return false;
        }
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                String errorInfo =
                        getApplicationContext().getString(GetResUtils.getStringId(getApplicationContext(),
                                "client_system_error"));
                Toast.makeText(getApplicationContext(), errorInfo, Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }.start();
        return true;
    }

}
