package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

/**
 * Stand-in for HMS's Status: a status code and message, and, where the user has to act (the
 * checkout, the sign-in page), a resolution. The stand-in's resolution is the page's answer itself:
 * startResolutionForResult hands it to the activity's onActivityResult on the main thread, the way
 * Android returns a page's result.
 */
public class Status {
    private final int statusCode;
    private final String statusMessage;
    private final Intent resolutionResult;

    public Status(int statusCode, String statusMessage) {
        this(statusCode, statusMessage, null);
    }

    /** resolutionResult: the data the resolution page hands back (its returnCode extra 0 = done). */
    public Status(int statusCode, String statusMessage, Intent resolutionResult) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.resolutionResult = resolutionResult;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorString() {
        return statusMessage;
    }

    public boolean hasResolution() {
        return resolutionResult != null;
    }

    public void startResolutionForResult(final Activity activity, final int requestCode) throws IntentSender.SendIntentException {
        // Unlike HMS, whose resolution page sets its own result, the result code here is derived
        // from the stored intent. It is RESULT_OK only when that intent's returnCode is 0, so the
        // not-signed-in answer from isEnvReady (60050) comes back as RESULT_CANCELED.
        final int resultCode = resolutionResult.getIntExtra("returnCode", -1) == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, requestCode, resultCode, resolutionResult);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
