/*
 * Keeps one process-wide reporter that hands business logs to registered components, log listeners
 * and a sender. The constructor stores the application, app id, secret and config into static
 * fields of a_2. It then posts MSG_INIT to a handler on the background looper, where components
 * are registered and initialized is set. Logs sent before that are posted as MSG_LOG behind
 * MSG_INIT on the same queue, so they are dispatched after init and in send order. Later logs go
 * straight to dispatchLog, which does its work on a worker thread.
 */
package com.efs.sdk.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.efs.sdk.base.core.b.b;
import com.efs.sdk.base.core.b.c;
import com.efs.sdk.base.core.b.d;
import com.efs.sdk.base.core.b.e;
import com.efs.sdk.base.core.d.a_2;
import com.efs.sdk.base.core.e.f;
import com.efs.sdk.base.core.h.d$1;
import com.efs.sdk.base.core.util.ActivityLifeCycleManager;
import com.efs.sdk.base.core.util.DebugBridge;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.concurrent.BackGroundThreadUtil;
import com.efs.sdk.base.core.util.concurrent.WorkThreadUtil;
import com.efs.sdk.base.http.HttpResponse;
import com.efs.sdk.base.listener.IWPKConfigListener;
import com.efs.sdk.base.listener.IWPKLogListener;
import com.efs.sdk.base.processor.action.ILogEncryptAction;
import com.efs.sdk.base.protocol.ILogProtocol;

import java.io.File;
import java.util.Map;

/**
 * 日志上报入口：初始化日志处理组件，分发并发送业务日志
 */
public class WPKReporter implements Handler.Callback {

    private final int MSG_INIT = 0;
    private final int MSG_LOG = 1;
    private final int MSG_SYNC = 2;
    private final int MSG_FLUSH_WA = 3;
    // 初始化完成标记，完成前发送的日志交给 handler 排队
    private volatile boolean initialized = false;
    private Handler handler;

    /**
     * Volatile so that the double-checked creation in createInstanceEx cannot publish a half-built
     * instance to another thread.
     */
    private static volatile WPKReporter instance;

    private WPKReporter(Application context, String appId, String secret, WPKConfig config) {
        // 存储变量
        a_2.a = context;
        a_2.b = appId;
        a_2.c = secret;
        a_2.e = config;

        // 注册Activity生命周期监听器
        ActivityLifeCycleManager.getInstance().init(context);

        // 设置内部的路径
        com.efs.sdk.base.core.util.a_2.a(config.mRootDirName);

        // The handler uses the shared background thread's looper, so handleMessage runs there, one
        // message at a time, in posting order.
        handler = new Handler(BackGroundThreadUtil.sHandlerThread.getLooper(), this);
        // 初始化
        handler.sendEmptyMessage(MSG_INIT);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_INIT:
                // 注册日志处理组件
                com.efs.sdk.base.b.a.a_2.a_3.a().a(b.a_2.a());
                com.efs.sdk.base.b.a.a_2.a_3.a().a(new c(a_2.a));
                com.efs.sdk.base.b.a.a_2.a_3.a().a(new e());
                com.efs.sdk.base.b.a.a_2.a_3.a().a(new com.efs.sdk.base.core.b.a_2(a_2.a));
                d.a(a_2.a);
                d.a().a.sendEmptyMessage(3);
                com.efs.sdk.base.b.a.a_2.a_3.a().a(d.a());
                f.a_2.a();
                com.efs.sdk.base.core.d.a.c.a().b();
                // wa stat
                if (a_2.e.mEnableWaStat) {
                    com.efs.sdk.base.b.b.a_2.a = new com.efs.sdk.base.core.g.b(a_2.b, a_2.f, a_2.a, this);
                    com.efs.sdk.base.b.b.a_2.a(a_2.e.mIsIntl);
                    com.efs.sdk.base.b.b.a_2.a.a();
                }

                // 设置初始化标记
                initialized = true;

                // Both delays use mLogSendDelayMills. For example, 5000 posts the two messages
                // five seconds after init has run.
                com.efs.sdk.base.core.e.d.a().sendEmptyMessageDelayed(0, a_2.e.mLogSendDelayMills);
                handler.sendEmptyMessageDelayed(MSG_FLUSH_WA, a_2.e.mLogSendDelayMills);
                break;
            case MSG_LOG:
                Object param = msg.obj;
                // Only ILogProtocol payloads are dispatched. A null obj fails the instanceof
                // check, so the message is dropped.
                if (param != null && param instanceof ILogProtocol) {
                    dispatchLog((ILogProtocol) param);
                }
                break;
            case MSG_FLUSH_WA:
                if (com.efs.sdk.base.b.b.a_2.a != null) {
                    com.efs.sdk.base.b.b.a_2.a.b();
                }
                break;
            default:
                break;
        }
        // Returning true tells Handler the message is consumed, so Handler's own handleMessage is
        // not called, even for unhandled codes.
        return true;
    }

    /**
     * log分发：在工作线程中交给各处理组件和日志监听器，并按配置提交发送
     *
     * @param info 业务日志
     */
    private void dispatchLog(final ILogProtocol info) {
        if (info == null) {
            return;
        }
        // Moves the work off the caller or handler thread. info is final so the Runnable can
        // capture it.
        WorkThreadUtil.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    for (com.efs.sdk.base.b.a.b l : com.efs.sdk.base.b.a.a_2.a_3.a().a) {
                        l.a(info);
                    }
                    // 非 wa 日志才通知日志监听器
                    if (!"wa".equalsIgnoreCase(info.getLogType())) {
                        for (int i = 0; i < a_2.g.size(); i++) {
                            // Each listener has its own try, so one that throws does not stop the
                            // rest. size() is reread on each pass, so a listener added during the
                            // loop is also called.
                            try {
                                a_2.g.get(i).onLogGenerate(info);
                            } catch (Throwable e) {
                                Log.e("WPK.Log", e);
                            }
                        }
                    }
                    // 判断是否需要进行发送
                    if (!a_2.e.mEnableSendLog) {
                        return;
                    }
                    // 开始处理
                    final com.efs.sdk.base.core.f.b task = com.efs.sdk.base.core.f.b.a(info);
                    final com.efs.sdk.base.core.h.d sender = com.efs.sdk.base.core.h.d.a_2.a();
                    WorkThreadUtil.submit(new d$1(sender, task));
                } catch (Throwable e) {
                    // A failure in a component or in building the task is logged here, and that
                    // log is dropped, not retried.
                    Log.e("WPK.Reporter", "log send error", e);
                }
            }
        });
    }

    public static WPKReporter createInstanceEx(Application context, String appId, String secret, boolean isDebug) {
        return createInstanceEx(context, appId, secret, isDebug, null);
    }

    /**
     * 创建单例，context 为空或 appId、secret 为空时抛出异常
     */
    public static WPKReporter createInstanceEx(Application context, String appId, String secret, boolean isDebug, WPKConfig config) {
        // The unsynchronized check skips the lock once the instance exists. The second check
        // inside the lock stops two racing first callers from both constructing one.
        if (instance == null) {
            synchronized (WPKReporter.class) {
                if (instance == null) {
                    // 参数校验
                    if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(secret)) {
                        throw new RuntimeException("context cann't be null, appId and secret can not be empty");
                    }
                    DebugBridge.setDebugMode(isDebug);
                    if (config == null) {
                        // 使用默认配置
                        config = new WPKConfig();
                    }
                    instance = new WPKReporter(context, appId, secret, config);
                }
            }
        }
        return instance;
    }

    /**
     * 获取单例
     */
    public static WPKReporter getInstance() {
        // Null until createInstanceEx has succeeded.
        return instance;
    }

    /**
     * 获取全局context
     */
    public Context getApplicationContext() {
        return a_2.a;
    }

    /**
     * 设置海内外标开关
     */
    public void setIntl(boolean isIntl) {
        // Besides the config flag, the value is passed directly to two other objects, which
        // updateConfig alone does not do.
        a_2.e.mIsIntl = isIntl;
        com.efs.sdk.base.core.d.a.c.a().d_2.a(isIntl);
        com.efs.sdk.base.b.b.a_2.a(a_2.e.mIsIntl);
    }

    /**
     * 更新初始化配置
     */
    public void updateConfig(WPKConfig config) {
        if (config == null) {
            return;
        }
        // The whole object is replaced, so a uid or intl flag set on the old config is not carried
        // over unless the new one has it.
        a_2.e = config;
    }

    /**
     * 获取当前配置
     */
    public WPKConfig getConfig() {
        return a_2.e;
    }

    /**
     * 增加配置监听
     */
    public void addConfigListener(IWPKConfigListener listener) {
        com.efs.sdk.base.core.d.a.c.a().e_2.add(listener);
    }

    /**
     * 设置刷新回调
     */
    public void setConfigRefreshAction(IConfigRefreshAction configRefreshAction) {
        com.efs.sdk.base.core.d.a.c.a().b_3 = configRefreshAction;
    }

    /**
     * 设置加密回调
     */
    public void setLogEncryptAction(ILogEncryptAction logEncryptAction) {
        a_2.d = logEncryptAction;
    }

    /**
     * 获取指定配置项
     */
    public String getConfig(String key, String defaultValue) {
        return com.efs.sdk.base.core.d.a.c.a().a(key, defaultValue);
    }

    /**
     * 获取所有配置
     */
    public Map<String, String> getConfigMap() {
        return com.efs.sdk.base.core.d.a.c.a().c();
    }

    /**
     * 设置uid
     */
    public void setUid(String uid) {
        // Writes into whichever config object is current at call time.
        a_2.e.mUid = uid;
    }

    /**
     * 设置日志转发监听
     */
    public void addLogListener(IWPKLogListener logListener) {
        a_2.g.add(logListener);
    }

    /**
     * 发送业务日志
     *
     * @param logProtocol 业务日志
     */
    public void send(ILogProtocol logProtocol) {
        // A log queued here is handled after MSG_INIT, because that message was posted first on
        // the same queue.
        if (!initialized) {
            // 未初始化时交给 handler 排队
            Message msg = Message.obtain();
            msg.what = MSG_LOG;
            msg.obj = logProtocol;
            handler.sendMessage(msg);
        } else {
            // 直接进行分发
            dispatchLog(logProtocol);
        }
    }

    /**
     * Builds a task for url with type byte 2 and passes it, on the calling thread, to the same
     * object dispatchLog uses as sender. The result is then read from task.b.c.
     */
    public HttpResponse sendSyncImmediately(String url, int realSendSize, String contentType,
                                            boolean useGzip, File file) {
        final com.efs.sdk.base.core.f.b task = new com.efs.sdk.base.core.f.b(url, (byte) 2);
        task.b(1);
        task.d = file;
        task.a(contentType);
        task.a(realSendSize);
        task.b.b = useGzip;
        task.d();
        com.efs.sdk.base.core.h.d.a_2.a().a.a(task);
        return task.b.c;
    }

    /**
     * 已有头部不超过 30 个时才添加
     *
     * @param key   键
     * @param value 值
     */
    public void addHeader(String key, String value) {
        b headers = b.a_2.a();
        // The size check runs before put, so the map can reach 31 entries. At 30 a new key is
        // still added; at 31 every put is skipped, even one that would replace an existing key.
        if (headers.a.size() <= 30) {
            headers.a.put(key, value);
        }
    }
}
