/*
 * Builds the dialog from its layout, fills the content view with the agreement text through
 * LoginDialogHelper and lets the caller label the cancel button. setOnConfirmListener must be
 * called before the user can press confirm, because onClick runs the stored action as it is.
 */
package norvazo;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.torrevan.logic.R;

import dialog.BaseDialog;
import login.LoginDialogHelper;

/**
 * Asks the user to agree to the user agreement and privacy policy before a login goes on. Confirm
 * runs the action set by setOnConfirmListener; both buttons close the dialog.
 */
public class ConfirmDialog extends BaseDialog implements View.OnClickListener {
    public Button cancelButton;
    public Button confirmButton;
    public Runnable confirmAction;

    public ConfirmDialog(Activity activity, String cancelText) {
        super(activity);
        setContentView(R.layout.edf_confirm_dialog);
        LoginDialogHelper.setAgreementText(activity, findViewById(R.id.confirmDialogContent));
        cancelButton = findViewById(R.id.confirmDialogCancel);
        cancelButton.setText(cancelText);
        cancelButton.setOnClickListener(this);
        confirmButton = findViewById(R.id.confirmDialogConfirm);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Replaces any earlier action; only the latest one runs.
     */
    public void setOnConfirmListener(Runnable confirmAction) {
        this.confirmAction = confirmAction;
    }

    @Override
    public void onClick(View v) {
        // Dismissing comes before the action, so the action runs with this dialog already closed;
        // cancel only closes it.
        dismiss();
        if (v == confirmButton) {
            confirmAction.run();
        }
    }
}
