/*
 * Starts a token login for a stored account as soon as the dialog is shown, and offers a switch
 * button that abandons it. show opens the dialog and calls login; the callback passed to
 * LoginRequests.tokenLoginWithCallback closes the dialog. A non-empty JSON reply goes to
 * LoginUtils.handleAccountLogin only if the switched flag is still false. That flag is the only
 * state the button and the callback share, so it is set in onClick before anything else runs.
 */
package dialogs;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torrevan.baselib.data.AccountBean;
import com.torrevan.logic.R;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.bean.response.AccountPsdLoginBean;
import com.torrevan.logic.login.bean.response.LoginResult;

import dialog.BaseDialog;
import fenlarex.LoginRequests;
import fenlarex.LoginUtils;
import login.AccountLoginUtils;

/**
 * Logs the last account in again with its stored token. While the request runs the user may switch
 * account instead; the reply is then left alone. A successful login is reported like every other
 * one, through LoginUtils.handleAccountLogin. The listener hears when the user switches account or
 * the account has to log in with its password again; an invalid token of another login type gets
 * the follow-up that LoginRequests.tokenLoginWithCallback shows.
 */
public class AutoLoginDialog extends BaseDialog implements View.OnClickListener {
    public final AccountBean account;
    public final ResultListener listener;
    public final TextView accountText;
    public final Button switchButton;
    /**
     * Set only by the switch button and never reset, so once it is true every later reply to this
     * dialog's request is ignored.
     */
    public boolean switched;

    public AutoLoginDialog(Activity activity, AccountBean account, ResultListener listener) {
        super(activity);
        this.account = account;
        this.listener = listener;
        setContentView(R.layout.edf_auto_login_dialog);
        accountText = findViewById(R.id.autoLoginAccount);
        accountText.setText(account.mUserName);
        switchButton = findViewById(R.id.autoLoginSwitch);
        switchButton.setOnClickListener(this);
        // Not cancelable, so the back key cannot close the dialog. The switch button and the login
        // callbacks are the only ways it closes.
        setCancelable(false);
        initWindow();
    }

    @Override
    public void show() {
        super.show();
        // The request starts only when the dialog is shown, so building the dialog alone sends
        // nothing.
        login();
    }

    @Override
    public void onClick(View v) {
        // Set before the listener runs, so a reply that arrives afterwards finds switched true and
        // skips the login handling.
        switched = true;
        dismiss();
        listener.onFailure(-1, "switch account");
    }

    public final void login() {
        LoginRequests.tokenLoginWithCallback(activity, account.mUserId, account.mUserToken,
                account.mUserName, account.mLoginType, new AccountLoginUtils.SdkLoginCallback() {
                    @Override
                    public void onResponse(String json) {
                        // Closes the dialog whether or not the reply is used; a null or empty
                        // reply only closes it.
                        dismiss();
                        if (!switched && !TextUtils.isEmpty(json)) {
                            AccountPsdLoginBean bean = JSON.parseObject(json, AccountPsdLoginBean.class);
                            LoginUtils.handleAccountLogin(activity, account.mUserName, account.mLoginType, bean);
                        }
                    }

                    @Override
                    public void onError() {
                        dismiss();
                    }

                    @Override
                    public void onVerified() {
                        if (!switched) {
                            // Records the account before the listener is told, so the listener can
                            // already read the name from Global.
                            Global.currentAccountName = account.mUserName;
                            listener.onFailure(-1, "token invalid");
                        }
                    }
                });
    }

    /**
     * This class calls only onFailure, always with code -1 and a message that tells the switch
     * case from the invalid-token case.
     */
    public interface ResultListener {
        void onSuccess(LoginResult result);

        void onFailure(int code, String error);
    }
}
