/*
 * Shows the birth year and month taken in the previous step for confirmation, then either cancels
 * or submits them before payment starts. Refuse dismisses the dialog and reports code 1006 with
 * the failure string to PayManager's pay listener. Agree formats year and month as yyyy-MM and
 * wraps that string, together with the role and server ids from the pre-order parameters, into a
 * request bean. That bean is posted as JSON. A failed request forwards its result to the pay
 * listener, while the callback's onFinish starts PayFlow.startPay with the same pre-order
 * parameters.
 */
package aldebex;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.net.api.ApiPaths;
import app.net.api.HwApiClient;

import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.google.gson.Gson;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.BaseDialog;
import com.torrevan.logic.R;
import com.torrevan.logic.login.bean.request.JpPrivacyApplyBean;
import com.torrevan.logic.login.bean.request.UserAge;
import com.torrevan.logic.login.bean.response.JpPrivacyResult;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.pay.PayFlow;
import com.torrevan.logic.pay.PayParams;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Created by JpLegalNoticeDialog only after it has checked that both strings are digits, that the
 * year is not after the current year and that the month is between 1 and 12.
 */
public class JpLegalConfirmDialog extends BaseDialog {
    public final Activity activity;
    public final String year;
    public final String month;
    /**
     * Supplies the role and server ids for the age request and is passed unchanged to
     * PayFlow.startPay.
     */
    public final PayParams.PreOrderParamBean preOrderParam;

    public JpLegalConfirmDialog(Activity activity, String year, String month, PayParams.PreOrderParamBean preOrderParamBean) {
        super(activity, "JpLegalNoticeConfirmDialog");
        this.activity = activity;
        this.year = year;
        this.month = month;
        this.preOrderParam = preOrderParamBean;
        setLayoutByName("edf_jp_legal_notice_confirm_dialog", "edf_jp_legal_notice_confirm_dialog");
    }

    @Override
    public void initView() {
        final EditText yearEditText = findViewById(GetResUtils.getId(activity, "jp_legal_confirm_content_text_date_year"));
        final EditText monthEditText = findViewById(GetResUtils.getId(activity, "jp_legal_confirm_content_text_date_mouth"));
        // These fields are for display only: the request below uses the constructor's year and
        // month, not whatever these fields hold when agree is tapped.
        yearEditText.setText(year);
        monthEditText.setText(month);


        Button btnCancel = findViewById(GetResUtils.getId(activity, "jp_legal_confirm_refuse_btn"));
        Button btnConfirm = findViewById(GetResUtils.getId(activity, "jp_legal_confirm_agree_btn"));

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Payment is not started here; the pay listener receives code 1006 with the
                // failure string instead.
                PayManager.payCallBackListener.onPayListener(1006, GetResUtils.getString(activity, "pay_result_failed"));
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing comes first, so the dialog is gone whichever branch or callback
                // follows.
                dismiss();
                if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(month)) {
                    Calendar cal = Calendar.getInstance();
                    // first day of the month, so setting the month never rolls over
                    cal.set(Calendar.DAY_OF_MONTH, 1);
                    // parseInt relies on the earlier dialog having passed digit-only strings.
                    // Because the day was set to 1 first, every month from 1 to 12 stays inside
                    // its own year.
                    cal.set(Calendar.YEAR, Integer.parseInt(year));
                    // Calendar months are zero-based
                    cal.set(Calendar.MONTH, Integer.parseInt(month) - 1);
                    // Produces a four-digit year, a hyphen and a zero-padded month, so month 7
                    // becomes 07. Locale.US keeps the digits ASCII whatever the device locale is.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.US);
                    String birthMonth = sdf.format(cal.getTime());

                    UserAge userAge = new UserAge();
                    userAge.setBirthday(birthMonth);
                    userAge.setRoleId(preOrderParam.getRoleId());
                    userAge.setServerId(preOrderParam.getServerId());
                    JpPrivacyApplyBean jpPrivacyApplyBean = new JpPrivacyApplyBean();
                    jpPrivacyApplyBean.setUserAge(userAge);
                    // Gson serialises the bean's fields into the JSON body sent below.
                    String requestJson = new Gson().toJson(jpPrivacyApplyBean);

                    // The request is posted to ApiPaths.ANTI_ADDICT_AGE, and the result arrives
                    // through the GsonCallback overrides below.
                    HwApiClient.getInstance().postWithTokenAndQuery(activity, ApiPaths.ANTI_ADDICT_AGE, requestJson, new GsonCallback<ResultBean<JpPrivacyResult>>() {
                        @Override
                        public void onFailure(ResultBean<JpPrivacyResult> data) {
                            // On failure the server's code and message go to the pay listener
                            // instead of starting payment; a request with no answer fails as 1006.
                            if (data == null) {
                                PayManager.payCallBackListener.onPayListener(1006, GetResUtils.getString(activity, "pay_result_failed"));
                                return;
                            }
                            PayManager.payCallBackListener.onPayListener(data.getCode(), data.getMsg());
                        }

                        @Override
                        public void onFinish(ResultBean<JpPrivacyResult> data) {
                            // Payment starts from onFinish, with the same pre-order parameters and
                            // the same pay listener used by the refuse path.
                            PayFlow.startPay(activity, preOrderParam, PayManager.payCallBackListener);
                        }
                    });
                } else {
                    // Reached only when the constructor got an empty year or month. A toast is
                    // shown, nothing is reported to the pay listener and the dialog is already
                    // dismissed.
                    String error = activity.getString(R.string.jp_legal_content_text_null);
                    ToastUtils.show(activity, error);
                }
            }
        });
    }

    /**
     * Nothing to load here; all setup happens in initView.
     */
    @Override
    public void initData() {

    }
}
