package drarolia;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.torrevan.logic.R;

import fenlarex.LoginRequests;
import fenlarex.LoginUiHelper;

/**
 * Account registration form shown over the account login view. A registration that succeeds logs
 * the new account in, and the login result closes the views; back and close return to the login
 * view.
 */
public class RegisterView implements View.OnClickListener {
    public Activity activity;
    public EditText accountEdit;
    public EditText passwordEdit;
    public EditText confirmPasswordEdit;
    public Button registerButton;
    public View titleBack;
    public View titleClose;

    public void showRegisterDialog(Activity activity, AccountLoginView accountLoginView, String layoutName) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(LoginUiHelper.getLayoutId(activity, layoutName), null);
        view.setClickable(true);
        RegisterViewManager.getInstance().showDialog(activity, view, LoginUiHelper.getBackgroundBitmap(activity),
                layoutName, (dialog, keyCode, event) -> {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        RegisterViewManager.getInstance().goBack();
                        return true;
                    }
                    return false;
                });
        accountEdit = view.findViewById(R.id.register_account);
        passwordEdit = view.findViewById(R.id.register_password);
        confirmPasswordEdit = view.findViewById(R.id.register_password_confirm);
        registerButton = view.findViewById(R.id.register_commit);
        registerButton.setOnClickListener(this);
        titleBack = view.findViewById(R.id.title_back);
        titleBack.setOnClickListener(this);
        titleClose = view.findViewById(R.id.title_close);
        titleClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == titleBack || v == titleClose) {
            RegisterViewManager.getInstance().goBack();
        } else if (v == registerButton) {
            String account = accountEdit.getText().toString();
            String password = passwordEdit.getText().toString();
            if (TextUtils.isEmpty(account)) {
                Toast.makeText(activity, R.string.account_error_msg, Toast.LENGTH_LONG).show();
            } else if (TextUtils.isEmpty(password)) {
                Toast.makeText(activity, R.string.psd_error_msg, Toast.LENGTH_LONG).show();
            } else if (!password.equals(confirmPasswordEdit.getText().toString())) {
                Toast.makeText(activity, R.string.psd_not_same, Toast.LENGTH_LONG).show();
            } else {
                LoginRequests.customerRegister(activity, account, password);
            }
        }
    }
}
