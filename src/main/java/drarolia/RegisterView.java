/*
 * Builds the registration view from a layout named by the caller and pushes it onto
 * RegisterViewManager's stack, which also owns closing it. showRegisterDialog must run before any
 * click, because it sets the activity and every view field that onClick compares against. onClick
 * tells the buttons apart by identity. The tabs toggle which form is visible, and the register
 * button reads that visibility to choose between email registration and customerRegister by
 * account name. Both forms share the password and confirm fields.
 */
package drarolia;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.torrevan.baselib.https.base.IGameCallBack;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.logic.R;

import dialog.RegisterDialog;
import fenlarex.LoginRequests;
import fenlarex.LoginUiHelper;

/**
 * Registration form shown over the account login view: by account name, or by email with a code
 * the server sends to it (the tabs switch the form). A registration that succeeds logs the new
 * account in, and the login result closes the views; back and close return to the login view.
 */
public class RegisterView implements View.OnClickListener {
    public Activity activity;
    public EditText accountEdit;
    public EditText passwordEdit;
    public EditText confirmPasswordEdit;
    public Button registerButton;
    public View titleBack;
    public View titleClose;
    public View accountTab;
    public View emailTab;
    public View accountForm;
    public View emailForm;
    public EditText emailEdit;
    public EditText codeEdit;
    public View sendCodeButton;

    public void showRegisterDialog(Activity activity, AccountLoginView accountLoginView, String layoutName) {
        this.activity = activity;
        // Inflated without a parent; RegisterViewManager gives it full-screen layout params when
        // it adds it.
        View view = LayoutInflater.from(activity).inflate(LoginUiHelper.getLayoutId(activity, layoutName), null);
        // Clickable, so touches on the view's empty areas are consumed by it.
        view.setClickable(true);
        // A new snapshot of the activity is taken on every call. It is null while the window has
        // no size yet.
        RegisterViewManager.getInstance().showDialog(activity, view, LoginUiHelper.getBackgroundBitmap(activity),
                layoutName, (dialog, keyCode, event) -> {
                    // Reacting to ACTION_UP alone means one press pops one view, not two. The
                    // key-down falls through unhandled.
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
        accountForm = view.findViewById(R.id.register_account_form);
        emailForm = view.findViewById(R.id.register_email_form);
        emailEdit = view.findViewById(R.id.register_email);
        codeEdit = view.findViewById(R.id.register_verify_code);
        sendCodeButton = view.findViewById(R.id.register_send_code);
        sendCodeButton.setOnClickListener(this);
        accountTab = view.findViewById(R.id.register_tab_account);
        accountTab.setOnClickListener(this);
        emailTab = view.findViewById(R.id.register_tab_email);
        emailTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == titleBack || v == titleClose) {
            RegisterViewManager.getInstance().goBack();
        } else if (v == accountTab || v == emailTab) {
            // Showing one form always hides the other, so exactly one form is visible after a tab
            // click. Before any tab click, visibility comes from the layout.
            accountForm.setVisibility(v == accountTab ? View.VISIBLE : View.GONE);
            emailForm.setVisibility(v == emailTab ? View.VISIBLE : View.GONE);
        } else if (v == sendCodeButton) {
            // the server checks the address; the code it sends is typed into the code field
            LoginRequests.sendEmailRegisterCode(activity, emailEdit.getText().toString(), new IGameCallBack<ResultBean>() {
                // A sent code changes nothing on screen; only a failure shows the server's
                // message.
                @Override
                public void onSuccess(ResultBean resultBean) {
                }

                @Override
                public void onFailure(int code, String msg) {
                    Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                }
            });
        } else if (v == registerButton) {
            // The visible form decides the kind of registration, so the fields of the hidden form
            // are ignored. With the email form shown, the account is the email text.
            boolean byEmail = emailForm.getVisibility() == View.VISIBLE;
            String account = (byEmail ? emailEdit : accountEdit).getText().toString();
            String password = passwordEdit.getText().toString();
            // Checks run in order and stop at the first failure, so only one toast shows: empty
            // account, then empty password, then a confirm that differs. The code field is not
            // checked here; whatever it holds, empty included, goes to the server.
            if (TextUtils.isEmpty(account)) {
                Toast.makeText(activity, R.string.account_error_msg, Toast.LENGTH_LONG).show();
            } else if (TextUtils.isEmpty(password)) {
                Toast.makeText(activity, R.string.psd_error_msg, Toast.LENGTH_LONG).show();
            } else if (!password.equals(confirmPasswordEdit.getText().toString())) {
                Toast.makeText(activity, R.string.psd_not_same, Toast.LENGTH_LONG).show();
            } else if (byEmail) {
                // A wrong code is shown by the login view's callback; a new account logs in by email and password
                LoginRequests.emailRegister(activity, account, password, codeEdit.getText().toString(), 1,
                        new RegisterDialog.RegisterCallback() {
                            @Override
                            public void onSuccess(String email, String data) {
                                // Logs in with the same email and password that were just
                                // registered.
                                LoginRequests.customerLogin(activity, account, password);
                            }

                            @Override
                            public void onFailure(String response) {
                            }
                        });
            } else {
                // Registration by account name goes through customerRegister alone; no login call
                // follows it here.
                LoginRequests.customerRegister(activity, account, password);
            }
        }
    }
}
