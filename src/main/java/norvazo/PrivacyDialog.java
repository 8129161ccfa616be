/*
 * Shows a consent dialog that must be accepted before the SDK goes on, with an agreement page in a
 * WebView, a privacy checkbox, an optional age checkbox and links to the agreement pages. initView
 * binds the views, applies the PrivacyTextBean flags and copies the bean's agreement HTML and URLs
 * into this dialog and the shared Global fields. initData then fills link tokens in the HTML with
 * those URLs and loads it. Button and row clicks in onClick decide the outcome, which reaches the
 * caller only through Callback, while show, accept and reject events are also logged through
 * CommonUtils.
 */
package norvazo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.CommonUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.BaseDialog;
import com.torrevan.logic.R;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.bean.response.PrivacyTextBean;
import com.torrevan.logic.manager.impl.ApiSDKManager;

/**
 * initData reads webView and agreementHtml, and both are assigned in initView, so initView has to
 * run before initData or loading the page fails on a null WebView.
 */
public class PrivacyDialog extends BaseDialog implements View.OnClickListener {

    public final Activity activity;
    /**
     * Supplies the agreement HTML, the agreement URLs, the starting checkbox states and the flags
     * for the logo and the age row.
     */
    public final PrivacyTextBean privacyBean;
    public final Callback callback;

    public Button refuseButton;
    public Button agreeButton;
    public WebView webView;

    /**
     * Starts as the bean's agreement HTML in initView, falls back to defaultHtml in initData when
     * that is null or empty, and is then rewritten in place as each link token is replaced.
     */
    public String agreementHtml;
    /**
     * Fallback agreement page, used when the bean's agreement is empty. The href values
     * userAgreementUrl, privacyAgreementUrl and childRuleUrl are plain tokens that initData swaps
     * for the configured URLs.
     */
    public final String defaultHtml = "<header><meta http-equiv='Content-Type'content='text/html; charset=UTF-8'><meta name='viewport'content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'></header>" +
            "<div style='color: #000;font-size: 16px;font-weight: bold;text-align: center;'>用户服务协议和隐私政策</div>" +
            "<div style='font-size: 14px;line-height: 26px;text-align: left;margin-top: 15px;'>感谢您使用本游戏。在您使用本游戏服务前，请您务必阅读并充分理解<a href='userAgreementUrl'style='color:#F29948;'>《游戏用户协议》</a>和<a href='privacyAgreementUrl'style='color:#F29948;text-decoration: underline;'>《隐私政策》</a>的条款内容。</div>" +
            "<div style='font-size: 14px;line-height: 26px;text-align: left;margin-top: 15px;'>如果您未满14周岁，您还需要通知您的监护人共同阅读<a href='childRuleUrl'style='color:#F29948;'>《儿童信息保护规则与监护人须知》</a>。</div>" +
            "<div style='font-size: 14px;line-height: 26px;text-align: left;margin-top: 15px;'>关于<a href='privacyAgreementUrl'style='color:#F29948;text-decoration: underline;'>《隐私政策》</a>我们特别向您说明：</div>" +
            "<div style='font-size: 14px;line-height: 26px;text-align: left;margin-top: 15px;'>根据合法，正当，必要的原则，在您使用我们服务过程中，为向您提供基本的游戏服务，并识别帐号异常状态、了解产品适配性、保障游戏服务的网络及运营安全，以维护前述基本功能的正常运行，我们可能会直接或者间接地收集、存储关于您使用的服务以及使用方式的信息并将这些信息进行关联。</div>" +
            "<div style='font-size: 14px;line-height: 26px;text-align: left;margin-top: 15px;'>我们收集这些信息是为了向您提供我们基本服务和基础功能，如您拒绝提供上述权限将可能导致您无法使用游戏服务。</div>" +
            "<div style='font-size: 14px;line-height: 26px;text-align: left;margin-top: 15px;'>如您已详细阅读并同意<a href='userAgreementUrl'style='color:#F29948;'>《游戏用户协议》</a>，<a href='privacyAgreementUrl'style='color:#F29948;text-decoration: underline;'>《隐私政策》</a>和<a href='childRuleUrl'style='color:#F29948;'>《儿童信息保护规则与监护人须知》</a>，请点击“同意”开始使用我们的服务。</div>";
    public CheckBox privacyCheckBox;
    public CheckBox ageCheckBox;
    public LinearLayout privacyCheckLayout;
    public LinearLayout ageCheckLayout;
    public TextView userAgreementText;
    public TextView privacyText;
    public TextView ageText;

    public PrivacyDialog(Activity activity, PrivacyTextBean privacyBean, Callback callback) {
        super(activity, "BeforePrivacyDialog");
        this.activity = activity;
        this.privacyBean = privacyBean;
        this.callback = callback;
        this.setLayoutByName("edf_privacy_dialog", "edf_privacy_dialog");
    }

    @Override
    public void initData() {
        // TextUtils.isEmpty is true for both null and "", so a bean without agreement text still
        // gets the built-in page.
        if (TextUtils.isEmpty(agreementHtml)) {
            agreementHtml = defaultHtml;
        }
        // Substitute the link placeholders in the HTML with the configured URLs
        if (!TextUtils.isEmpty(Global.userPrivacyAgreementUrl)) {
            // String.replace swaps every occurrence, so all three privacyAgreementUrl hrefs in
            // defaultHtml change at once; when the configured URL is empty the literal token stays
            // as the href.
            agreementHtml = agreementHtml.replace("privacyAgreementUrl", Global.userPrivacyAgreementUrl);
        }
        if (!TextUtils.isEmpty(Global.userAgreementUrl)) {
            agreementHtml = agreementHtml.replace("userAgreementUrl", Global.userAgreementUrl);
        }
        // Unlike the other two URLs, the child-rule URL is read straight from the bean rather than
        // from Global.
        if (!TextUtils.isEmpty(privacyBean.getChildRuleUrl())) {
            agreementHtml = agreementHtml.replace("childRuleUrl", privacyBean.getChildRuleUrl());
        }
        // With a null base URL the page has no real origin, so only the already substituted
        // absolute URLs lead anywhere.
        webView.loadDataWithBaseURL(null, agreementHtml, "text/html", "utf-8", null);
        WebSettings webSettings = webView.getSettings();
        // Fixing text zoom at 100 keeps the page layout from growing with the system font-size
        // setting.
        webSettings.setTextZoom(100);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // Links inside the agreement open in the SDK's web page instead of this WebView
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.i("edf_sdk", "url == " + url);
                ApiSDKManager.getInstance().gotoWebManagerCenter(PrivacyDialog.this.activity, url, true);
                // Returning true stops the WebView from navigating, so the agreement page stays on
                // screen after a link is opened elsewhere.
                return true;
            }
        });
    }

    @Override
    public void initView() {
        // Views are found by resource name through GetResUtils, so these id strings must match the
        // layout named in the constructor.
        refuseButton = findViewById(GetResUtils.getId(this.activity, "edf_privacy_refuse_btn"));
        refuseButton.setOnClickListener(this);
        agreeButton = findViewById(GetResUtils.getId(this.activity, "edf_privacy_agree_btn"));
        agreeButton.setOnClickListener(this);
        webView = findViewById(GetResUtils.getId(this.activity, "edf_privacy_des_web"));
        ImageView imageView = findViewById(GetResUtils.getId(this.activity, "edf_login_title_logo"));
        privacyCheckBox = findViewById(GetResUtils.getId(this.activity, "privacy_and_useragreement_checkbox"));
        ageCheckBox = findViewById(GetResUtils.getId(this.activity, "thirteen_year_old_checkbox"));
        privacyCheckLayout = findViewById(GetResUtils.getId(this.activity, "privacy_and_useragreement_checkbox_layout"));
        privacyCheckLayout.setOnClickListener(this);
        ageCheckLayout = findViewById(GetResUtils.getId(this.activity, "thirteen_year_old_checkbox_layout"));
        ageCheckLayout.setOnClickListener(this);
        userAgreementText = findViewById(GetResUtils.getId(this.activity, "useragreement_text"));
        userAgreementText.setOnClickListener(this);
        privacyText = findViewById(GetResUtils.getId(this.activity, "privacy_text"));
        privacyText.setOnClickListener(this);
        // ageText gets no click listener; only its surrounding row toggles the age checkbox.
        ageText = findViewById(GetResUtils.getId(this.activity, "thirteen_year_old_text"));
        // Must come after ageText is assigned just above, since highlightAgeText writes into it.
        highlightAgeText();
        privacyCheckBox.setChecked(privacyBean.isClickAgreement());
        ageCheckBox.setChecked(privacyBean.isAgeConfirmationButtonStatus());
        // GONE also removes the row from layout, and onClick uses the same flag to decide whether
        // the age box is required.
        ageCheckLayout.setVisibility(privacyBean.isShowAgeConfirmationButton() ? View.VISIBLE : View.GONE);
        if (privacyBean.isShowLogo()) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // Copies into the static Global fields, overwriting earlier values even when the bean's
        // URL is empty; initData and the text-link clicks read these fields later.
        agreementHtml = privacyBean.getAgreement();
        Global.userAgreementUrl = privacyBean.getUserAgreementUrl();
        Global.userPrivacyAgreementUrl = privacyBean.getPrivacyAgreementUrl();
    }

    @Override
    public void onClick(View v) {
        if (v == refuseButton) {
            // Refusal is logged as "first" as soon as the button is pressed, before the user
            // confirms it in the tip dialog.
            CommonUtils.aliYunSls_privacy_agreement_reject(this.activity, "first");
            TipDialog tipDialog = new TipDialog(getContext());
            // The cancel button carries the "refuse" text: it logs "retain" and reports false
            // through the callback.
            tipDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                    CommonUtils.aliYunSls_privacy_agreement_reject(PrivacyDialog.this.activity, "retain");
                    PrivacyDialog.this.callback.onAgreementResult(false);
                }
            });
            // The confirm button carries the "keep" text and only closes the tip, so the consent
            // dialog stays open for another choice.
            tipDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                }
            });
            tipDialog.setContentText(this.activity.getString(R.string.privacy_policy_refuse_tip_content));
            tipDialog.setCancelText(this.activity.getString(R.string.privacy_policy_refuse_tip_refuse));
            tipDialog.setConfirmText(this.activity.getString(R.string.privacy_policy_refuse_tip_keep));
            tipDialog.show();
        }
        if (v == agreeButton) {
            // Without the age row only the privacy box must be checked; with it both boxes must
            // be, e.g. privacy checked and age unchecked shows the terms toast and keeps the
            // dialog open.
            if (!privacyBean.isShowAgeConfirmationButton()) {
                if (this.privacyCheckBox.isChecked()) {
                    // The dialog is dismissed before the callback runs, then acceptance is logged.
                    dismiss();
                    this.callback.onAgreementResult(true);
                    CommonUtils.aliYunSls_privacy_agreement_accept(this.activity);
                } else {
                    Context context = this.activity;
                    ToastUtils.show(context, context.getString(R.string.login_user_terms_tips));
                }
            } else {
                if (this.privacyCheckBox.isChecked() && ageCheckBox.isChecked()) {
                    dismiss();
                    this.callback.onAgreementResult(true);
                    CommonUtils.aliYunSls_privacy_agreement_accept(this.activity);
                } else {
                    Context context = this.activity;
                    ToastUtils.show(context, context.getString(R.string.login_user_terms_tips));
                }
            }
        }
        // Tapping anywhere on the row toggles its checkbox, so a tap on the row flips the state
        // once.
        if (v == privacyCheckLayout) {
            privacyCheckBox.setChecked(!privacyCheckBox.isChecked());
        }
        if (v == ageCheckLayout) {
            ageCheckBox.setChecked(!ageCheckBox.isChecked());
        }
        // Opens whatever URL initView stored in Global, which may be empty if the bean had none.
        if (v == userAgreementText) {
            ApiSDKManager.getInstance().gotoWebManagerCenter(this.activity, Global.userAgreementUrl, true);
        }
        if (v == privacyText) {
            ApiSDKManager.getInstance().gotoWebManagerCenter(this.activity, Global.userPrivacyAgreementUrl, true);
        }
    }

    @Override
    public void show() {
        // The show event is logged only after the base dialog has been shown.
        super.show();
        CommonUtils.aliYunSls_privacy_agreement_show(activity);
    }

    public final void highlightAgeText() {
        String fullText = activity.getString(R.string.more_than_thirteen_years_old);
        SpannableString spannableString = new SpannableString(fullText);
        int startIndex = fullText.indexOf("13");
        int endIndex = startIndex + 2;
        // When "13" is absent indexOf gives -1 and the text is set with no colour span.
        if (startIndex != -1) {
            int highlightColor = Color.parseColor("#F29947");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(highlightColor);
            spannableString.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ageText.setText(spannableString);
    }

    /**
     * Receives true after a valid agree click, or false when refusal is confirmed in the tip
     * dialog.
     */
    public interface Callback {
        void onAgreementResult(boolean agreed);
    }
}
