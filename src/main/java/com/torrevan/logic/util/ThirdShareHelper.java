/*
 * Runs a photo-share flow through the Facebook share dialog, with all state kept in static fields.
 * A caller sets the listener with setShareCallback and then calls startShare, which stores the
 * activity, builds a new callback manager and share dialog, and either opens an image picker under
 * requestCode or, when no photo dialog can show, runs Facebook login, whose success calls
 * startShare again. The host activity must pass its results to onActivityResult. A picker result
 * with RESULT_OK is decoded into a bitmap and shown through the dialog, and any other result goes
 * to the callback manager, which reports success, cancel or error to the listener.
 */
package com.torrevan.logic.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.reflex.ILoginCallBack;
import com.torrevan.logic.manager.impl.LoginManager;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.safedk.android.utils.Logger;

import java.io.IOException;
import java.io.InputStream;

public class ThirdShareHelper {
    /**
     * onActivityResult compares incoming results against this code to tell picker results apart
     * from share dialog results.
     */
    public static final int requestCode = 654250;
    public static IShare shareCallback;
    /**
     * Set by startShare and used later by login and by onActivityResult to reach the content
     * resolver, so startShare must run before either of them.
     */
    public static Activity activity;
    public static CallbackManager callbackManager;
    public static ShareDialog shareDialog;
    public static final String providerName = "Facebook";

    public static IShare getShareCallback() {
        return shareCallback;
    }

    /**
     * Relies on activity and shareCallback, which startShare sets before it calls this. If init
     * fails, the listener gets "fb author  failed" and no login is attempted.
     */
    public static void loginWithFacebook() {
        boolean initResult =
                LoginManager.getInstance().getFacebookLogin().init(activity.getApplication());
        if (!initResult) {
            shareCallback.shareResult(false, "fb author  failed");
            return;
        }

        LoginManager.getInstance()
                .getFacebookLogin()
                .autoMaticallLogin(activity, new ILoginCallBack() {
                    @Override
                    public void OAuthFailed(int code, String msg) {
                        getShareCallback().shareResult(false, msg);
                    }

                    @Override
                    public void OAuthSuccess(Activity activity, String userID, String userToken) {
                        // Logging in again would not make the dialog showable: that is reported.
                        if (ShareDialog.canShow(SharePhotoContent.class)) {
                            startShare(activity, providerName);
                        } else {
                            getShareCallback().shareResult(false, "share dialog can't show");
                        }
                    }

                    @Override
                    public void dataSubmit(String msg) {

                    }

                    @Override
                    public void privacyCheck(boolean check) {

                    }
                });
    }

    public static int getDialogRequestCode() {
        // Returns -1 until startShare has created a dialog.
        if (shareDialog == null) {
            return -1;
        }
        return shareDialog.getRequestCode();
    }

    public static void setShareCallback(IShare shareCallback) {
        ThirdShareHelper.shareCallback = shareCallback;
    }

    /**
     * The listener must already be set; without it the call only logs an error. Any name other
     * than "Facebook" gets a failure with "on the way", and a null name throws from equals.
     */
    public static void startShare(Activity starter, String providerName) {
        if (shareCallback == null) {
            LogUtils.e("no share callback ,please set Callback first");
            return;
        }
        if (!providerName.equals("Facebook")) {
            shareCallback.shareResult(false, "on the way");
            return;
        }

        // Every call replaces the activity, the manager and the dialog, so only the newest
        // dialog's callback is registered with the manager that onActivityResult forwards to.
        activity = starter;
        callbackManager = CallbackManager.Factory.create();

        shareDialog = new ShareDialog(starter);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.e(providerName, " Sharer " + result.getPostId());
                // A successful share reports an empty info string.
                getShareCallback().shareResult(true, "");
            }

            @Override
            public void onCancel() {
                Log.e(providerName, " cancel  ");
                getShareCallback().shareResult(false, "cancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.e(providerName, " Sharer " + error.getMessage());
                // The error message becomes the info string and may be null.
                getShareCallback().shareResult(false, error.getMessage());
            }
        });
        // pick an image to share
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");

        // If no photo dialog can be shown, Facebook login runs instead; a successful login calls
        // startShare again, which rebuilds the callback manager and dialog, once the dialog can show.
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            // The chosen image comes back through onActivityResult under requestCode.
            safeStartActivityForResult(starter, intent, requestCode);
        } else {
            loginWithFacebook();
        }

    }

    /**
     * Needs the dialog built by startShare. Native mode is tried first and automatic mode second;
     * if neither can show, nothing is displayed and the listener is not called.
     */
    public static void shareBitmap(Bitmap image) {
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(image)
                .build();

        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        if (shareDialog.canShow(content, ShareDialog.Mode.NATIVE)) {
            shareDialog.show(content, ShareDialog.Mode.NATIVE);
        } else if (shareDialog.canShow(content, ShareDialog.Mode.AUTOMATIC)) {
            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        }
    }


    /**
     * Returns null when the asset can't be opened, because the IOException is only logged. The
     * default options decode the image at full size.
     */
    public static Bitmap loadBitmapFromAssets(AssetManager assetManager, String filePath) {
        InputStream inputStream = null;
        Bitmap bitmap = null;

        try {
            inputStream = assetManager.open(filePath);
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmap = BitmapFactory.decodeStream(inputStream, null, bitmapOptions);
            inputStream.close();
        } catch (IOException ex) {
            Log.e("Facebook Share", "getImageFromAssetsFile: Could not get assets ", ex);
        }
        return bitmap;
    }

    /**
     * Only names at the top level of assets are compared, by exact match, so a nested path such as
     * "img/a.png" gives false. An IOException also gives false.
     */
    public static boolean isAssetFileExists(Context context, String fileName) {
        AssetManager assetManager = context.getAssets();
        try {
            String[] files = assetManager.list("");
            for (String file : files) {
                if (file.equals(fileName)) {
                    return true;
                }
            }
        } catch (IOException e) {
            LogUtils.e(e.getMessage());
        }
        return false;
    }


    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both tests are needed. A cancelled picker comes back with requestCode but not RESULT_OK,
        // so it falls to the else branch and goes to the callback manager.
        if (requestCode == ThirdShareHelper.requestCode && resultCode == Activity.RESULT_OK) {

            if (data != null) {
                Uri imageUri = data.getData();
                Bitmap imageBitmap = null;
                // Try-with-resources closes the stream. A read failure reports to the listener and
                // skips sharing.
                try (InputStream inputStream = activity.getContentResolver().openInputStream(imageUri)) {
                    imageBitmap = BitmapFactory.decodeStream(inputStream);
                } catch (IOException e) {
                    LogUtils.e(e.getMessage());
                    getShareCallback().shareResult(false, e.getMessage());
                    return;
                }
                shareBitmap(imageBitmap);
            }
        } else {
            // Forwarding here is what lets the dialog's registered FacebookCallback fire.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    public static void safeStartActivityForResult(Activity starter, Intent intent, int code) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        // A null intent returns without starting anything.
        if (intent == null) {
            return;
        }
        starter.startActivityForResult(intent, code);
    }

    public static int getRequestCode() {
        return requestCode;
    }

    public interface IShare {
        void shareResult(boolean isSuccess, String info);
    }

}
