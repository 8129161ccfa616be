/*
 * A single static dialog field is the shared state. showLoading closes whatever that field holds
 * before it creates a new LoadingDialog, so at most one indicator is tracked at a time.
 */
package norvazo;

import android.app.Activity;
import android.app.Dialog;

import com.torrevan.baselib.view.dialog.LoadingDialog;

/**
 * One loading indicator for the login and pay screens: showLoading replaces any indicator still
 * shown, and hideLoading closes it.
 */
public class LoadingHelper {
    public static Dialog dialog;

    public static void showLoading(Activity activity) {
        hideLoading();
        dialog = new LoadingDialog(activity);
        // Not cancelable, so the back key does not close it; only hideLoading or another
        // showLoading does.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void hideLoading() {
        // Calling hideLoading with nothing shown does nothing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
