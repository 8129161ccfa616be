/*
 * Shows a registration dialog with two paths: a two-step email path (address and verification
 * code, then the password twice) and an account path (name, password, confirmation). currentTab is
 * the state that all the handlers share. It decides which form is visible, which checks the
 * validator runs, and what the register button does. A register click moves it from MODE_EMAIL to
 * MODE_EMAIL_VERIFY, and the tab clicks set it directly. Each submit first passes an agreement
 * check, then calls LoginRequests; on success it logs in with the same credentials through
 * successListener and dismisses the dialog. Server failures are mapped by code to inline error
 * labels.
 */
package dialog;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.torrevan.baselib.https.base.IGameCallBack;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.CommonUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.R;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.bean.response.AccountPsdLoginBean;

import java.util.ArrayList;
import java.util.List;

import util.DensityUtils;
import dalvinix.VerifyCodeTimer;
import login.LoginDialogHelper;
import norvazo.ConfirmDialog;
import fenlarex.LoginRequests;

/**
 * Acts as its own click listener: every view registered in setupClickableViews is routed into
 * onClick, which picks the action by view id.
 */
public class RegisterDialog extends BaseDialog implements View.OnClickListener {

    // 界面控件
    public LinearLayout dialogRoot, licenseLayout,buttonLayout,loginDialogContainer;
    public View indicatorView, footView;
    public ScrollView scrollView;
    public ImageView backButton, closeButton, emailClearButton, logoView,
            verifyCodeClearButton, password1ClearButton,
            password1ShowButton, password2ClearButton,
            password2ShowButton, accountClearButton,
            accountPasswordClearButton, accountPasswordShowButton,
            confirmAccountPasswordClearButton, confirmAccountPasswordShowButton;
    public TextView emailError, verifyError, emailTab, accountTab,
            password1Error, password2Error,
            accountError, accountPasswordError, confirmPasswordError;
    public LinearLayout emailForm, emailSecondForm, accountForm, notificationLayout;
    public EditText emailInput, verifyCodeInput, password1Input,
            password2Input, accountInput, accountPasswordInput,
            confirmAccountPasswordInput;
    public Button verifyButton, registerButton, cancelButton;
    public CheckBox licenseCheckBox, advertisingCheckBox;
    public TextView licenseText;

    // 状态字段
    public List<View> clickableViews = new ArrayList<>();
    /**
     * Read at run time by onClick's register branch and by every validator Runnable, so changing
     * it changes both the button's action and which fields gate it.
     */
    public int currentTab = MODE_EMAIL;
    // 指示器
    public float emailIndicatorX = 0;
    /**
     * Both indicator positions stay 0 until the first global layout computes them in pixels;
     * emailIndicatorX still being 0 is the signal that lets that computation run.
     */
    public float accountIndicatorX = 0;
    /**
     * Set once in initViews from the helper's screen height; every later height branch compares it
     * against 350 dp, so it must be set before any tab switch.
     */
    public float screenHeightDp = 0f;
    /**
     * Holds the time of the last click that was accepted, not the last click made; clicks ignored
     * by the debounce leave it unchanged.
     */
    public long lastClickTime = 0;

    /**
     * Invoked only from checkAgreementAndCancel, and only after the agreement box is checked,
     * either already or by confirming the prompt.
     */
    public interface CancelCallback  {
        void onCancel(); // 取消回调方法
    }
    /** 验证计时器 */
    public VerifyCodeTimer verifyCountdown;
    /** 成功回调 */
    public LoginDialog.LoginListener successListener;
    /** 取消回调 */
    public CancelCallback cancelListener;

    // 注册模式常量
    public static final int MODE_EMAIL = 0;
    /**
     * The second email step, reached only from MODE_EMAIL through a register click that passes the
     * address and code checks.
     */
    public static final int MODE_EMAIL_VERIFY = 1;
    /**
     * Set by the account tab; the validator and the register branch treat it exactly like
     * MODE_ACCOUNT_CONFIRM.
     */
    public static final int MODE_ACCOUNT = 2;
    /**
     * Entered only through setCancelListener; otherwise handled like MODE_ACCOUNT.
     */
    public static final int MODE_ACCOUNT_CONFIRM = 3;

    /** 构造 */
    public RegisterDialog(Context context) {
        // initViews runs first, so every view field is assigned before initWindow runs and before
        // a caller can reach setCancelListener or the click handlers.
        super(context);
        initViews();
        initWindow();
    }

    /**
     * 设置取消回调，并切换为仅账号注册模式
     */
    public void setCancelListener(CancelCallback cancelCallback) {
        // Must be called after construction, because it rewrites views that initViews created; it
        // also replaces any mode set so far, including a half-finished email step.
        this.cancelListener = cancelCallback;
        // With a weight sum of 2, the cancel button, now visible, shares the button row with the
        // register button.
        buttonLayout.setWeightSum(2); // 设置权重为2
        cancelButton.setVisibility(View.VISIBLE); //显现取消按钮
        // With the email tab gone, only the account tab stays clickable; clicking it sets
        // MODE_ACCOUNT, which validates and submits the same way.
        currentTab = MODE_ACCOUNT_CONFIRM;
        emailTab.setVisibility(View.GONE);  // 隐藏邮件tab
        indicatorView.setVisibility(View.INVISIBLE); // 隐藏指示器
        emailForm.setVisibility(View.GONE);
        emailSecondForm.setVisibility(View.GONE);
        accountForm.setVisibility(View.VISIBLE);
        notificationLayout.setVisibility(View.GONE);
        accountTab.setTextColor(Color.parseColor("#333333"));
        emailTab.setTextColor(Color.parseColor("#999999"));
        registerButton.setText(GetResUtils.getStringId(getContext(), "dialog_login_register"));
        // 处理dialog大小的变化
        if (screenHeightDp > 350) {
            // Above 350 dp the root and scroll area get a fixed 340 dp, the same height the
            // account tab click uses, compared with the 287 dp used for the email form.
            dialogRoot.getLayoutParams().height = DensityUtils.dpToPx(getContext(), 340);
            scrollView.getLayoutParams().height = DensityUtils.dpToPx(getContext(), 340);
        } else {
            // The heights derive from screenHeightDp; a value of 320 gives a 300 dp container and a
            // 235 dp scroll area.
            loginDialogContainer.getLayoutParams().height = DensityUtils.dpToPx(getContext(), screenHeightDp - 20);
            scrollView.getLayoutParams().height = DensityUtils.dpToPx(getContext(), screenHeightDp - 85);
        }
    }

    // 通知SDK开始账号注册（type参数未使用）
    public static void startAccountRegister(Context context, String type) {
        // Passes the fixed string "account" to the common utility; submitAccountRegister calls
        // this right before sending its register request.
        CommonUtils.sdkRegister_startV2(context, "account");
    }


    @Override
    public void onClick(View v) {
        // Debounce example: clicks at 1000 ms and 1300 ms are 300 ms apart, so the second one is
        // dropped; a third at 1600 ms is 600 ms after the last accepted click and goes through.
        long currentTime = System.currentTimeMillis();
        // 限制用户点击事件不能够在0.5秒内连续触发，防止用户多次点击造成的异常
        if(currentTime-lastClickTime<500){
            LogUtils.i("EDF_SDK", "click too fast");
            return;
        }
        lastClickTime = currentTime;
        // 后退按钮
        if (v.getId() == R.id.ivBack) {
            dismiss();
        }
        // 关闭按钮
        else if (v.getId() == R.id.ivClose) {
            dismiss();
        }
        // 验证码按钮
        else if (v.getId() == R.id.regDialogBtnVerify) {
            // 重置文本
            LoginDialogHelper.resetTextView(emailError);
            LoginDialogHelper.resetTextView(verifyError);
            if (TextUtils.isEmpty(emailInput.getText().toString())) {
                LoginDialogHelper.showErrorText(emailError, getString(R.string.dialog_login_register_email));
            }
            // 验证邮箱格式是否正确
            else if(!emailInput.getText().toString().matches("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")) {
                LoginDialogHelper.showErrorText(emailError, getString(R.string.dialog_login_register_email_incorrect));
            } else {
                // The code request is sent only when both local checks pass. Success starts the
                // button's countdown at 60 × 1000 = 60000 ms with 1000 ms ticks; failure puts the
                // server message under the email field.
                LoginRequests.sendEmailRegisterCode(getActivity(), emailInput.getText().toString(), new IGameCallBack<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean resultBean) {
                        verifyCountdown.startCountdown(60 * 1000, 1000);
                        // 已发送至邮箱
                        LogUtils.i("EDF_SDK", "获取验证码成功");
                        LogUtils.i("EDF_SDK", "resultBean = " + resultBean.toString());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LoginDialogHelper.showErrorText(emailError, msg);
                    }
                });
            }

        }
        // 邮箱注册标签
        else if (v.getId() == R.id.regDialogTabEmail) {
            // Returns to step one of the email path even from the password step; the password
            // fields are hidden but keep their text.
            emailForm.setVisibility(View.VISIBLE);
            emailSecondForm.setVisibility(View.GONE);
            accountForm.setVisibility(View.GONE);
            currentTab = MODE_EMAIL;
            // The account path hides the notification block unconditionally, so switching back has
            // to reapply the global setting.
            refreshNotificationVisibility();
            emailTab.setTextColor(Color.parseColor("#333333"));
            accountTab.setTextColor(Color.parseColor("#999999"));
            // The animation always starts from the indicator's current translation, so an
            // interrupted move continues from wherever the indicator is.
            animateTranslationX(indicatorView, accountIndicatorX, emailIndicatorX);
            registerButton.setText(GetResUtils.getStringId(getContext(), "dialog_login_register_next"));
            LogUtils.d("position:" + emailTab.getX() + "  " + emailInput.getY() + "  w = " + accountTab.getWidth());
            // 根据屏幕宽度进行弹性布局的修改
            if (screenHeightDp > 350) {
                // The same height rule as initViews: 287 dp when the screen is above 350 dp;
                // otherwise the screen height minus 20 dp for the container and minus 85 dp for
                // the scroll area.
                dialogRoot.getLayoutParams().height = DensityUtils.dpToPx(getContext(), 287);
                scrollView.getLayoutParams().height = DensityUtils.dpToPx(getContext(), 287);
            } else {
                loginDialogContainer.getLayoutParams().height = DensityUtils.dpToPx(getContext(), screenHeightDp - 20);
                scrollView.getLayoutParams().height = DensityUtils.dpToPx(getContext(), screenHeightDp - 85);
            }
            // Re-runs the validator now, because the enabled state of the register button was last
            // computed for the previous form's fields.
            createValidator().run();
        }
        // 账号注册标签
        else if (v.getId() == R.id.regDialogTabAccount) {
            emailForm.setVisibility(View.GONE);
            emailSecondForm.setVisibility(View.GONE);
            accountForm.setVisibility(View.VISIBLE);
            // The notification opt-in belongs to the email registration request only, so it is
            // hidden here whatever the global setting is.
            notificationLayout.setVisibility(View.GONE);
            currentTab = MODE_ACCOUNT;
            accountTab.setTextColor(Color.parseColor("#333333"));
            emailTab.setTextColor(Color.parseColor("#999999"));
            registerButton.setText(GetResUtils.getStringId(getContext(), "dialog_login_register"));
            animateTranslationX(indicatorView, emailIndicatorX, accountIndicatorX);
            // 根据屏幕宽度进行弹性布局的修改
            if (screenHeightDp > 350) {
                dialogRoot.getLayoutParams().height = DensityUtils.dpToPx(getContext(), 340);
                scrollView.getLayoutParams().height = DensityUtils.dpToPx(getContext(), 340);
            } else {
                loginDialogContainer.getLayoutParams().height = DensityUtils.dpToPx(getContext(), screenHeightDp - 20);
                scrollView.getLayoutParams().height = DensityUtils.dpToPx(getContext(), screenHeightDp - 85);
            }
            LogUtils.d("position:" + accountTab.getX() + "  " + accountTab.getY() + "  w = " + accountTab.getWidth());
            // Re-evaluates the button for the three account fields, since leaving the email tab
            // may have left it enabled from the email fields.
            createValidator().run();
        }
        // 取消按钮
        else if (v.getId() == R.id.regDialogBtnCancel) {
            // Cancel is only visible after setCancelListener, and it goes through the same
            // agreement prompt as the submit paths.
            checkAgreementAndCancel();
        }
        // 注册按钮
        else if (v.getId() == R.id.regDialogBtnRegister) {
            // (邮箱第1步) 邮箱第1步检查
            if (currentTab == MODE_EMAIL) {
                // 重置错误视图状态
                emailError.setVisibility(View.INVISIBLE);
                // Step one validates only locally. The code itself first reaches the server in
                // submitEmailRegister, so a wrong code shows up only after step two is submitted.
                verifyError.setVisibility(View.INVISIBLE);
                // 获取输入框内容
                String emailText = emailInput.getText().toString();
                String verifyText = verifyCodeInput.getText().toString();
                // 检查邮箱输入框
                if (TextUtils.isEmpty(emailText)) {
                    LogUtils.i("EDF_SDK", "email is empty");
                    LoginDialogHelper.showErrorText(emailError, getString(R.string.dialog_login_register_email));
                    return;
                }
                // The same address pattern as the verify-code button; both places must match or
                // the two checks could disagree.
                if (!emailInput.getText().toString().matches("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")) {
                    LogUtils.i("EDF_SDK", "email incorrect");
                    LoginDialogHelper.showErrorText(emailError, getString(R.string.dialog_login_register_email_incorrect));
                    return;
                }
                // 检查验证码输入框
                if (TextUtils.isEmpty(verifyText)) {
                    LogUtils.i("EDF_SDK", "verifycode isEmpty ");
                    LoginDialogHelper.showErrorText(verifyError, getString(R.string.dialog_login_register_email_verifycode));
                    return;
                }
                // The register button now submits rather than advancing; the validator is not
                // re-run here, so the button keeps the state it had on step one until a field
                // changes.
                emailForm.setVisibility(View.GONE);
                emailSecondForm.setVisibility(View.VISIBLE);
                accountForm.setVisibility(View.GONE);
                registerButton.setText(GetResUtils.getStringId(getContext(), "dialog_login_register"));
                currentTab = MODE_EMAIL_VERIFY;
            }
            // (邮箱第2步) 邮箱第2步提交注册
            else if (currentTab == MODE_EMAIL_VERIFY) {
                // Step two goes through the agreement check before any password validation.
                checkAgreementAndSubmitEmail(); // 邮箱注册
            }
            // (账号注册)
            else if (currentTab == MODE_ACCOUNT||currentTab == MODE_ACCOUNT_CONFIRM) {
                // MODE_ACCOUNT_CONFIRM, set by setCancelListener, submits the same way as the
                // account tab.
                checkAgreementAndSubmitAccount(); // 账号注册
            }
        }
        // 邮箱输入框清除按钮
        else if (v.getId() == R.id.regDialogEtEmailClear) {
            emailInput.setText("");
        }
        // 验证码输入框清除按钮
        else if (v.getId() == R.id.regDialogEtVerifyCodeClear) {
            verifyCodeInput.setText("");
        }
        // 第一个密码输入框清除按钮
        else if (v.getId() == R.id.regDialogEtPassword1Clear) {
            password1Input.setText("");
        }
        // 第一个密码输入框显示/隐藏按钮
        else if (v.getId() == R.id.regDialogEtPassword1Show) {
            // Each toggle pairs a password field with its own eye icon, so the four password
            // fields switch visibility independently.
            LoginDialogHelper.togglePasswordVisibility(password1Input, password1ShowButton);
        }
        // 第二个密码输入框清除按钮
        else if (v.getId() == R.id.regDialogEtPassword2Clear) {
            password2Input.setText("");
        }
        // 第二个密码输入框显示/隐藏按钮
        else if (v.getId() == R.id.regDialogEtPassword2Show) {
            LoginDialogHelper.togglePasswordVisibility(password2Input, password2ShowButton);
        }
        // 账号输入框清除按钮
        else if (v.getId() == R.id.regDialogEtAccountClear) {
            accountInput.setText("");
        }
        // 账号密码输入框清除按钮
        else if (v.getId() == R.id.regDialogEtAccountPasswordClear) {
            accountPasswordInput.setText("");
        }
        // 账号密码输入框显示/隐藏按钮
        else if (v.getId() == R.id.regDialogEtAccountPasswordShow) {
            LoginDialogHelper.togglePasswordVisibility(accountPasswordInput, accountPasswordShowButton);
        }
        // 确认账号密码输入框清除按钮
        else if (v.getId() == R.id.regDialogEtConfirmAccountPasswordClear) {
            confirmAccountPasswordInput.setText("");
        }
        // 确认账号密码输入框显示/隐藏按钮
        else if (v.getId() == R.id.regDialogEtConfirmAccountPasswordShow) {
            LoginDialogHelper.togglePasswordVisibility(confirmAccountPasswordInput, confirmAccountPasswordShowButton);
        }
    }

    //  监听dialog取消事件
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Wraps the caller's listener so that dismissal also detaches the layout listener; the
        // detach happens only if some caller sets a dismiss listener.
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The caller's listener runs first, and the observer is cleaned up afterward using
                // the layoutListener that initViews assigned.
                listener.onDismiss(dialog);
                emailTab.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(layoutListener);
            }
        });
    }

// ===================================================================
//                              内部接口
// ===================================================================

    /**
     * 账号-邮箱回调接口
     */
    public interface RegisterCallback {
        /**
         * Used by both register requests. The account flow passes the first success argument on as
         * the login name. Both flows parse the failure string as a ResultBean JSON object carrying
         * a code and a message.
         */
        void onSuccess(String account, String data);
        void onFailure(String response);
    }

// ===================================================================
//                              内部类设计
// ===================================================================

    /**
     * 自定义的弹性插值器 (弹回效果)
     * 用于Tab切换时的指示条动画
     */
    public class SpringInterpolator implements TimeInterpolator {
        /**
         * Values below 1 add a decaying sine wobble to the curve; 1 or above gives the plain cubic
         * ease-out.
         */
        public final float damping;  // 阻尼系数 (0-1)
        /**
         * Its square root is the wobble's base frequency: 100 gives 10 and 300 gives about 17.32.
         */
        public final float period;   // 周期性

        // 构造函数 (默认参数: 阻尼系数0.3, 周期性300)
        public SpringInterpolator() {
            // animateTranslationX does not use these defaults; it passes 0.25 and 100 explicitly.
            this(0.3f, 300f);
        }

        // 构造函数(自定义参数)
        public SpringInterpolator(float damping, float period) {
            this.damping = damping;
            this.period = period;
        }

        @Override
        public float getInterpolation(float input) {
            Math.sqrt(period * 1.0f);
            // With period 100, freq is 10; with damping 0.25, omega is sqrt(1 − 0.0625) × 10,
            // about 9.68.
            float freq = (float) Math.sqrt(period / 1);

            if (damping < 1) {
                // 欠阻尼（会有震荡）
                float omega = (float) Math.sqrt(1 - damping * damping) * freq;
                // Both ends are exact: at input 0 the result is 0, and at input 1 the (1 − input)
                // factor removes the wobble, giving 1. At 0.5 the cubic part is 0.875 and the
                // wobble adds under 0.001 in size, because exp(−6.25) is about 0.002.
                return (float) (1 - Math.pow(1 - input, 3)) +
                        (float) Math.exp(-damping * freq * input * 5) *
                                (float) Math.sin(omega * input * 5) *
                                (1 - input);
            } else {
                // Critically damped or overdamped settings skip the oscillation entirely.
                return (float) (1 - Math.pow(1 - input, 3));
            }
        }
    }


// ===================================================================
//                              界面初始化
// ===================================================================

    private void initViews() {
        // Resizing on the soft keyboard lets the scroll view shrink so that the focused field can
        // stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置布局内容
        setContentView(R.layout.edf_register_dialog);
        // 初始化控件
        dialogRoot = findViewById(R.id.edfRegisterDialog);
        backButton = findViewById(R.id.ivBack);
        closeButton = findViewById(R.id.ivClose);
        logoView = findViewById(R.id.loginDialogLogo);
        // The global flag decides the logo's visibility once, at construction; it is not re-read
        // later.
        if(Global.isShowLogo) logoView.setVisibility(View.VISIBLE);
        else logoView.setVisibility(View.GONE);
        loginDialogContainer = findViewById(R.id.loginDialog);
        scrollView = findViewById(R.id.scrollView);
        emailTab = findViewById(R.id.regDialogTabEmail);
        accountTab = findViewById(R.id.regDialogTabAccount);
        indicatorView = findViewById(R.id.regDialogIndicator);
        // 表单容器
        emailForm = findViewById(R.id.regDialogEmailForm);
        emailSecondForm = findViewById(R.id.regDialogEmailFormSecond);
        accountForm = findViewById(R.id.regDialogAccountForm);
        // 输入框
        emailInput = findViewById(R.id.regDialogEtEmail);
        verifyCodeInput = findViewById(R.id.regDialogEtVerifyCode);
        password1Input = findViewById(R.id.regDialogEtPassword1);
        password2Input = findViewById(R.id.regDialogEtPassword2);
        // 错误视图
        emailError = findViewById(R.id.regDialogTvEmailError);
        verifyError = findViewById(R.id.regDialogTvVerifyError);
        password1Error = findViewById(R.id.regDialogTvPasswordError1);
        password2Error = findViewById(R.id.regDialogTvPasswordError2);
        // 清除/显示按钮
        emailClearButton = findViewById(R.id.regDialogEtEmailClear);
        verifyCodeClearButton = findViewById(R.id.regDialogEtVerifyCodeClear);
        password1ClearButton = findViewById(R.id.regDialogEtPassword1Clear);
        password1ShowButton = findViewById(R.id.regDialogEtPassword1Show);
        password2ClearButton = findViewById(R.id.regDialogEtPassword2Clear);
        password2ShowButton = findViewById(R.id.regDialogEtPassword2Show);
        accountClearButton = findViewById(R.id.regDialogEtAccountClear);
        accountPasswordClearButton = findViewById(R.id.regDialogEtAccountPasswordClear);
        accountPasswordShowButton = findViewById(R.id.regDialogEtAccountPasswordShow);
        confirmAccountPasswordClearButton = findViewById(R.id.regDialogEtConfirmAccountPasswordClear);
        confirmAccountPasswordShowButton = findViewById(R.id.regDialogEtConfirmAccountPasswordShow);
        // 账号输入框及错误视图
        accountInput = findViewById(R.id.regDialogEtAccount);
        accountPasswordInput = findViewById(R.id.regDialogEtAccountPassword);
        confirmAccountPasswordInput = findViewById(R.id.regDialogEtConfirmAccountPassword);
        accountError = findViewById(R.id.regDialogTvAccountError);
        accountPasswordError = findViewById(R.id.regDialogTvAccountpwdError);
        confirmPasswordError = findViewById(R.id.regDialogTvConfirmPasswordError);
        // 按钮
        verifyButton = findViewById(R.id.regDialogBtnVerify);
        buttonLayout = findViewById(R.id.regDialogBtnLayout);
        cancelButton = findViewById(R.id.regDialogBtnCancel);
        registerButton = findViewById(R.id.regDialogBtnRegister);
        // 处理第二步的邮箱和公告
        notificationLayout = findViewById(R.id.advertisingAndNotificationLayout);
        // Called only after notificationLayout is found, because the method writes to that view.
        refreshNotificationVisibility();
        advertisingCheckBox = findViewById(R.id.advertisingAndNotification);
        // The opt-in box starts from a global default; submitEmailRegister turns it into 2 when
        // checked and 1 when not.
        advertisingCheckBox.setChecked(Global.defaultEmailNotifyStatus);
        licenseCheckBox = findViewById(R.id.loginDialogAgreelicense);
        licenseLayout = findViewById(R.id.loginDialogAgreelicenseLayout);
        licenseText = findViewById(R.id.loginDialogAgreelicenseText);

        // 处理键盘适配问题
        footView = findViewById(R.id.footView);
        // Each input is paired with its own error label, and all share the scroll view and footer
        // used for keyboard handling.
        LoginDialogHelper.bindFocusListener(getActivity(), emailInput, emailError,scrollView,footView);
        LoginDialogHelper.bindFocusListener(getActivity(), verifyCodeInput, verifyError,scrollView,footView);
        LoginDialogHelper.bindFocusListener(getActivity(), password1Input, password1Error,scrollView,footView);
        LoginDialogHelper.bindFocusListener(getActivity(), password2Input, password2Error,scrollView,footView);
        LoginDialogHelper.bindFocusListener(getActivity(), accountInput, accountError,scrollView,footView);
        LoginDialogHelper.bindFocusListener(getActivity(), accountPasswordInput, accountPasswordError,scrollView,footView);
        LoginDialogHelper.bindFocusListener(getActivity(), confirmAccountPasswordInput, confirmPasswordError,scrollView,footView);
        // 绑定输入框监听
        LoginDialogHelper.bindInputWatcher(emailInput, emailClearButton, createValidator());
        LoginDialogHelper.bindInputWatcher(verifyCodeInput, verifyCodeClearButton, createValidator());
        // 绑定密码输入框监听
        LoginDialogHelper.bindInputWatcherWithVisibleView(password1Input, password1ClearButton, password1ShowButton, createValidator());
        LoginDialogHelper.bindInputWatcherWithVisibleView(password2Input, password2ClearButton, password2ShowButton, createValidator());
        // 绑定账号输入框监听
        LoginDialogHelper.bindInputWatcher(accountInput, accountClearButton, createValidator());
        // 绑定账号密码输入框监听
        LoginDialogHelper.bindInputWatcherWithVisibleView(accountPasswordInput, accountPasswordClearButton, accountPasswordShowButton, createValidator());
        LoginDialogHelper.bindInputWatcherWithVisibleView(confirmAccountPasswordInput, confirmAccountPasswordClearButton, confirmAccountPasswordShowButton, createValidator());
        // 通用点击事件
        setupClickableViews();
        // 初始化位置指示器
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass but does real work only until emailIndicatorX becomes
                // non-zero.
                if (emailIndicatorX == 0) { // 确保只执行一次
                    // 计算邮箱标签下方的位置 (margin+宽 /2)
                    int indicatorWidth = DensityUtils.dpToPx(getContext(), 20);   // 指示器的宽度，px
                    int emailTabWidth = emailTab.getWidth(); // 邮箱tab的宽度(px)
                    // Centers the indicator under the tab. Example: at density 2 the indicator is
                    // 40 px, so a tab at x = 100 with width 200 gives 100 + (200 − 40) / 2 = 180.
                    // The subtraction is integer division, so an odd difference drops half a
                    // pixel.
                    emailIndicatorX = emailTab.getX() + (emailTabWidth - indicatorWidth) / 2;   // emailTab的位置加上(tab宽度-指示器宽度)的一半
                    // Reuses the email tab's width for the account tab, which centers correctly
                    // only while both tabs have the same width.
                    accountIndicatorX = accountTab.getX() + (emailTabWidth - indicatorWidth) /2;

                    // 设置初始宽度
                    ViewGroup.LayoutParams params = indicatorView.getLayoutParams();
                    params.width = indicatorWidth;
                    indicatorView.setLayoutParams(params);
                    // The first placement animates from 0, so the indicator slides in under the
                    // email tab on first layout.
                    animateTranslationX(indicatorView, 0, emailIndicatorX);
                }
            }
        };
        // The same listener object is kept in layoutListener so that the dismiss wrapper can
        // remove it.
        emailTab.getViewTreeObserver()
                .addOnGlobalLayoutListener(layoutListener);
        // 默认为禁用状态
        registerButton.setEnabled(false);

        //展示协议布局
        if(Global.isShowAgreement) licenseLayout.setVisibility(View.VISIBLE);
        else licenseLayout.setVisibility(View.GONE);
        // 使用协议
        if(Global.clickAgreement) licenseCheckBox.setChecked(true);
        else licenseCheckBox.setChecked(false);

        // 处理dialog大小的变化
        screenHeightDp = LoginDialogHelper.getScreenHeightDp(getActivity());
        if (screenHeightDp > 350) {
            LogUtils.i("screenHeightDp > 350");
            // On tall screens only the scroll area is sized at first, to 287 dp; the root height
            // is first set by a tab click or by setCancelListener.
            scrollView.getLayoutParams().height = DensityUtils.dpToPx(getContext(), 287);
        } else {
            LogUtils.i("screenHeightDp <= 350");
            // On short screens, for example 300 dp, the container becomes 280 dp and the scroll
            // area 215 dp.
            loginDialogContainer.getLayoutParams().height = DensityUtils.dpToPx(getContext(), screenHeightDp - 20);
            scrollView.getLayoutParams().height = DensityUtils.dpToPx(getContext(), screenHeightDp - 85);
        }

        // 监听软键盘的显示状态
        getWindow().getDecorView().getRootView().setOnApplyWindowInsetsListener((v, insets) -> {
            // Below API 30 the listener does nothing, so the two helper flags keep whatever values
            // they already had.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // 软键盘是否显示
                LoginDialogHelper.dialogShowing = insets.isVisible(WindowInsets.Type.ime());
                // 悬浮键盘 （如果键盘高度小于阈值，则认为是悬浮键盘）
                final int keyPadHeightMin = getFloatingThreshold();
                int keyboardHeight = insets.getInsets(WindowInsets.Type.ime()).bottom;
                // Stores whether the keyboard height is under the floating threshold, so a hidden
                // keyboard, with height 0, also stores true.
                LoginDialogHelper.softInputShown = keyboardHeight < keyPadHeightMin;
                LogUtils.i("EDF_SDK", "Tools.isImeVisible = "+LoginDialogHelper.dialogShowing);
                LogUtils.i("EDF_SDK", "Tools.isFloating = "+ LoginDialogHelper.softInputShown);
            }
            // The insets are returned unchanged, so the normal inset handling of the view still
            // applies.
            return insets;
        });
    }


    /**
     * 悬浮软键盘通常比较小，我们可以设置一个阈值，
     * 当键盘高度小于该阈值时，我们可以认为悬浮了
     */
    public final int getFloatingThreshold() {
        //取屏幕的显示尺寸
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Example: a 2400 px display gives a threshold of 960 px, so an 800 px keyboard counts as
        // below it.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // 设置键盘高度阈值为屏幕高度的 40%
        return (int) (displayMetrics.heightPixels * 0.4);
    }


//========================================= 方法区 ==========================================

    /**
     * 账号密码注册提交处理
     */
    public final void checkAgreementAndSubmitAccount() {
        // With the box unchecked, confirming the prompt checks it and submits; declining leaves
        // the dialog as it was.
        if (!licenseCheckBox.isChecked()) {
            ConfirmDialog tipsDialog = new ConfirmDialog(getActivity(), GetResUtils.getString(getContext(), "btn_cancel"));
            tipsDialog.setOnConfirmListener(() -> {
                // 用户确认后，勾选协议，继续注册
                licenseCheckBox.setChecked(true);
                // Called straight from the prompt, so the local field checks in
                // submitAccountRegister still run after confirmation.
                submitAccountRegister();
            });
            tipsDialog.show();
            return;
        }
        // 实际注册逻辑
        submitAccountRegister();
    }

    /**
     * 账号密码注册提交
     */
    public final void submitAccountRegister() {
        // 重置错误视图状态
        accountError.setVisibility(View.INVISIBLE);
        // Clears all three labels first, so only the first failing check below shows a message.
        accountPasswordError.setVisibility(View.INVISIBLE);
        confirmPasswordError.setVisibility(View.INVISIBLE);
        String account = accountInput.getText().toString();
        String password = accountPasswordInput.getText().toString();
        String confirmPassword = confirmAccountPasswordInput.getText().toString();
        // Checks run in order (name, password, confirmation, then equality) and stop at the first
        // failure.
        if (TextUtils.isEmpty(account)) {
            LoginDialogHelper.showErrorText(accountError, getString(R.string.account_error_msg));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            LoginDialogHelper.showErrorText(accountPasswordError, getString(R.string.psd_error_msg));
            return;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            LoginDialogHelper.showErrorText(confirmPasswordError, getString(R.string.psd_error_msg));
            return;
        }

        if(!password.equals(confirmPassword)){
            LoginDialogHelper.showErrorText(confirmPasswordError, getString(R.string.psd_not_same));
            return;
        }

        // Reported only after all local checks pass, right before the request goes out.
        startAccountRegister(getContext(),"account");
        // On success the first callback argument, not the typed name, is used to log in, together
        // with the typed password; the dialog is dismissed right after the login request starts.
        LoginRequests.customerRegisterWithCallback(getActivity(), account, password,new RegisterCallback() {
            @Override
            public void onSuccess(String resp, String data) {
                AccountPsdLoginBean accountPsdLoginBean = JSON.parseObject(data, new TypeReference<AccountPsdLoginBean>() {});
                // 注册成功，直接调用登陆接口
                LoginRequests.customerLoginWithCallback(
                        getActivity(),
                        resp,
                        password,
                        successListener
                );
                //关闭
                dismiss();
            }

            @Override
            public void onFailure(String resp) {
                // The failure string must parse as a ResultBean. Codes 2018 and 2001 put the
                // message under the account field and 2020 under the password field; any other
                // code shows nothing.
                ResultBean res = JSON.parseObject(resp, new TypeReference<ResultBean>() {});
                LogUtils.i("fail = " + res.getCode());
                if (res.getCode() == 2018) {
                    LoginDialogHelper.showErrorText(accountError, res.getMsg());
                } else if (res.getCode() == 2001) {
                    LoginDialogHelper.showErrorText(accountError, res.getMsg());
                } else if (res.getCode() == 2020) {
                    LoginDialogHelper.showErrorText(accountPasswordError, res.getMsg());
                }
            }
        });
    }

    /**
     * (邮箱第2步) 邮箱注册提交处理
     */
    public final void checkAgreementAndSubmitEmail() {
        // The same agreement gate as the account path; confirming the prompt both checks the box
        // and submits.
        if (!licenseCheckBox.isChecked()) {
            ConfirmDialog tipsDialog = new ConfirmDialog(getActivity(), GetResUtils.getString(getContext(), "btn_cancel"));
            tipsDialog.setOnConfirmListener(() -> {
                // 用户确认后，勾选协议，继续注册
                licenseCheckBox.setChecked(true);
                submitEmailRegister();
            });
            tipsDialog.show();
            return;
        }
        // 实际注册逻辑
        submitEmailRegister();
    }
    /**
     * (邮箱第2步) 提交邮箱注册
     */
    public final void submitEmailRegister() {

        // 重置错误视图状态
        password1Error.setVisibility(View.INVISIBLE);
        // Only the password labels are reset; the email and code labels from step one stay hidden
        // on this step.
        password2Error.setVisibility(View.INVISIBLE);

        final String email = emailInput.getText().toString();
        final String pwd = password1Input.getText().toString();
        final String pwd2 = password2Input.getText().toString();
        final String code = verifyCodeInput.getText().toString();

        // Checks stop at the first failure: first password empty, then second empty, then
        // mismatch.
        if (TextUtils.isEmpty(pwd)) {
            LogUtils.i("pwd is null");
            LoginDialogHelper.showErrorText(password1Error, getString(R.string.psd_error_msg));
            return;
        }
        if (TextUtils.isEmpty(pwd2)) {
            LogUtils.i("pwd2 is null");
            LoginDialogHelper.showErrorText(password2Error, getString(R.string.psd_error_msg));
            return;
        }
        if(!pwd.equals(pwd2)){
            LogUtils.i("!pwd.equals(pwd2)");
            LoginDialogHelper.showErrorText(password2Error, getString(R.string.psd_not_same));
            return;
        }
        // Sends the email, the password, the code from step one and the opt-in flag, which is 2
        // when the box is checked and 1 when not.
        LoginRequests.emailRegister(getActivity(), email, pwd, code,advertisingCheckBox.isChecked()?2:1, new RegisterCallback() {
            @Override
            public void onSuccess(String account, String data) {
                // Logs in with the typed email and password, not with the values the callback
                // returns.
                LoginRequests.customerLoginWithCallback(
                        getActivity(),
                        email,
                        pwd,
                        successListener
                );
                dismiss();
            }

            @Override
            public void onFailure(String resp) {
                ResultBean res = JSON.parseObject(resp, new TypeReference<ResultBean>() {});
                // Only failure code 2154 is handled: the UI goes back to step one the same way as
                // an email tab click, and the message goes under the code field. Any other code
                // leaves the password step showing with no message.
                LogUtils.i("fail = " + res.getCode());
                // 认证码不对
                if( res.getCode()==2154){
                    // ui回到第一页
                    emailForm.setVisibility(View.VISIBLE);
                    emailSecondForm.setVisibility(View.GONE);
                    accountForm.setVisibility(View.GONE);
                    currentTab = MODE_EMAIL;
                    refreshNotificationVisibility();
                    emailTab.setTextColor(Color.parseColor("#333333"));
                    accountTab.setTextColor(Color.parseColor("#999999"));
                    animateTranslationX(indicatorView, accountIndicatorX, emailIndicatorX);
                    registerButton.setText(GetResUtils.getStringId(getContext(), "dialog_login_register_next"));
                    LogUtils.d("position:" + emailTab.getX() + "  " + emailInput.getY() + "  w = " + accountTab.getWidth());
                    // 根据屏幕宽度进行弹性布局的修改
                    if (screenHeightDp > 350) {
                        dialogRoot.getLayoutParams().height = DensityUtils.dpToPx(getContext(), 287);
                        scrollView.getLayoutParams().height = DensityUtils.dpToPx(getContext(), 287);
                    } else {
                        loginDialogContainer.getLayoutParams().height = DensityUtils.dpToPx(getContext(), screenHeightDp - 20);
                        scrollView.getLayoutParams().height = DensityUtils.dpToPx(getContext(), screenHeightDp - 85);
                    }
                    createValidator().run();
                    // Shown after the validator runs, so the validator's reset of the email label
                    // cannot hide this code error.
                    LoginDialogHelper.showErrorText(verifyError, res.getMsg());
                }
            }
        });
    }

    /**
     * 带有同意协议检查的取消按钮点击事件
     */
    public final void checkAgreementAndCancel() {
        // 检查是否勾选了协议
        if (!licenseCheckBox.isChecked()) {
            // With no cancelListener set, neither branch dismisses, so cancel does nothing beyond
            // possibly checking the box.
            ConfirmDialog tipsDialog = new ConfirmDialog(getActivity(), GetResUtils.getString(getContext(), "btn_cancel"));
            tipsDialog.setOnConfirmListener(() -> {
                // 用户确认后，勾选协议，继续取消
                licenseCheckBox.setChecked(true);
                //取消
                if(cancelListener!=null){
                    // The callback runs before dismiss, so it sees the dialog still showing.
                    cancelListener.onCancel();
                    dismiss();
                }
            });
            tipsDialog.show();
        }else{
            //取消
            if(cancelListener!=null){
                cancelListener.onCancel();
                dismiss();
            }
        }
    }

    /**
     * 修改(隐藏/显示) 第二步的邮箱和公告
     */
    public final void refreshNotificationVisibility() {
        // 处理第二步的邮箱和公告
        if (Global.showEmailNotify) {
            // Read on every call, so a change to the global flag is applied at the next tab switch
            // or code-error reset.
            notificationLayout.setVisibility(View.VISIBLE);
        } else {
            notificationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置可点击视图监听
     */
    public final void setupClickableViews() {
        // 添加所有需要监听的视图
        clickableViews.add(backButton);
        // emailSecondForm and accountForm are registered too, but onClick has no branch for them,
        // so their clicks pass the debounce and then do nothing.
        clickableViews.add(closeButton);
        clickableViews.add(emailTab);
        clickableViews.add(accountTab);
        clickableViews.add(emailSecondForm);
        clickableViews.add(accountForm);
        clickableViews.add(verifyButton);
        clickableViews.add(registerButton);
        clickableViews.add(cancelButton);
        clickableViews.add(emailClearButton);
        clickableViews.add(verifyCodeClearButton);
        clickableViews.add(password1ClearButton);
        clickableViews.add(password1ShowButton);
        clickableViews.add(password2ClearButton);
        clickableViews.add(password2ShowButton);
        clickableViews.add(accountClearButton);
        clickableViews.add(accountPasswordClearButton);
        clickableViews.add(accountPasswordShowButton);
        clickableViews.add(confirmAccountPasswordClearButton);
        clickableViews.add(confirmAccountPasswordShowButton);

        // 设置点击监听
        for (View view : clickableViews) {
            // Null views are skipped, so a layout without one of these ids still initializes.
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
        // 初始化验证码按钮
        verifyCountdown = new VerifyCodeTimer(verifyButton);
        // 初始化协议文本
        LoginDialogHelper.setAgreementText(getActivity(),licenseText);
    }

    // ===================================================================
    //                              监听器设置
    // ===================================================================

    /**
     * Tab指示器的布局监听
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * 创建表单验证逻辑
     */
    public final Runnable createValidator() {
        // Returns a fresh Runnable on each call; it holds no state, so every copy behaves the
        // same.
        return () -> {
            // The button needs only non-empty fields; format checks only show hints and never
            // disable it.
            if (currentTab == MODE_EMAIL) {
                boolean email = emailInput.getText().length() > 0;
                boolean verify = verifyCodeInput.getText().length() > 0;
                registerButton.setEnabled(email && verify);
                // 验证邮箱账号
                boolean emailValid = LoginDialogHelper.isValidEmail(emailInput.getText().toString());
                if (!emailValid) {
                    // An empty field gets an empty hint, so the label clears instead of warning
                    // before the user types.
                    LoginDialogHelper.showHintText(emailError, emailInput.getText().length() > 0 ? getString(R.string.login_input_email_error) : "");
                } else {
                    LoginDialogHelper.resetTextView(emailError);
                }
            } else if (currentTab == MODE_EMAIL_VERIFY) {
                boolean pass1 = password1Input.getText().length() > 0;
                boolean pass2 = password2Input.getText().length() > 0;
                // Only the first password's format is checked here; the match between the two is
                // left to submitEmailRegister.
                registerButton.setEnabled(pass1 && pass2);
                // 验证密码是否合法
                boolean passwordValid = LoginDialogHelper.isAlphanumeric(password1Input.getText().toString());
                if (!passwordValid) {
                    LoginDialogHelper.showHintText(password1Error, password1Input.getText().length() > 0 ? getString(R.string.dialog_login_register_account_pwd_tip) : "");
                } else {
                    LoginDialogHelper.resetTextView(password1Error);
                }

            } else if (currentTab == MODE_ACCOUNT||currentTab == MODE_ACCOUNT_CONFIRM){
                boolean account = accountInput.getText().length() > 0;
                boolean pass = accountPasswordInput.getText().length() > 0;
                boolean confirmPass = confirmAccountPasswordInput.getText().length() > 0;
                // All three account fields must be non-empty; the name and both passwords each get
                // their own format hint.
                registerButton.setEnabled(account && pass && confirmPass);
                // 验证用户名是否合法
                boolean accountValid = LoginDialogHelper.isValidUsername(accountInput.getText().toString());
                if (!accountValid) {
                    LoginDialogHelper.showHintText(accountError, accountInput.getText().length() > 0 ? getString(R.string.dialog_login_register_account_tip) : "");
                } else {
                    LoginDialogHelper.resetTextView(accountError);
                }
                // 验证密码是否合法
                boolean passwordValid = LoginDialogHelper.isAlphanumeric(accountPasswordInput.getText().toString());
                if (!passwordValid) {
                    LoginDialogHelper.showHintText(accountPasswordError, accountPasswordInput.getText().length() > 0 ? getString(R.string.dialog_login_register_account_pwd_tip) : "");
                } else {
                    LoginDialogHelper.resetTextView(accountPasswordError);
                }
                // 验证确认密码是否合法
                boolean confirmPasswordValid = LoginDialogHelper.isAlphanumeric(confirmAccountPasswordInput.getText().toString());
                if (!confirmPasswordValid) {
                    LoginDialogHelper.showHintText(confirmPasswordError, confirmAccountPasswordInput.getText().length() > 0 ? getString(R.string.dialog_login_register_account_pwd_tip) : "");
                } else {
                    LoginDialogHelper.resetTextView(confirmPasswordError);
                }
            }
        };
    }

    /**
     * 应用平移动画(用于指示器的平移)
     */
    public final void animateTranslationX(View view, float startX, float endX) {
        LogUtils.i("move form = "+ startX + " to = "+endX);
        // A single target value makes the animation start from the view's current translationX.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", endX);
        animator.setDuration(300);// 设置动画时长
        // 300 ms with damping 0.25 and period 100 gives the fast, lightly wobbling slide worked
        // out in getInterpolation.
        animator.setInterpolator(new SpringInterpolator(0.25f, 100));// 设置插值器
        animator.start();// 启动动画
    }

// ===================================================================
//                              提取方法
// ===================================================================

    /** 获取资源 */
    public final String getString(int resId) {
        // Resolves through the dialog's context, so the strings follow the current locale of that
        // context.
        return getContext().getString(resId);
    }

// ===================================================================
//                              setter
// ===================================================================

    /** 设置成功回调 */
    public void setSuccessListener(LoginDialog.LoginListener successListener) {
        // Read only when a register request succeeds, so setting it any time before that is
        // enough.
        this.successListener = successListener;
    }
}
