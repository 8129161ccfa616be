// Stand-in for the Facebook SDK's share dialog (com.facebook.share.widget.ShareDialog). There is no
// Facebook app here: showing content prints it and ends the dialog as the run sets with the static field
// outcome (default from the system property facebook.share): "success" (a post id is made) or "cancel".
// The result goes through the registered CallbackManager under this dialog's request code, as an
// activity result would.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhotoContent;

import java.util.UUID;

public class ShareDialog {
    public static String outcome = System.getProperty("facebook.share", "success");

    private static final int REQUEST_CODE = 64207;

    private final Activity activity;
    private CallbackManager callbackManager;

    public enum Mode {
        AUTOMATIC,
        NATIVE
    }

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** Photo content can always be shared by this stand-in. */
    public static boolean canShow(Class<?> contentType) {
        return SharePhotoContent.class.isAssignableFrom(contentType);
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        this.callbackManager = callbackManager;
        callbackManager.register(REQUEST_CODE, new CallbackManager.Handler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra("post_id")));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(new FacebookException("share failed with result " + resultCode));
                }
            }
        });
    }

    public boolean canShow(SharePhotoContent content, Mode mode) {
        // Always true here; the real dialog answers false when nothing can show the content in
        // that mode.
        return true;
    }

    public void show(SharePhotoContent content, Mode mode) {
        System.out.println("[facebook] share " + content.getPhotoCount() + " photo(s) from "
                + activity.getClass().getSimpleName() + " (" + mode + ", " + outcome + ")");
        // With no callback manager registered, nothing more happens here; the real dialog still
        // shows, and only the result goes undelivered.
        if (callbackManager == null) {
            return;
        }
        if ("cancel".equals(outcome)) {
            callbackManager.onActivityResult(REQUEST_CODE, Activity.RESULT_CANCELED, null);
        } else {
            Intent data = new Intent().putExtra("post_id", UUID.randomUUID().toString());
            callbackManager.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, data);
        }
    }
}
