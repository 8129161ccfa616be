/*
 * Builds the login dialog: an account and password form plus a row of other login options read
 * from LaunchConfig.loginTypes. Construction inflates the layout, wires clicks and input watchers,
 * adds the option items and sizes the dialog to the screen. lastLogin must therefore be set before
 * that, as the second constructor does, for the last-used marker to appear. Password logins go
 * through LoginRequests and LoginUtils and then report "OTHER" through loginCallback; other
 * options report their own type. Both wait until the agreement box is checked or confirmed.
 * RegisterDialog, MoreLoginDialog and LoginNoticeDialog are opened from here and report back
 * through the same loginCallback.
 */
package dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.R;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.configs.LoginType;
import com.torrevan.logic.login.bean.response.AccountPsdLoginBean;
import com.torrevan.logic.manager.impl.GameCenterManager;

import java.util.ArrayList;

import fenlarex.LoginUtils;
import fenlarex.LoginRequests;
import norvazo.ConfirmDialog;
import weldaza.LaunchConfig;
import login.LoginViewConfig;
import login.LoginDialogHelper;
import dalvinix.LoginNoticeDialog;
import dalvinix.MoreLoginDialog;

public class LoginDialog extends BaseDialog implements View.OnClickListener {
    public ScrollView scrollView;
    public EditText accountInput;
    public ImageView headerIcon;
    public EditText passwordInput;
    public ImageView clearAccountButton;
    public ImageView clearPasswordButton;
    public ImageView togglePasswordButton;
    public TextView registerText;
    public TextView forgetPasswordText;
    public Button loginButton;
    public LinearLayout loginOthersLayout;
    public LinearLayout loginOthers;
    public CheckBox agreementCheckBox;
    public LinearLayout agreementLayout;
    public TextView agreementText;
    public ImageView closeButton;
    public ImageView logoView;
    /**
     * Read when a click or async result fires, not at construction, so setting it after the dialog
     * is built still reaches every item and the sub-dialogs.
     */
    public LoginCallback loginCallback;
    /**
     * Raw code given to setLoginType; only its mapped name in lastLogin is used for the markers.
     */
    public int loginType = 0;
    /**
     * Empty means no option gets the last-used marker, because no item type is expected to equal
     * "".
     */
    public String lastLogin = "";
    /**
     * Counts only directly shown option items, never the "more" entry; addLoginItem compares it
     * with 4.
     */
    public int itemCount = 0;
    public RelativeLayout dialogLayout;
    public LinearLayout contentLayout;
    public boolean moreAdded = false;
    /**
     * Time of the last accepted click in onClick; ignored clicks do not update it.
     */
    public long lastClickTime=0;

    public LoginDialog(Context context) {
        super(context);
        initView();
        initWindow();
    }

    /**
     * setLoginType runs before initView because initView builds the option items, and
     * createLoginItemView reads lastLogin to place the marker.
     */
    public LoginDialog(Context context, int loginType) {
        super(context);
        setLoginType(loginType);
        initView();
        initWindow();
    }

    private void initView() {
        // 在setContentView之前设置软键盘模式为ADJUST_RESIZE
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.edf_login_dialog);
        //get view
        closeButton = findViewById(R.id.ivClose);
        logoView = findViewById(R.id.loginDialogLogo);
        // Global.isShowLogo is read once here; a later change has no effect on an open dialog.
        if (Global.isShowLogo) {
            logoView.setVisibility(View.VISIBLE);
        } else {
            logoView.setVisibility(View.GONE);
        }

        dialogLayout = findViewById(R.id.loginDialog);
        contentLayout =findViewById(R.id.loginDialogContent);
        scrollView = findViewById(R.id.loginDialogScrollView);
        accountInput = findViewById(R.id.loginDialogAccountName);
        passwordInput = findViewById(R.id.loginDialogAccountPwd);
        clearAccountButton = findViewById(R.id.loginDialogAccountNameClear);
        clearPasswordButton =  findViewById(R.id.loginDialogAccountPwdClear);
        togglePasswordButton =  findViewById(R.id.loginDialogAccountPwdShow);
        registerText = findViewById(R.id.loginDialogRegister);
        forgetPasswordText = findViewById(R.id.loginDialogForgetPwd);
        loginButton =  findViewById(R.id.loginDialogLogin);
        loginOthersLayout = findViewById(R.id.loginDialogLoginOthersLayout);
        loginOthers = findViewById(R.id.loginDialogLoginOthers);
        agreementCheckBox = findViewById(R.id.loginDialogAgreelicense);
        agreementLayout = findViewById(R.id.loginDialogAgreelicenseLayout);
        agreementText = findViewById(R.id.loginDialogAgreelicenseText);
        // Both fields share the same scroll view, so focusing either one can scroll the form
        // within the dialog.
        LoginDialogHelper.bindFocusListener(getActivity(), accountInput, null, scrollView,
                        null);
        LoginDialogHelper.bindFocusListener(getActivity(), passwordInput, null, scrollView,
                null);
        //bind on click listener
        closeButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        clearAccountButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        togglePasswordButton.setOnClickListener(this);

        // addLoginItem
        addLoginItems();

        // bind input watcher
        LoginDialogHelper.bindInputWatcher(accountInput, clearAccountButton, createButtonWatcher());
        LoginDialogHelper.bindInputWatcherWithVisibleView(passwordInput, clearPasswordButton,
                togglePasswordButton, createButtonWatcher());
        // Starts disabled; the watcher Runnable re-enables it only once both fields hold text.
        loginButton.setEnabled(false);

        // 是否展示协议
        if (Global.isShowAgreement) {
            agreementLayout.setVisibility(View.VISIBLE);
        } else {
            agreementLayout.setVisibility(View.GONE);
        }

        // Global.clickAgreement pre-checks the box, which lets loginWithAccount and
        // dispatchLoginItem skip their confirm dialogs.
        if (Global.clickAgreement) {
            agreementCheckBox.setChecked(true);
        } else {
            agreementCheckBox.setChecked(false);
        }
        // 设置协议文本
        LoginDialogHelper.setAgreementText(getActivity(), agreementText);

        //初始化布局
        float screenHeightDp = LoginDialogHelper.getScreenHeightDp(getActivity());
        // Above 350 dp, landscape fits the dialog to the screen and portrait uses fixed sizes. For
        // example, a 400 dp landscape screen gives a 390 dp dialog and a 325 dp scroll area. At
        // 320 dp the else branch gives 300 dp and 235 dp. The scroll area is always 65 dp shorter
        // than the dialog.
        if (screenHeightDp > 350) {
            LogUtils.i( "screenHeightDp > 350");

            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                dialogLayout.getLayoutParams().height = LoginViewConfig.dpToPx(getContext(), screenHeightDp - 10);
                scrollView.getLayoutParams().height = LoginViewConfig.dpToPx(getContext(), screenHeightDp - 75);
            } else {
                dialogLayout.getLayoutParams().height = LoginViewConfig.dpToPx(getContext(), 375);
                scrollView.getLayoutParams().height = LoginViewConfig.dpToPx(getContext(), 320);
            }

        } else {
            LogUtils.i( "screenHeightDp <= 350");
            dialogLayout.getLayoutParams().height = LoginViewConfig.dpToPx(getContext(), screenHeightDp - 20);
            scrollView.getLayoutParams().height = LoginViewConfig.dpToPx(getContext(), screenHeightDp - 85);
        }
    }

    /**
     *  添加登录选项
     */
    public final void addLoginItems() {
        // Without launch arguments the whole other-logins row is hidden. isLastLoginInMore is
        // reached only from a "more" item, which exists only when loginTypes is non-null.
        if (LaunchConfig.loginTypes==null) {
            loginOthersLayout.setVisibility(View.GONE);
            return;
        }
        // Each configured type is offered in order, but addLoginItem shows only the first four
        // directly.
        for (int i = 0; i < LaunchConfig.loginTypes.length; i++) {
            LoginViewConfig item = new LoginViewConfig(LaunchConfig.loginTypes[i]);
            LogUtils.i("EDF",  "itemText = "+item.getLoginViewId());
            addLoginItem(item);
        }
    }

    /**
     * 判断是否是新游客
     */
    public final boolean isNewTourist() {
        // The loop keeps the last tourist-type account in list order, not the first. With no
        // tourist account at all, the user counts as new.
        ArrayList<DBHelper.SdkAccount> accountsList = AccountHelper.getDbAccountsList(getActivity());
        DBHelper.SdkAccount lastSdkAccount = null;
        if (accountsList.size() > 0) {
            for (int i = 0; i < accountsList.size(); i++) {
                if (accountsList.get(i).loginType == LoginType.TOURIST_LOGIN_TYPE) {
                    lastSdkAccount = accountsList.get(i);
                }
            }
        }
        if (lastSdkAccount != null) {
            // Also counts as new when that tourist account's userId compares equal to 0.
            return Long.valueOf("0") == lastSdkAccount.userId;
        }

        return true;
    }

    /**
     * 最近一次登录的类型是否在以收起“more”里面
     */
    public final boolean isLastLoginInMore() {
        // Returns at the first configured type that matches lastLogin. Index 4 or higher means it
        // sits in "more". For example, with lastLogin "LINE" at index 5 the result is true. No
        // match, including an empty lastLogin, gives false.
        for (int i = 0; i < LaunchConfig.loginTypes.length; i++) {

            //最近一次登录的类型
            LoginViewConfig item = new LoginViewConfig(LaunchConfig.loginTypes[i]);
            LogUtils.i("EDF", "lastLogintypeInMore = " + item.getLoginType() +" lastlogin = " + lastLogin);
            if (lastLogin.equals(item.getLoginType())) {

                //前4个为直接展示的按钮，之后的收在“more”里
                if(i >= 4) {
                    return true;
                }else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Result contract shared by RegisterDialog and LoginRequests. On success, data is a JSON
     * string parsed into AccountPsdLoginBean.
     */
    public static interface LoginListener{
        public void onSuccess(String userName, String data);
        public void onFailure(String errMsg);
    }

    @Override
    public void onClick(View v) {
        long now= System.currentTimeMillis();
        // Drops any click within 500 ms of the last accepted one. For example, after an accepted
        // click at 1000 ms, a click at 1300 ms is ignored and one at 1600 ms is accepted.
        if (now-lastClickTime<500){
            LogUtils.i("EDF_SDK", "click too fast");
            return;
        }
        lastClickTime=now;
        if (v == registerText) {
            RegisterDialog registerDialog = new RegisterDialog(getContext());
            registerDialog.setSuccessListener(new LoginListener() {
                @Override
                public void onSuccess(String userName, String data) {
                    // The account is stored under the password login type, and "OTHER" is
                    // reported, whatever option led here. loginCallback must be set by now.
                    AccountPsdLoginBean resultBean= JSON.parseObject(data, new TypeReference<AccountPsdLoginBean>(){});
                    LoginUtils.handleAccountLogin(getActivity(), userName, LoginType.ACCOUNT_PSD_LOGIN_TYPE, resultBean);
                    LoginViewConfig itemText = new LoginViewConfig("OTHER");
                    loginCallback.onLoginSelected(itemText.getLoginType());
                    LoginDialog.this.dismiss();
                }

                @Override
                public void onFailure(String errMsg) {

                }
            });
            registerDialog.show();
        } else if (v == forgetPasswordText) {
            openWebUrl(Global.retrievePasswordUrl);
        } else if (v == loginButton) {
            String account = accountInput.getText().toString();
            String password = passwordInput.getText().toString();

            // 输入框合法性校验
            if (TextUtils.isEmpty(account)) {
                ToastUtils.show(getContext(), getContext().getText(R.string.account_error_msg).toString());
                return;
            }
            if (TextUtils.isEmpty(password)) {
                ToastUtils.show(getContext(), getContext().getText(R.string.psd_error_msg).toString());
                return;
            }

            // 发起登录请求
            loginWithAccount(account, password);
        } else if (v == clearAccountButton) {
            accountInput.setText("");
        } else if (v == clearPasswordButton) {
            passwordInput.setText("");
        } else if (v == togglePasswordButton) {
            LoginDialogHelper.togglePasswordVisibility(passwordInput, togglePasswordButton);
        } else if (v == closeButton) {
            dismiss();
        }
    }

    /**
     * 登录操作
     * 是否需要展示协议框
     * @param channelAccountName 账号
     * @param password           密码
     */
    public void loginWithAccount(String channelAccountName, String password) {
        // With the box unchecked, the login waits for the confirm dialog. Confirming also checks
        // the box, so a later attempt goes straight through.
        if (!agreementCheckBox.isChecked()) {
            ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(),
                    GetResUtils.getString(getContext(), "btn_cancel"));
            confirmDialog.setOnConfirmListener(() -> {
                agreementCheckBox.setChecked(true);
                loginByChannel(channelAccountName, password);
            });
            confirmDialog.show();
        } else {
            loginByChannel(channelAccountName, password);
        }
    }

    /**
     * Shared by both input watchers in initView. It enables the login button only while both
     * fields are non-empty, regardless of which field changed.
     */
    public final Runnable createButtonWatcher() {
        return () -> {
            if (!TextUtils.isEmpty(accountInput.getText()) && !TextUtils.isEmpty(passwordInput.getText())) {
                loginButton.setEnabled(true);
            } else {
                loginButton.setEnabled(false);
            }
        };
    }

    public final void addLoginItem(LoginViewConfig itemText) {

        // After the "more" entry exists, later items are skipped without counting.
        if(moreAdded) return;

        // Only four items are shown directly. The fifth call adds a single "more" entry instead of
        // its own item, and moreAdded then makes every later call return at once. Items from index
        // 4 on are reached only through MoreLoginDialog.
        if (itemCount >= 4) {

            LoginViewConfig item = new LoginViewConfig("more");
            int iconId = GetResUtils.getDrawableId(getContext(), "edf_login_dialog_more_icon");

            View view = createLoginItemView(item, iconId, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                        // The checkbox itself and lastLogin are passed, so MoreLoginDialog can
                        // reflect the same agreement state and marker as this dialog.
                        MoreLoginDialog loginDialogMore = new MoreLoginDialog(getContext(), agreementCheckBox, lastLogin);
                        loginDialogMore.setLoginCallback(loginCallback);
                        loginDialogMore.show();
                }
            });

            loginOthers.addView(view);
            moreAdded = true;
            return;
        }
        // The icon resource is looked up by name from the item config at build time.
        int iconId = GetResUtils.getDrawableId(getContext(), itemText.getIconId());

        View view = createLoginItemView(itemText, iconId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("EDF", "mThirdPartLoginCallBack = " + loginCallback);
                LogUtils.i("EDF", "itemText.getLoginType() = " + itemText.getLoginType());
                // VISITOR and GUEST share one path. If the stored tourist-bind flag is true, a
                // notice is shown first, and its confirm opens registration with the
                // "VISITOR_DIALOG" type instead of logging in.
                if ("VISITOR".equals(itemText.getLoginType()) || "GUEST".equals(itemText.getLoginType())) {
                    Global.isNeedNewTourist = SharedPreferencesUtils.getBooleanValueFormXML(getContext(),
                            "TOURIST_BIND_STATE_FILE",
                            "TOURIST_BIND_EMAIL");
                    LogUtils.i("EDF", "isNeedNewTourist = " + Global.isNeedNewTourist);
                    if (Global.isNeedNewTourist) {
                        LoginNoticeDialog tipDialog = new LoginNoticeDialog(getContext());
                        tipDialog.setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tipDialog.dismiss();
                            }
                        });
                        tipDialog.setConfirmListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                LoginViewConfig accountLogin = new LoginViewConfig("VISITOR_DIALOG");
                                showAccountLogin(accountLogin);
                                tipDialog.dismiss();
                            }
                        });
                        tipDialog.setTipText(getActivity().getString(R.string.dialog_login_register_new_guest));
                        tipDialog.show();
                        return;
                    }
                    
                    // With no bind flag, a new tourist is sent to registration first, whose cancel
                    // still reports this item's type. A returning tourist is dispatched at once.
                    boolean isnewTourist = isNewTourist();
                    LogUtils.i("EDF", "isnewTourist = " + isnewTourist );
                    if (isnewTourist) {
                        showAccountLogin(itemText);
                    } else {
                        dispatchLoginItem(itemText);
                    }
                }else if("CUSTOMER".equals(itemText.getLoginType())||
                        "ACCOUNT".equals(itemText.getLoginType())){
                    ToastUtils.show(getContext(), "该登录方式无需配置");
                }else {
                    // When no callback is set, clicks on these items do nothing. dispatchLoginItem
                    // repeats the null check inside its confirm path.
                    if (loginCallback != null) {
                            dispatchLoginItem(itemText);
                    }
                }
            }
        });

        loginOthers.addView(view);
        itemCount++;
    }

    /**
     * 登录
     */
    public final void showAccountLogin(LoginViewConfig loginType) {

        // Cancelling registration falls back to the chosen login type, so the user can still log
        // in that way. Success always reports "OTHER" and closes this dialog.
        RegisterDialog registerDialog = new RegisterDialog(getContext());
        registerDialog.setCancelListener(new RegisterDialog.CancelCallback() {
            @Override
            public void onCancel() {
                loginCallback.onLoginSelected(loginType.getLoginType());
            }
        });
        registerDialog.setSuccessListener(new LoginListener() {
            @Override
            public void onSuccess(String userName, String data) {
                // 登录成功，处理登录信息
                AccountPsdLoginBean resultBean= JSON.parseObject(data, new TypeReference<AccountPsdLoginBean>(){});
                LoginUtils.handleAccountLogin(getActivity(), userName, LoginType.ACCOUNT_PSD_LOGIN_TYPE, resultBean);
                LoginViewConfig itemText = new LoginViewConfig("OTHER");
                loginCallback.onLoginSelected(itemText.getLoginType());
                LoginDialog.this.dismiss();
            }

            @Override
            public void onFailure(String errMsg) {
            }
        });
        registerDialog.show();
    }


    /**
     * 派发登录系列
     */
    public final void dispatchLoginItem(LoginViewConfig itemType) {

        // Same agreement gate as loginWithAccount. Confirming checks the box and then reports the
        // item's login type.
        if (!agreementCheckBox.isChecked()) {
            ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(),
                    GetResUtils.getString(getContext(), "btn_cancel"));
            confirmDialog.setOnConfirmListener(() -> {
                agreementCheckBox.setChecked(true);
                if (loginCallback != null) {
                    loginCallback.onLoginSelected(itemType.getLoginType());
                }
            });
            confirmDialog.show();
        } else {
            if (loginCallback != null) {
                loginCallback.onLoginSelected(itemType.getLoginType());
            }
        }
    }

    public final View createLoginItemView(LoginViewConfig item, int iconId, View.OnClickListener onClickListener) {
        // Inflated without a parent, so the LayoutParams set below are what loginOthers uses.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.edf_dialog_login_item_view, null);

        LogUtils.i("EDF", "createLoginItemView = " + view);

        RelativeLayout layout = view.findViewById(R.id.edf_login_item_layout_top);
        LogUtils.i("EDF", "lastlogin = " + lastLogin +" itemText.getLoginType() = " + item.getLoginType());
        // INVISIBLE rather than GONE keeps the marker's space, so every item keeps the same size.
        if (lastLogin.equals(item.getLoginType())) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.INVISIBLE);
        }
        // For the "more" entry, the equality test above is replaced by whether lastLogin sits
        // among the types at index 4 or higher.
        if (item.getLoginType().equals("more")) {
           if (isLastLoginInMore()) {
               layout.setVisibility(View.VISIBLE);
           } else {
               layout.setVisibility(View.INVISIBLE);
           }
        }
        ImageView imageView = view.findViewById(R.id.login_item_icon);
        imageView.setImageResource(iconId);
        view.setOnClickListener(onClickListener);
        // Each item is a fixed 40 by 40 dp cell in the horizontal loginOthers row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LoginViewConfig.dpToPx(getContext(), 40), LoginViewConfig.dpToPx(getContext(), 40));
        view.setLayoutParams(params);
        return view;
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public static interface LoginCallback {
        public void onLoginSelected(String login);
    }

    public final void setLoginType(int loginType) {
        // Logs the previous code, because the assignment comes after this line.
        LogUtils.i("EDF_SDK", "setLoginType = " + this.loginType);
        this.loginType = loginType;
        // These codes map to the type names used by LoginViewConfig. Any unknown code clears lastLogin,
        // so no item gets the marker.
        switch (loginType) {
            // Account and password logins map to "CUSTOMER". Its item never triggers a login
            // itself, but it can still carry the marker.
            case LoginType.GOOGLE_LOGIN_TYPE:
                lastLogin = "GOOGLE";
                break;
            case LoginType.FACEBOOK_LOGIN_TYPE:
                lastLogin = "FACEBOOK";
                break;
            case LoginType.HUAWEI_LOGIN_TYPE:
                lastLogin = "HUAWEI";
                break;
            case LoginType.LINE_LOGIN_TYPE:
                lastLogin = "LINE";
                break;
            case LoginType.TOURIST_LOGIN_TYPE:
                lastLogin = "VISITOR";
                break;
            case LoginType.ACCOUNT_PSD_LOGIN_TYPE:
                lastLogin = "CUSTOMER";
                break;
            case LoginType.TWITTER_LOGIN_TYPE:
                lastLogin = "TWITTER";
                break;
            case LoginType.GOOGLE_WEB_LOGIN_TYPE:
                lastLogin = "GOOGLE_WEB";
                break;
            default:
                lastLogin = "";
                break;
        }
        LogUtils.i("EDF_SDK", "setLoginType = " + lastLogin);
    }


    public void openWebUrl(String url) {
        // A null or empty URL, such as an unset Global.retrievePasswordUrl, makes the
        // forget-password link do nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        GameCenterManager.getInstance().gotoWebManagerCenter(getActivity(), url);
    }

    public void loginByChannel(final String channelAccountName,
                               final String password) {
        // The request runs with the activity as context, and its outcome arrives through the
        // LoginListener below.
        LoginRequests.customerLoginWithCallback(getActivity(), channelAccountName, password, new LoginListener() {
            @Override
            public void onSuccess(String userName, String data) {
                AccountPsdLoginBean resultBean= JSON.parseObject(data, new TypeReference<AccountPsdLoginBean>(){});
                // The typed account name is stored instead of the userName returned by the
                // request. The caller then sees "OTHER" and this dialog closes.
                LoginUtils.handleAccountLogin(getActivity(), channelAccountName, LoginType.ACCOUNT_PSD_LOGIN_TYPE, resultBean);
                LoginViewConfig itemText = new LoginViewConfig("OTHER");
                loginCallback.onLoginSelected(itemText.getLoginType());
                LoginDialog.this.dismiss();
            }

            @Override
            public void onFailure(String errMsg) {
                // errMsg is expected to be a JSON ResultBean. Its msg field is what the user sees.
                ResultBean bean = JSON.parseObject(errMsg, new TypeReference<ResultBean>(){});
                ToastUtils.show(getActivity(), bean.getMsg());
            }
        });
    }
}
