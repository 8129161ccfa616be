/*
 * Base dialog that drops the title bar, finds the activity behind its context, and can give its
 * window a transparent background sized to its content.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the login dialogs: a dialog without title whose subclasses set their own content view.
 * The activity behind the given context is kept, since callers pass the context of another dialog.
 */
public class BaseDialog extends Dialog {
    public final Activity activity;

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A dialog's context is a theme wrapper, so the activity is found by unwrapping.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        activity = (Activity) context;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Transparent window sized to its content, so the layout's own background and size show.
     */
    public void initWindow() {
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Both dimensions wrap, so the dialog takes the size its layout measures instead of the
        // default dialog width.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
