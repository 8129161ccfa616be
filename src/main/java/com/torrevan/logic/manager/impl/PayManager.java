/*
 * Coordinates in-app payment around a singleton. doPay checks the login token and the listener,
 * then wraps the caller's listener. The wrapper forwards each result and keeps a cached
 * "payFailCount". doPay stores the wrapper in a static field and starts PayFlow, either directly
 * or after an age check when Global.isNeedShowLocalJPPrivacy is set. payCallbackHandler turns raw
 * payment flags into the public codes below and sends them through that stored wrapper, so results
 * are dropped until doPay has set it. startCenterBilling first creates a server order, then feeds
 * its order id into doPay.
 */
package com.torrevan.logic.manager.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.net.api.ApiPaths;
import app.net.api.HwApiClient;

import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.google.gson.Gson;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.CommonUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.bean.request.JpPrivacyApplyBean;
import com.torrevan.logic.login.bean.request.UserAge;
import com.torrevan.logic.login.bean.response.JpPrivacyResult;
import com.torrevan.logic.login.ui.WebManagerCenterActivity;
import com.torrevan.logic.pay.CenterOrder;
import com.torrevan.logic.pay.PayFlow;
import com.torrevan.logic.pay.PayParams;
import com.safedk.android.utils.Logger;

import aldebex.JpLegalNoticeDialog;

import java.util.Set;

import storage.CacheUtils;

import norvazo.RepurchaseDialog;
import norvazo.TouristNoticeDialog;

public class PayManager {

    /**
     * Activity from the latest doPay call; the wrapper uses it for cache access, and
     * payCallbackHandler uses it for the success notice. It stays null until doPay passes its
     * checks.
     */
    private Activity mActivity;
    /**
     * Public result codes handed to listeners; payCallbackHandler maps raw flags onto them, e.g.
     * raw 1 becomes PAYCANCEL 1003, while TOKENEXPIRED keeps the raw value 206.
     */
    public static final int PAYNOORDER = 1001;
    public static final int PAYCHECKING = 1002;
    public static final int PAYCANCEL = 1003;
    public static final int PAYSUCCESS = 1004;
    public static final int PAYBACKSUCCESS = 1005;
    public static final int GOOGLEFAILEDCODE = 1006;
    public static final int JPANTIFAILCODE = 1007;
    public static final int TOKENEXPIRED = 206;
    /**
     * Static and shared by every caller; each doPay replaces it, and payCallbackHandler returns
     * early while it is null.
     */
    public static PayCallBackListener payCallBackListener;
    public static PayParams.PreOrderParamBean preOrderParamBean;

    /**
     *  支付结果回调
     * */
    public interface PayCallBackListener{
        void onPayListener(int code,String msg);
    }

    /**
     * Holder idiom: INSTANCE is built the first time PayInstances is loaded, so every call returns
     * the same object.
     */
    public static PayManager getInstance(){
        return PayManager.PayInstances.INSTANCE;
    }

    /**
     * Without a token or a listener the user only sees a toast; nothing is stored and no payment
     * starts.
     */
    public void doPay(final Activity activity, PayParams.PreOrderParamBean preOrderParams , PayCallBackListener callBackListener){
        if(TextUtils.isEmpty(Global.USER_TOKEN)){
            ToastUtils.show(activity, GetResUtils.getString(activity,"pay_warring_tips"));
            return;
        }
        if(callBackListener==null){
            ToastUtils.show(activity, GetResUtils.getString(activity,"pay_callback_warring"));
            return;
        }
        this.mActivity = activity;
        // The wrapper, not callBackListener, is what payCallbackHandler and JpPrivacySetting later
        // call.
        this.payCallBackListener = new PayCallBackListener() {
            @Override
            public void onPayListener(final int code, String msg) {
                LogUtils.d("payCallbackHandler code = " + code + " msg = " + msg);
                // 向原来的回调里添加记录失败
                callBackListener.onPayListener(code, msg);
                // 除0、1、2、3和1004以外的结果都记为一次失败
                boolean recordFail = true;
                // Codes 0, 1, 2, 3 and PAYSUCCESS do not count as failures; anything else does,
                // e.g. PAYCANCEL 1003 is outside the list, so it is counted.
                switch (code){
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case PAYSUCCESS:
                        recordFail=false;
                        break;
                }
                LogUtils.d("recordFail failCount = "+recordFail );
                // Both PAYSUCCESS 1004 and code 2 clear the stored failure count before the
                // failure check runs.
                if(code==PAYSUCCESS){
                    CacheUtils.reset(PayManager.this.mActivity,"payFailCount");
                }
                if(code==2){
                    CacheUtils.reset(PayManager.this.mActivity,"payFailCount");
                }
                // Only for counted failures: the cached value is incremented, and then, if the key
                // exists, written again with the failing code.
                if(recordFail){
                    CacheUtils.increment(PayManager.this.mActivity,"payFailCount");
                    if(CacheUtils.contains(PayManager.this.mActivity,"payFailCount")){
                        CacheUtils.put(PayManager.this.mActivity,"payFailCount",String.valueOf(code));
                    }
                }
            }
        };
        preOrderParamBean = preOrderParams;
        // With the flag set, the age check decides whether a notice dialog or the payment comes
        // next.
        if(Global.isNeedShowLocalJPPrivacy){
            JpPrivacySetting(activity,preOrderParams, this.payCallBackListener);
        }else {
            PayFlow.startPay(activity, preOrderParams, this.payCallBackListener);
        }
    }
    //查询账号绑定信息，需要时显示游客提示弹窗
    public void goServerCheckAccountNeedNotice(Activity activity) {

        // The returned account types are not inspected; only Global.isNeedShowTouristGuid decides
        // whether the tourist dialog opens.
        ApiSDKManager.getInstance().AccountBindMsgQuery(activity, new ApiSDKManager.BindQueryListener() {

            @Override
            public void bindMsg(Set<String> accountType) {
                if(Global.isNeedShowTouristGuid) {
                    // The dialog's state changes are ignored.
                    new TouristNoticeDialog(activity, new TouristNoticeDialog.TouristNoticeListener() {
                        @Override
                        public void stateChange(int state, String msg) {
                        }
                    },false).show();

                }

            }
        });
    }

    //pay上下文 ，flag支付状态 ，msg描述
    public void payCallbackHandler(Context context , int flag, String msg) {
        LogUtils.d("payCallbackHandler state = " + flag + " msg = " + msg);
        // RepurchaseDialog is told about every flag, even when no listener is set and the method
        // returns next.
        RepurchaseDialog.notifyPayStatus(flag);

        if(PayManager.payCallBackListener==null){
            return;
        }
        // Every flag except 2 is reported as a charge failure, including cancel 1 and checking 0.
        // A null ConstantUtils.payParams stops the method here, so the listener is not called.
        if ((flag != 2)) {
            if(ConstantUtils.payParams == null ){
                return;
            }
            CommonUtils.aliYunSls_clientChargeFail(context,
                    String.valueOf(flag), msg,
                    ConstantUtils.payParams.getGoodId(),
                    ConstantUtils.payParams.getCpOrderId(),
                    ConstantUtils.payParams.getCpOrderId());
        }
        // Raw flags not listed below reach the listener unchanged, with the original msg.
        switch (flag) {
            case 206:
                //Token过期
                payCallBackListener.onPayListener(TOKENEXPIRED,GetResUtils.getString(context,"pay_result_tokenExpired"));
                break;
            case 1:
                //取消支付
                payCallBackListener.onPayListener(PAYCANCEL,GetResUtils.getString(context,"pay_result_unPay"));
                break;
            case 0:
                //支付确认中
                payCallBackListener.onPayListener(PAYCHECKING,GetResUtils.getString(context,"pay_result_payChecking"));
                break;
            // Both raw 4420 and 4421 become JPANTIFAILCODE with the generic failure text.
            case 4420:
            case 4421:
                payCallBackListener.onPayListener(JPANTIFAILCODE,GetResUtils.getString(context,"pay_result_failed"));
                break;
            case 1006:
                //支付失败
                payCallBackListener.onPayListener(GOOGLEFAILEDCODE,GetResUtils.getString(context,"pay_result_failed"));
                break;
            case 3:
                //回执成功
                payCallBackListener.onPayListener(PAYBACKSUCCESS,GetResUtils.getString(context,"pay_result_payBackSuccess"));
                break;
            case 2:
                // 支付成功
                goServerCheckAccountNeedNotice(this.mActivity);
                payCallBackListener.onPayListener(PAYSUCCESS,GetResUtils.getString(context,"pay_result_paySuccess"));
                break;
            case -1:
                //无订单号
                payCallBackListener.onPayListener(PAYNOORDER,GetResUtils.getString(context,"pay_result_noOrder"));
                break;
            default:
                payCallBackListener.onPayListener(flag, msg);
                break;
        }
    }

    /**中心计费，统一下单接口启动充值*/
    public void startCenterBilling( Activity activity,String contractCode, PayParams.CenterPreOrderParamBean centerParams, PayCallBackListener callBackListener) {
        // Posts centerParams as JSON to ORDER_PRE with the given token and contractCode;
        // callBackListener is called directly, so it must not be null.
        HwApiClient.getInstance().postWithExplicitTokenAndQuery(activity, Global.USER_TOKEN, contractCode,ApiPaths.ORDER_PRE,new Gson().toJson(centerParams), new GsonCallback<ResultBean<CenterOrder>>() {

            @Override
            public void onFailure(ResultBean<CenterOrder> result) {
                callBackListener.onPayListener(result.getCode(), result.getMsg());
            }

            @Override
            public void onFinish(ResultBean<CenterOrder> result) {
                // Only code 200 counts as a created order. The server's order id becomes
                // cpOrderId, and role, server, good and currency fields are copied from
                // centerParams, e.g. feepointId 12 becomes "12".
                if (result != null && result.getCode() == 200) {
                    CommonUtils.aliYunSls_chargeStart(activity,result.getData().getOrderId());
                    PayParams.PreOrderParamBean sdkPayParams = new PayParams.PreOrderParamBean();
                    sdkPayParams.setCpOrderId(result.getData().getOrderId());
                    sdkPayParams.setRoleId(centerParams.getRoleId());
                    sdkPayParams.setRoleName(centerParams.getRoleName());
                    sdkPayParams.setServerId(centerParams.getServerId());
                    sdkPayParams.setServerName(centerParams.getServerName());
                    sdkPayParams.setFeePointId(String.valueOf(centerParams.getFeepointId()));
                    sdkPayParams.setGoodName(centerParams.getPropName());
                    sdkPayParams.setCpExtendParam(centerParams.getCpExtendParam());
                    sdkPayParams.setGoodId(centerParams.getPropId());
                    sdkPayParams.setUserId(Global.USER_ID);
                    sdkPayParams.setCurrency(centerParams.getCurrency());
                    sdkPayParams.setRegion(centerParams.getRegion());
                    sdkPayParams.setCpNotifyUrl("https://payment.example/pay/notify/sdk");
                    // doPay runs its token and listener checks again and wraps callBackListener
                    // like any direct payment.
                    doPay(activity, sdkPayParams, callBackListener);
                } else {
                    // A non-200 server result goes straight to the caller's listener with its own
                    // code and message.
                    callBackListener.onPayListener(result.getCode(), result.getMsg());
                }
            }
        });
    }


    /**
     * Sends roleId and serverId to ANTI_ADDICT_AGE. When the server says the age must be reported,
     * it shows JpLegalNoticeDialog with the order params; otherwise it starts PayFlow at once.
     * Request failures go to the static wrapper that doPay set just before.
     */
    private void JpPrivacySetting(Activity activity, PayParams.PreOrderParamBean preOrderParamBean, PayCallBackListener payCallBackListener) {
        UserAge userAgeBean=new UserAge();
        userAgeBean.setBirthday("");
        userAgeBean.setRoleId(preOrderParamBean.getRoleId());
        userAgeBean.setServerId(preOrderParamBean.getServerId());
        JpPrivacyApplyBean applyBody=new JpPrivacyApplyBean();
        applyBody.setUserAge(userAgeBean);
        HwApiClient.getInstance().postWithTokenAndQuery(activity, ApiPaths.ANTI_ADDICT_AGE, new Gson().toJson(applyBody), new GsonCallback<ResultBean<JpPrivacyResult>>() {

            @Override
            public void onFailure(ResultBean<JpPrivacyResult> result) {
                PayManager.payCallBackListener.onPayListener(result.getCode(), result.getMsg());
            }

            @Override
            public void onFinish(ResultBean<JpPrivacyResult> result) {
                // Any exception here, such as missing data in the result, is only printed, and no
                // listener receives a result.
                try {
                    /*true: 需要上报
                      false：无需上报*/
                    if (result.getData().isShouldReportAge()) {
                        // The dialog is built on the UI thread because this callback may not run
                        // on it.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JpLegalNoticeDialog noticeDialog = new JpLegalNoticeDialog(activity,preOrderParamBean);
                                noticeDialog.show();
                            }
                        });

                    }else {
                        //无需上报年龄，直接发起支付
                        PayFlow.startPay(activity,preOrderParamBean,payCallBackListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }




    /**
     * Only holds the singleton; its private constructor blocks other instances.
     */
    public static class PayInstances {
        public final static PayManager INSTANCE = new PayManager();

        private PayInstances(){}
    }

    /**
     * Private so that getInstance is the only way to obtain a PayManager.
     */
    private PayManager(){}

    /**
     * Opens WebManagerCenterActivity on payUrl; the "isPay" extra set to true marks it as a
     * payment page.
     */
    public void turnToPay(String payUrl, Context context){
        Intent intent = new Intent(context, WebManagerCenterActivity.class);
        intent.putExtra("loadUrl",payUrl);
        intent.putExtra("isPay",true);
        startActivity(context, intent);
    }

    // 记录调用日志后启动页面，intent为空时不做处理
    public static void startActivity(Context context, Intent intent) {
        // The fixed log line is written before the null check, so it appears even when nothing
        // starts.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
