/*
 * Keeps two parallel lists, views and keyListeners, that always grow and shrink together, so the
 * listener at an index belongs to the view at the same index. showDialog creates the dialog and
 * its root FrameLayout when none exists. dismiss drops both, so the next showDialog builds a new
 * dialog. Only the top view is visible, and the dialog's single key listener is switched to the
 * top view's each time the stack changes.
 */
package drarolia;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torrevan.baselib.log.LogUtils;

import java.util.ArrayList;

/**
 * Shows the full-screen login views as a stack in one dialog. The first view opens the dialog, each
 * later one covers the one below, goBack uncovers it again, and the dialog closes with its last
 * view. Back keys go to the listener of the view on top.
 */
public class RegisterViewManager {
    /**
     * Created on the first getInstance call and kept afterwards, so every caller shares one stack.
     */
    public static RegisterViewManager instance;
    public Dialog dialog;
    public FrameLayout rootView;
    public final ArrayList<View> views = new ArrayList<>();
    public final ArrayList<DialogInterface.OnKeyListener> keyListeners = new ArrayList<>();

    public static RegisterViewManager getInstance() {
        if (instance == null) {
            instance = new RegisterViewManager();
        }
        return instance;
    }

    /**
     * The background picture is used only when this call opens the dialog.
     */
    public void showDialog(Activity activity, View view, Bitmap background, String layoutName,
                           DialogInterface.OnKeyListener keyListener) {
        LogUtils.i("EDF_SDK", "RegisterViewManager show " + layoutName);
        if (dialog == null) {
            rootView = new FrameLayout(activity);
            if (background != null) {
                rootView.setBackground(new BitmapDrawable(activity.getResources(), background));
            }
            dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog.setContentView(rootView);
            dialog.setCancelable(false);
        }
        // Hides the view below rather than removing it, so what was typed into its fields is still
        // there when goBack shows it again.
        if (!views.isEmpty()) {
            views.get(views.size() - 1).setVisibility(View.GONE);
        }
        rootView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        views.add(view);
        keyListeners.add(keyListener);
        // A Dialog holds only one key listener, so it is replaced by the new top view's listener.
        // The list keeps the older ones for goBack.
        dialog.setOnKeyListener(keyListener);
        // A call made while the dialog is already open only adds the view.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Closes the view on top and shows the one below, or closes the dialog with its last view.
     */
    public void goBack() {
        // Nothing to do on an empty stack, which also covers a call after dismiss.
        if (views.isEmpty()) {
            return;
        }
        // Example with three views: the third is removed along with its listener, then the second
        // becomes visible and its listener gets the back key. With one view left, the pop empties
        // the stack and dismiss closes the dialog.
        rootView.removeView(views.remove(views.size() - 1));
        keyListeners.remove(keyListeners.size() - 1);
        if (views.isEmpty()) {
            dismiss();
            return;
        }
        views.get(views.size() - 1).setVisibility(View.VISIBLE);
        dialog.setOnKeyListener(keyListeners.get(keyListeners.size() - 1));
    }

    /**
     * Closes every view and the dialog.
     */
    public void dismiss() {
        // The lists are cleared even when there is no dialog, so the stack is empty after every
        // call.
        views.clear();
        keyListeners.clear();
        if (dialog != null) {
            dialog.dismiss();
            // Nulling both makes the next showDialog build a new dialog and root instead of adding
            // views to a closed one.
            dialog = null;
            rootView = null;
        }
    }

    public void onLoginSuccess() {
        dismiss();
    }

    public boolean isShowing() {
        return !views.isEmpty();
    }

    public boolean isAllClosed() {
        return views.isEmpty();
    }

    public boolean isKeyboardShowing() {
        if (dialog == null) {
            return false;
        }
        // Asks the dialog window's insets whether the input method is visible. Null insets count
        // as a hidden keyboard.
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(dialog.getWindow().getDecorView());
        return insets != null && insets.isVisible(WindowInsetsCompat.Type.ime());
    }

    public View getDialogView() {
        // Null before the first showDialog and after dismiss.
        return rootView;
    }
}
