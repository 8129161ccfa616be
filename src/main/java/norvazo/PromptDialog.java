/*
 * Builds and shows a two-button prompt that cannot be cancelled. PromptBuilder collects the
 * message, the button labels and the click listeners, and build() hands the builder to the
 * constructor. The constructor inflates the layout, fills it from the builder and shows it right
 * away. The window belongs to the SDK's current activity, while the layout, the view ids and the
 * style are looked up by name through the given context.
 */
package norvazo;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.manager.impl.SDKInitManager;

public class PromptDialog {

    public AlertDialog dialog;

    /**
     * Constructing the object also displays it, so build() is the call that shows the dialog and
     * there is no separate show step.
     */
    public PromptDialog(Context context, PromptBuilder builder) {
        View view = buildView(context, builder);
        showDialog(context, view);
    }

    public final void showDialog(Context context, View view) {
        // The owner window comes from SDKInitManager's current activity, not from context; context
        // is used only to resolve the style id by name.
        AlertDialog.Builder builder = new AlertDialog.Builder(SDKInitManager.getInstance().getCurrentActivity(), GetResUtils.getStyleId(context, "DialogTransparentStyle"));
        // Back presses and outside taps cannot close it, so closing relies on the button listeners
        // or other code calling dismissDialog().
        builder.setCancelable(false);
        builder.setView(view);
        dialog = builder.create();
        dialog.show();

    }


    public final View buildView(Context context, PromptBuilder builder) {
        // Ids are resolved by name at runtime, so the layout must contain all three named views or
        // the setText calls below hit null views.
        View view = LayoutInflater.from(context).inflate(GetResUtils.getLayoutId(context,"edf_login_tourist_dialog"), null, false);
        TextView promptTV = view.findViewById(GetResUtils.getId(context, "login_tips"));
        Button cancelBtn = view.findViewById(GetResUtils.getId(context, "login_cancel"));
        Button sureBtn = view.findViewById(GetResUtils.getId(context, "login_sure"));
        // Builder fields that were never set are still null; setText(null) shows empty text, and a
        // null listener leaves the button with no click action.
        cancelBtn.setText(builder.cancelText);
        sureBtn.setText(builder.confirmText);
        promptTV.setText(builder.message);
        cancelBtn.setOnClickListener(builder.cancelListener);
        sureBtn.setOnClickListener(builder.confirmListener);
        return view;
    }


    /**
     * Plain mutable holder whose setters return this so calls can be chained before build().
     */
    public static class PromptBuilder {
        public Context context;
        public String message;

        public String cancelText;
        public String confirmText;
        public View.OnClickListener cancelListener;
        public View.OnClickListener confirmListener;

        public PromptBuilder(Context context) {
            this.context = context;
        }

        public PromptBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public PromptBuilder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public PromptBuilder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public PromptBuilder setCancelListener(View.OnClickListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public PromptBuilder setConfirmListener(View.OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public PromptDialog build() {
            return new PromptDialog(context, this);
        }
    }

    /**
     * Works only after the constructor has run, because dialog is assigned in showDialog.
     */
    public void dismissDialog() {
        dialog.dismiss();
    }
}
