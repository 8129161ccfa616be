/*
 * Drives consumable in-app purchases through HMS IAP and reports each result to the server as a
 * cached receipt. One shared instance is set up by init, which stores the activity and reporter
 * and then consumes purchases still owned from earlier sessions. A purchase starts with
 * checkEnvThenPurchase, which runs createPurchaseIntent only after the environment check passes,
 * and the payment screen's result must be forwarded to onActivityResult. There a successful
 * purchase becomes report JSON through createReportCache, is added to the upload cache and is
 * handed to consumeAndReport, which uploads, consumes and recharges. The payload, price and
 * currency fields are shared between these steps and overwritten by each.
 */
package solvolix;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.CommonUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.pay.OrderReportParams;
import com.torrevan.logic.pay.billing.BillingManger;
import com.torrevan.logic.pay.billing.GoogleReceiptReporter;
import com.torrevan.logic.pay.hwiap.HuaweiReceipt;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.support.api.client.Status;
import com.tencent.mmkv.MMKV;

import org.json.JSONException;

public class HuaweiPurchaseHelper {
    public static final String TAG = "HMSCoreIAP";
    /**
     * The two request codes let onActivityResult tell the login resolution apart from the payment
     * screen; they must differ from any other request code the host activity handles.
     */
    public static final int RESOLUTION_REQUEST_CODE = 1060;
    public static final int PURCHASE_REQUEST_CODE = 1061;
    /**
     * Used by every IAP client call except the environment check, and by the callbacks; the
     * activity parameter of checkEnvThenPurchase serves only that check and its error handling.
     */
    public Activity activity;
    public GoogleReceiptReporter receiptReporter;
    /**
     * payload, price and currency are rewritten by onActivityResult and createReportCache;
     * consumeAndReport reads payload and price only when its callback fires, so it sees the latest
     * values written.
     */
    public String payload;
    public long price;
    public String currency;

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and the JVM's
     * class initialization makes that happen once.
     */
    public static class InstanceHolder {
        public static HuaweiPurchaseHelper instance = new HuaweiPurchaseHelper();
    }

    public static HuaweiPurchaseHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Must run before any other method, since activity and receiptReporter are set only here. The
     * query afterwards picks up consumables that are still owned from earlier sessions and reports
     * them.
     */
    public void init(Activity activity) {
        this.activity = activity;
        receiptReporter = new GoogleReceiptReporter();
        queryOwnedPurchases();
    }

    /**
     * Must be called from the host activity's onActivityResult, since the payment and login
     * screens are started with the request codes above.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RESOLUTION_REQUEST_CODE) {
            if (data != null) {
                int errCode = IapClientHelper.parseRespCodeFromIntent(data);
                String carrierId = IapClientHelper.parseCarrierIdFromIntent(data);
            }
        } else if (requestCode == PURCHASE_REQUEST_CODE) {
            // Without result data nothing is reported and no callback is made.
            if (data == null) {
                Log.e("onActivityResult", "data is null");
                return;
            }
            PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);

            int errCode = purchaseResultInfo.getReturnCode();
            String errMsg = purchaseResultInfo.getErrMsg();
            // Success caches and consumes; cancel and unlisted codes report 60000 with the
            // message; an already-owned product and return code -1 query owned purchases again, so
            // the pending item gets consumed and reported.
            switch (errCode) {
                case OrderStatusCode.ORDER_STATE_SUCCESS:
                    String purchaseData = purchaseResultInfo.getInAppPurchaseData();
                    String purchaseSignature = purchaseResultInfo.getInAppDataSignature();
                    InAppPurchaseData inAppPurchaseData = null;
                    try {
                        inAppPurchaseData = new InAppPurchaseData(purchaseData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String purchaseToken = inAppPurchaseData.getPurchaseToken();
                    this.price = inAppPurchaseData.getPrice();
                    this.currency = inAppPurchaseData.getCurrency();
                    // The payload comes from MMKV, not from the purchase data, under the same key
                    // createReportCache uses for the order id.
                    this.payload = MMKV.defaultMMKV().decodeString("HUAWEI_BILLING_CURRENT_PAYLOAD", null);
                    // Status "0" marks a successful purchase in the report.
                    String json = createReportCache("0", purchaseData, payload);
                    receiptReporter.addToUploadCache(json);
                    consumeAndReport(purchaseToken);

                    break;
                case OrderStatusCode.ORDER_STATE_CANCEL:
                    PayManager.getInstance().payCallbackHandler(activity, 60000, purchaseResultInfo.getErrMsg());
                    break;
                case OrderStatusCode.ORDER_PRODUCT_OWNED:
                    queryOwnedPurchases();
                    break;
                case -1:
                    queryOwnedPurchases();
                    break;
                default:
                    PayManager.getInstance().payCallbackHandler(activity, 60000, purchaseResultInfo.getErrMsg());
                    break;
            }
            // This runs in addition to the switch: a cancel, for example, both sends the 60000
            // callback and caches an error report with no purchase data, which is uploaded at
            // once; each entry the reporter returns is removed from the cache whatever its state.
            if (purchaseResultInfo.getReturnCode() != OrderStatusCode.ORDER_STATE_SUCCESS) { //不成功的时候 直接上传报错
                this.payload = MMKV.defaultMMKV().decodeString("HUAWEI_BILLING_CURRENT_PAYLOAD", null);
                String json = createReportCache(String.valueOf(purchaseResultInfo.getReturnCode()), null, payload);
                receiptReporter.addToUploadCache(json);
                receiptReporter.uploadCachedReceipts(activity, new BillingManger.ConsumeListener() {
                    @Override
                    public void consumeState(int state, String result) {
                        LogUtils.w("normalConsume() error code report:  " + state);
                        receiptReporter.removeFromUploadCache(result);
                    }
                });
            }
        }
    }

    /**
     * A failed environment check goes to handleIapException; on success createPurchaseIntent runs
     * with the field activity, so init must already have been called.
     */
    public void checkEnvThenPurchase(Activity activity, String payload, String productId) {
        Task<IsEnvReadyResult> task = Iap.getIapClient(activity).isEnvReady();
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                handleIapException(e, activity);
            }
        });
        task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                //环境检测成功之后才去真正创建产品
                createPurchaseIntent(payload, productId);
            }
        });
    }

    /**
     * Only IapApiException is acted on: a not-logged-in status with a resolution opens the login
     * screen, whose result comes back under RESOLUTION_REQUEST_CODE, and an unsupported region is
     * reported through payCallbackHandler. Other status codes and other exceptions produce no
     * callback.
     */
    public final void handleIapException(Exception e, Activity activity) {
        if (e instanceof IapApiException) {
            IapApiException iapApiException = (IapApiException) e;
            Status status = iapApiException.getStatus();
            if (status.getStatusCode() == OrderStatusCode.ORDER_HWID_NOT_LOGIN) {
                // call startResolutionForResult to make HUAWEI ID APP pop up the login page.
                if (status.hasResolution()) {
                    try {
                        status.startResolutionForResult(activity, RESOLUTION_REQUEST_CODE);
                    } catch (IntentSender.SendIntentException sendIntentException) {
                        sendIntentException.printStackTrace();
                    }
                }
            } else if (status.getStatusCode() == OrderStatusCode.ORDER_ACCOUNT_AREA_NOT_SUPPORTED) {
                // prompt the user that the current region does not support HUAWEI IAP
                PayManager.getInstance().payCallbackHandler(activity, status.getStatusCode(), status.getErrorString());
            }
        }
    }


    /**
     * Requests a consumable purchase of productId and carries payload as the developer payload. A
     * successful task with a resolution opens the payment screen, whose result returns to
     * onActivityResult under PURCHASE_REQUEST_CODE; without one, or if starting it fails, the
     * status code and error string are reported instead.
     */
    public final void createPurchaseIntent(String payload, String productId) {
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId);
        req.setPriceType(IapClient.PriceType.IN_APP_CONSUMABLE);
        req.setDeveloperPayload(payload);

        Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntent(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                Status status = result.getStatus();
                if (status.hasResolution()) {
                    try {
                        status.startResolutionForResult(activity, PURCHASE_REQUEST_CODE);
                    } catch (IntentSender.SendIntentException exp) {
                        PayManager.getInstance().payCallbackHandler(activity, status.getStatusCode(), status.getErrorString());
                    }
                } else {
                    PayManager.getInstance().payCallbackHandler(activity, status.getStatusCode(), status.getErrorString());
                }
            }
        })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof IapApiException) {
                            IapApiException apiException = (IapApiException) e;
                            Status status = apiException.getStatus();
                            int returnCode = apiException.getStatusCode();
                            PayManager.getInstance().payCallbackHandler(activity, returnCode, status.getErrorString());
                        } else {
                            // Exceptions outside the IAP API carry no status code, so the
                            // exception's hash code is sent as the code.
                            PayManager.getInstance().payCallbackHandler(activity, e.hashCode(), e.getMessage());
                        }
                    }
                });
    }

    /**
     * Fetches consumables the user still owns and, for each, caches a status "0" report and calls
     * consumeAndReport, the same path a fresh successful purchase takes. Failures go straight to
     * payCallbackHandler.
     */
    public final void queryOwnedPurchases() {
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(IapClient.PriceType.IN_APP_CONSUMABLE);

        Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(ownedPurchasesReq);

        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                //返回非空才进行处理
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        // The data and signature lists are read with the same index, so they are
                        // taken to be parallel.
                        String inAppSignature = result.getInAppSignature().get(i);
                        InAppPurchaseData inAppPurchaseDataBean = null;
                        try {
                            inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String purchaseToken = inAppPurchaseDataBean.getPurchaseToken();

                        // Every owned item is reported with the one payload currently stored in
                        // MMKV, not with a payload of its own.
                        String payload = MMKV.defaultMMKV().decodeString("HUAWEI_BILLING_CURRENT_PAYLOAD", null);
                        //创建上报本地
                        String json = createReportCache("0", inAppPurchaseData, payload);
                        receiptReporter.addToUploadCache(json);
                        consumeAndReport(purchaseToken);
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                    PayManager.getInstance().payCallbackHandler(activity, returnCode, apiException.getMessage());
                } else {
                    PayManager.getInstance().payCallbackHandler(activity, e.hashCode(), e.getMessage());
                }
            }
        });
    }

    /**
     * 自动消耗方法，以下该代码为消耗品消耗方案
     */
    public final void consumeOwnedPurchase(String purchaseToken) {
        // Consuming marks the purchase as used so the same consumable can be bought again. Results
        // are only logged and nothing is retried here, so a purchase whose consume fails stays
        // owned and is picked up again by queryOwnedPurchases, as init does.
        ConsumeOwnedPurchaseReq consumeOwnedPurchaseReq = new ConsumeOwnedPurchaseReq();
        consumeOwnedPurchaseReq.setPurchaseToken(purchaseToken);
        Task<ConsumeOwnedPurchaseResult> task =
                Iap.getIapClient(activity).consumeOwnedPurchase(consumeOwnedPurchaseReq);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                LogUtils.e(" customConsumeForText, consumeOwnedPurchaseResult"+result.getConsumePurchaseData()+" ,success");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Consume fail
                LogUtils.e(" customConsumeForText, error"+e.getMessage());
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    apiException.getStatus();
                    apiException.getStatusCode();
                }
            }
        });
    }

    /**
     * 充值请求业务逻辑
     */
    public void recharge(String orderId, long price) {
        // Does nothing unless ConstantUtils.payParams is set; money, amount type, CpOrderId and
        // goods id come from it, while orderId, which consumeAndReport passes as the payload,
        // fills two arguments, with "HUAWEI" as a further argument.
        if (ConstantUtils.payParams != null) {
            CommonUtils.recharge(activity, ConstantUtils.payParams.getMoney(), ConstantUtils.payParams.getAmountType(),
                    ConstantUtils.payParams.getCpOrderId(), orderId, orderId, ConstantUtils.payParams.getGoodId(), "HUAWEI",null
            );
        }
    }


    /**
     * Consumption is driven by the reporter's callback, so a purchase is consumed only after that
     * callback receives a non-empty result.
     */
    public final void consumeAndReport(String purchaseToken) {
        receiptReporter.uploadCachedReceipts(activity, new BillingManger.ConsumeListener() {
            @Override
            public void consumeState(int state, String result) {
                // An empty result does nothing. Each non-empty result removes that cached receipt,
                // consumes the purchase, then calls recharge and reports success code 2 with the
                // current payload and price fields.
                if (!TextUtils.isEmpty(result)) {
                    receiptReporter.removeFromUploadCache(result);
                    consumeOwnedPurchase(purchaseToken);

                    recharge(payload, price);

                    PayManager.getInstance().payCallbackHandler(activity, 2,
                            GetResUtils.getString(activity, "pay_result_paySuccess"));
                }
            }
        });
    }

    /**
     * Builds the JSON report that the receipt reporter uploads. The order id is the MMKV value
     * under HUAWEI_BILLING_CURRENT_PAYLOAD, falling back to the payload argument when that key is
     * absent.
     */
    public final String createReportCache(String errorCode, String inAppPurchaseData, String payload) {

        OrderReportParams orderReportParams = new OrderReportParams();
        orderReportParams.setOrderId(MMKV.defaultMMKV().decodeString("HUAWEI_BILLING_CURRENT_PAYLOAD", payload));
        orderReportParams.setClientStatus(errorCode+"");  //因为有可能是针对错误的上报
        // The feepoint id is stored in MMKV with the payload itself as the key; a missing or empty
        // value gives 0, a non-numeric value gives 0 after the parse fails, and "12" gives 12.
        String feepointId = MMKV.defaultMMKV().decodeString(payload);

        if (feepointId == null || feepointId.isEmpty()) {
            orderReportParams.setFeepointId(0);
        } else {
            try {
                orderReportParams.setFeepointId(Integer.parseInt(feepointId));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                orderReportParams.setFeepointId(0);
            }
        }

        HuaweiReceipt huaweiReceipt = new HuaweiReceipt();

        InAppPurchaseData parsedData = null;
        // Null data, as in error reports, skips parsing; data that fails to parse is logged and
        // likewise leaves currency and amount unset.
        if (inAppPurchaseData != null) {
            try {
                parsedData = new InAppPurchaseData(inAppPurchaseData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (parsedData != null) {
            // Writes the shared price and currency fields as a side effect, and consumeAndReport's
            // callback later reads price for recharge.
            price = parsedData.getPrice();
            currency = parsedData.getCurrency();
            huaweiReceipt.setCurrency(currency);
            huaweiReceipt.setMoneyActual(price);
        }

        // The raw purchase string is stored unchanged and is null for error reports.
        huaweiReceipt.setReceipt(inAppPurchaseData);
        orderReportParams.setHuaweiReceipt(huaweiReceipt);

        String json = new Gson().toJson(orderReportParams);
        LogUtils.e("createReportCache  Report Data  ==== " + json);
        return json;
    }
}
