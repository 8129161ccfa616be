/*
 * Shows one full-screen promotional image in an AlertDialog window and reports what happens to it
 * through FacePhotoDialogListener. showDialog shows the window, records the item under its show
 * rule, and calls initView. initView binds the layout's views and starts background downloads of
 * the main image and, when closing is allowed, of the close-button image. Each download thread
 * posts its bitmap to the Handler, which updates the views on the thread that built the dialog. If
 * a download fails, the main image becomes a retry button and the close view falls back to a
 * built-in icon.
 */
package com.torrevan.toolsv2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.torrevan.toolsv2.params.FacePhotoData;
import com.torrevan.toolsv2.tool.LogTool;
import com.torrevan.toolsv2.tool.ResourceTool;
import com.torrevan.toolsv2.tool.SPTool;
import com.safedk.android.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The code here only shows and dismisses the inner alertDialog, never this Dialog itself, so the
 * themed superclass acts as a holder for that window and its state.
 */
public class FacePhotoDialog extends Dialog {
    /**
     * These values go into Message.arg1 and into getImage's type argument, and they pick both the
     * URL to load and the view that receives the bitmap.
     */
    private static final int MAIN_IMAGE = 0;
    private static final int CLOSE_IMAGE = 1;
    private final Activity mActivity;
    private final AlertDialog alertDialog;
    private final FacePhotoDialogListener mListener;
    private ImageView ivMainImage;
    private ImageView ivClose;
    private ProgressBar pbLoading;
    public FacePhotoDialog(Activity activity, FacePhotoDialogListener listener) {
        // The theme id is resolved by name at run time through ResourceTool rather than from a
        // compiled R constant.
        super(activity, ResourceTool.getIdentifier(activity, "R.style.global_notice_dialog"));
        this.mActivity = activity;
        // One window per FacePhotoDialog, which neither the back key nor an outside touch can
        // close, so a close tap is the only way it gets dismissed.
        alertDialog = new AlertDialog.Builder(mActivity).create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        this.mListener = listener;
    }
    /**
     * A download thread sets this once the main image has loaded. It is volatile so that
     * showLoadingFailed, on the UI thread, sees the value and keeps the jump-link tap instead of
     * installing the retry tap.
     */
    private volatile boolean showMainImage = false;
    /**
     * With showLoading false this is the first display: it returns if the window is already up,
     * otherwise it shows the window, sets the layout and records the view. With showLoading true
     * (the retry tap) it skips all of that and only rebinds the views and restarts the downloads
     * in the window that is already on screen.
     */
    public void showDialog(FacePhotoData facePhotoData, boolean showLoading) {
        if (alertDialog != null && alertDialog.isShowing() && !showLoading) {
            return;
        }
        Window dialogWindow = alertDialog.getWindow();
        if (!showLoading) {
            alertDialog.show();
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogWindow.setContentView(ResourceTool.getIdentifier(mActivity, "R.layout.dialog_face_photo"));
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            // Rule 1 adds the id to a stored list, and the launcher never queues an id it finds
            // there again. Rule 2 stores an id-and-timestamp record that the launcher matches
            // against today's records. Any other rule stores nothing.
            if (facePhotoData.getShowRule() == 1) {
                SPTool.updateList(mActivity, SPTool.FACE_PHOTO_ONLY_ONE, facePhotoData.getId());
            } else if (facePhotoData.getShowRule() == 2) {
                SPTool.updatePerOneDayList(mActivity, SPTool.FACE_PHOTO_ONLY_ONE_PER_DAY, getPerDayRecord(facePhotoData));
            }
        }
        initView(dialogWindow, facePhotoData);
    }
    /**
     * Produces for example {"id":"a1","timestamp":<current millis>}; any JSONException from put is
     * rethrown unchecked.
     */
    private String getPerDayRecord(FacePhotoData facePhotoData) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", facePhotoData.getId());
            jsonObject.put("timestamp", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return jsonObject.toString();
    }
    // arg1 tells which image the downloaded bitmap belongs to
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A no-argument Handler is bound to the looper of the thread that constructs the
            // dialog, and the launcher builds dialogs on the main thread. The spinner follows the
            // main image alone, so a close bitmap only makes the close view visible.
            switch (msg.arg1) {
                case MAIN_IMAGE:
                    handleMainMessage(msg);
                    hideLoading();
                    break;
                case CLOSE_IMAGE:
                    handleCloseMessage(msg);
                    ivClose.setVisibility(View.VISIBLE);
                    break;
            }
        }
        public void handleMainMessage(Message msg) {
            Bitmap bitmap = (Bitmap) msg.obj;
            ivMainImage.setImageBitmap(bitmap);
            ivMainImage.setEnabled(true);
            ivMainImage.setVisibility(View.VISIBLE);
        }
        public void handleCloseMessage(Message msg) {
            Bitmap bitmap = (Bitmap) msg.obj;
            ivClose.setImageBitmap(bitmap);
            ivClose.setEnabled(true);
        }
    };

    /**
     * Each call looks the views up again and overwrites the fields, so after a retry the handler
     * and the failure path act on the views now in the window. The main image starts invisible and
     * disabled until its bitmap or the failure icon arrives.
     */
    private void initView(Window dialogWindow, FacePhotoData facePhotoData) {
        ivMainImage = (ImageView) getViewByWindow(dialogWindow, "R.id.iv_main_image");
        ivMainImage.setVisibility(View.INVISIBLE);
        ivMainImage.setEnabled(false);
        ivMainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String jumpLink = facePhotoData.getJumpLink();
                LogTool.d("jumpLink = " + jumpLink);
                LogTool.d("jumpLink = " + facePhotoData);
                // A null or empty link makes the tap do nothing. When SPTool.getOutsideState
                // returns true, the link is opened with an ACTION_VIEW intent and the listener is
                // not told. Otherwise only the listener's onClick receives the item.
                if (jumpLink != null && !jumpLink.isEmpty()) {
                    if (SPTool.getOutsideState(jumpLink)) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(jumpLink));
                            safedkStartActivity(mActivity, intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogTool.e("exception: " + e.getMessage());
                        }
                    } else {
                        mListener.onClick(facePhotoData);
                    }
                }
            }
        });
        ivClose = (ImageView) getViewByWindow(dialogWindow, "R.id.iv_close");
        // Only value 1 shows the close view and loads its custom image. With any other value the
        // view stays gone until a load failure brings it back with the built-in icon.
        if (facePhotoData.getAllowCloseSwitch() == 1) {
            ivClose.setVisibility(View.VISIBLE);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    mListener.onDismiss();
                }
            });
            getImage(facePhotoData, CLOSE_IMAGE);
        } else {
            ivClose.setVisibility(View.GONE);
        }
        pbLoading = (ProgressBar) getViewByWindow(dialogWindow, "R.id.pb_loading");
        // The two downloads run on separate threads, so their bitmaps can reach the handler in
        // either order.
        getImage(facePhotoData, MAIN_IMAGE);
        showLoading();
    }

    /**
     * Logs a fixed string, then starts the activity unless the intent is null; an exception thrown
     * by startActivity propagates to the caller's catch.
     */
    public static void safedkStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Each call starts its own thread. A null main-image URL fails both types up front, so with
     * allowCloseSwitch 1 and no main URL, showLoadingFailed runs twice.
     */
    private void getImage(FacePhotoData facePhotoData, int type) {
        LogTool.d("facePhotoData: " + facePhotoData.toString() + ", type: " + type);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (facePhotoData.getMainImageUrl() == null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLoadingFailed(facePhotoData);
                            }
                        });
                        return;
                    }
                    URL url = null;
                    switch (type) {
                        case MAIN_IMAGE:
                            url = new URL(facePhotoData.getMainImageUrl());
                            break;
                        case CLOSE_IMAGE:
                            url = new URL(facePhotoData.getCloseButtonImage());
                            break;
                    }
                    // Reached only for a type other than the two constants.
                    if (url == null) {
                        return;
                    }
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // decodeStream returns null for data that is not an image. Throwing here sends
                    // that case down the same failure path as a network error.
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    if (bitmap == null) {
                        throw new IOException("not an image: " + url);
                    }
                    Message msg = handler.obtainMessage();
                    msg.arg1 = type;
                    msg.obj = bitmap;
                    handler.sendMessage(msg);
                    // onShow is called on this download thread, not on the UI thread, and only
                    // after the message is queued, so the bitmap may not be on screen yet.
                    if (type == MAIN_IMAGE) {
                        showMainImage = true;
                        mListener.onShow(facePhotoData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogTool.e("exception: getImage(" + e.getMessage() + ")");
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed close image keeps the layout's own close icon and leaves the
                            // main image and its tap alone.
                            if (type == MAIN_IMAGE) {
                                ivMainImage.setVisibility(View.VISIBLE);
                                showLoadingFailed(facePhotoData);
                            }
                        }
                    });
                }
            }
        }).start();
    }
    private void showLoading() {
        pbLoading.setVisibility(View.VISIBLE);
    }
    private void hideLoading() {
        pbLoading.setVisibility(View.GONE);
    }

    /**
     * Runs on the UI thread. If the main image never loaded, its tap is replaced with one that
     * calls showDialog(facePhotoData, true) to retry in place. The close view always gets the
     * built-in icon and a dismiss tap, so a failed item can be closed even when allowCloseSwitch
     * had hidden it.
     */
    private void showLoadingFailed(FacePhotoData facePhotoData) {
        ivMainImage.setImageResource(ResourceTool.getIdentifier(mActivity, "R.mipmap.icon_load_failed"));
        ivMainImage.setEnabled(true);
        if (!showMainImage) {
            ivMainImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(facePhotoData, true);
                }
            });
        }

        ivClose.setImageResource(ResourceTool.getIdentifier(mActivity, "R.mipmap.icon_close"));
        ivClose.setEnabled(true);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                mListener.onDismiss();
            }
        });
        hideLoading();
    }
    /**
     * findViewById returns null when no view in the window has the resolved id.
     */
    private View getViewByWindow(Window window, String resourcesPathName) {
        return window.findViewById(ResourceTool.getIdentifier(mActivity, resourcesPathName));
    }
    /**
     * onShow follows each successful main-image download. onClick fires only when getOutsideState
     * rejects a non-empty link. onDismiss follows either close tap.
     */
    public interface FacePhotoDialogListener {
        void onShow(FacePhotoData facePhotoData);
        void onClick(FacePhotoData facePhotoData);
        void onDismiss();
    }
}
