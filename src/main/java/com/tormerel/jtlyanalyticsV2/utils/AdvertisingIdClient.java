/*
 * Reads the advertising id by binding directly to the Play services identifier service and issuing
 * one raw binder transaction. The calling thread blocks for up to 10 seconds waiting for the
 * connection, which is why the main thread is refused. Once bindService succeeds, the binding is
 * released in finally on every path.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 读取 Google 广告ID：绑定 Google Play 服务的广告ID服务并查询。不能在主线程调用；
 * 设备没有 Google Play 服务或连接失败时抛出异常。
 */
public class AdvertisingIdClient {
    private static final String SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String SERVICE_PACKAGE = "com.google.android.gms";
    private static final String SERVICE_DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    public static String getGoogleAdId(Context context) throws Exception {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        // Throws NameNotFoundException when the services package is absent, before any binding is
        // attempted.
        context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);

        AdvertisingConnection connection = new AdvertisingConnection();
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(SERVICE_PACKAGE);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play connection failed");
        }
        try {
            // onServiceConnected is delivered on the main thread, so this wait works only because
            // the caller runs on another thread.
            IBinder binder = connection.queue.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IOException("Google Play connection timed out");
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(SERVICE_DESCRIPTOR);
                // Sends the interface token with the first transaction code and no arguments.
                // readException rethrows any remote error before the string is read.
                binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } finally {
            context.unbindService(connection);
        }
    }

    private static final class AdvertisingConnection implements ServiceConnection {
        /**
         * Capacity 1: offer drops any later binder instead of blocking the callback.
         */
        final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<>(1);

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            queue.offer(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
