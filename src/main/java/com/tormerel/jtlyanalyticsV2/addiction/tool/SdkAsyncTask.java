/*
 * A minimal background-task helper. Each execute call starts a new named thread, runs
 * doInBackground there, and then picks the callback and its thread based on the owner activity.
 */
package com.tormerel.jtlyanalyticsV2.addiction.tool;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * doInBackground 在新线程执行，结果回到所属 Activity 的界面线程；
 * Activity 已不存在或正在结束时改为在主线程调用 onCancelled。
 */
public abstract class SdkAsyncTask<Result> {

    protected abstract Result doInBackground();

    protected abstract void onPostExecute(Result result);

    protected abstract void onCancelled();

    public abstract Activity getOwnerActivity();

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground();
                // The owner is checked only after the work finishes. A long task whose activity
                // has closed gets onCancelled, and its result is dropped.
                Activity activity = getOwnerActivity();
                if (activity == null || activity.isFinishing()) {
                    // The main looper is used here because an activity that is missing or
                    // finishing cannot be used for runOnUiThread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            onCancelled();
                        }
                    });
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        }, "SdkAsyncTask").start();
    }
}
