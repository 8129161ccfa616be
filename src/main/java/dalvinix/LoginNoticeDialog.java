/*
 * Notice dialog for the login flow that shows a tip text with cancel and confirm buttons, whose
 * handlers the caller supplies through setConfirmListener and setCancelListener. After the first
 * layout pass it measures the tip text and sizes the tip container to 200dp or 170dp from that
 * measurement.
 */
package dalvinix;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.logic.R;
import login.LoginViewConfig;
import dialog.BaseDialog;

public class LoginNoticeDialog extends BaseDialog implements View.OnClickListener {
    public LinearLayout tipLayout;
    public TextView tipContent;
    public Button cancelButton;
    public Button confirmButton;
    public long lastClickTime = 0L;

    public LoginNoticeDialog(Context context) {
        super(context);
        // initView must run before any setter, since setTipText and the listener setters use the
        // views it looks up.
        this.initView();
    }

    private void initView() {
        this.setContentView(R.layout.edf_login_dialog_notice);
        this.tipLayout = this.findViewById(R.id.loginDialogTip);
        this.tipContent = this.findViewById(R.id.dialogLoginTipContent);
        this.cancelButton = this.findViewById(R.id.dialogLoginTipCancel);
        this.confirmButton = this.findViewById(R.id.dialogLoginTipComfirm);
        this.tipContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Removing the listener first makes the sizing run once, on the first layout pass,
                // rather than on every relayout.
                LoginNoticeDialog.this.tipContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = LoginNoticeDialog.this.tipContent.getHeight();
                int width = LoginNoticeDialog.this.tipContent.getWidth();
                // Text taller than 25dp gets the 200dp container, otherwise 170dp; for example a
                // measured height of 30dp picks 200dp.
                if (LoginViewConfig.pxToDp(LoginNoticeDialog.this.getContext(), height) > 25) {
                    LoginNoticeDialog.this.tipLayout.getLayoutParams().height = LoginViewConfig.dpToPx(LoginNoticeDialog.this.getContext(), 200.0F);
                } else {
                    LoginNoticeDialog.this.tipLayout.getLayoutParams().height = LoginViewConfig.dpToPx(LoginNoticeDialog.this.getContext(), 170.0F);
                }
                // Changing the height field alone does not resize the view; requestLayout applies
                // it.
                LoginNoticeDialog.this.tipLayout.requestLayout();

                LogUtils.i("EDF_SDK", "initView width = " + width + "  " + LoginViewConfig.pxToDp(LoginNoticeDialog.this.getContext(), width));
                LogUtils.i("EDF_SDK", "initView height = " + height + "  " + LoginViewConfig.pxToDp(LoginNoticeDialog.this.getContext(), height));
            }
        });
    }

    private void setupListeners() {
    }

    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // Clicks within 500ms of the last accepted click are dropped and do not move
        // lastClickTime; for example, with a click accepted at 1000ms, one at 1400ms is dropped
        // and one at 1500ms is accepted.
        if (currentTime - this.lastClickTime < 500L) {
            LogUtils.i("EDF_SDK", "click too fast");
        } else {
            this.lastClickTime = currentTime;
        }
    }

    public void setTipText(String text) {
        this.tipContent.setText(text);
        // Sets 200dp without measuring; if this runs before the first layout pass, the one-time
        // layout listener later replaces it with its own measured choice.
        this.tipLayout.getLayoutParams().height = LoginViewConfig.dpToPx(this.getContext(), 200.0F);
    }

    public void setConfirmListener(android.view.View.OnClickListener onClickListener) {
        this.confirmButton.setOnClickListener(onClickListener);
    }

    public void setCancelListener(android.view.View.OnClickListener onClickListener) {
        this.cancelButton.setOnClickListener(onClickListener);
    }
}
