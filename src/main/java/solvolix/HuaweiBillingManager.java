/*
 * Implements the Huawei IAP payment channel. It registers itself under channel id 5, places a
 * pre-order with the server, then starts the HMS purchase through HuaweiPurchaseHelper. Pre-order
 * results go to MMKV before the purchase starts: the order-to-fee-point mapping, the public key,
 * the current payload and the product id. The amount and currency are copied into
 * ConstantUtils.payParams. Separately, the product flow asks the server which store product ids
 * back the given fee points, splits them into in-app and subscription lists, queries HMS with
 * obtainProductInfo, and returns ProductInfo objects matched by product id to the
 * IFeeInfoCallBack.
 */
package solvolix;

import android.app.Activity;
import android.text.TextUtils;

import app.net.api.ApiPaths;
import app.net.api.HwApiClient;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.google.gson.Gson;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.CommonUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.pay.PayParams;
import com.torrevan.logic.pay.PreOrderResponse;
import com.torrevan.logic.pay.billing.FeePointList;
import com.torrevan.logic.pay.billing.Feepoint;
import com.torrevan.logic.pay.billing.FeepointRespones;
import com.torrevan.logic.pay.billing.IFeeInfoCallBack;
import com.torrevan.logic.pay.billing.PayChannel;
import com.torrevan.logic.pay.billing.ProductInfo;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.tencent.mmkv.MMKV;

import aldebex.JpPayNoticeDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HuaweiBillingManager extends PayChannel {

    public static final int CHANNEL_HUAWEI = 5;

    /**
     * Detects HMS IAP by loading its class by name, so in builds packaged without the HMS library
     * the channel reports unsupported instead of failing later.
     */
    @Override
    public boolean isSupported() {
        try {
            Class.forName("com.huawei.hms.iap.Iap");
            return true;
        } catch (ClassNotFoundException e) {
            LogUtils.e(
                    "current package  did not support HMS IAP");
            return false;
        }
    }

    /**
     * Puts this instance into the shared channel map keyed by CHANNEL_HUAWEI.
     */
    @Override
    public void register() {
        PayChannel.getChannelMap().put(CHANNEL_HUAWEI, this);
    }

    @Override
    public void init(Activity activity) {
        HuaweiPurchaseHelper.getInstance().init(activity);
    }

    @Override
    public void pay(final Activity activity, final PayParams.PreOrderParamBean preOrderParam, final PayManager.PayCallBackListener listener) {
        // true is passed as notShowLoading, so the pre-order request runs without the loading
        // indicator; the body is the Gson form of preOrderParam.
        HwApiClient.getInstance().postWithLoadingFlag( activity,ApiPaths.PRE_ORDER, new Gson().toJson(preOrderParam),true, new GsonCallback<ResultBean<PreOrderResponse>>() {
            @Override
            public void onFailure(ResultBean<PreOrderResponse> bean) {
                // With a response, the failure is first reported through
                // CommonUtils.aliYunSls_getOrderFail with the cp order id and server code, and
                // then the listener gets 1006 with the server message; with no response a fixed
                // message is used.
                if (bean != null) {
                    CommonUtils.aliYunSls_getOrderFail(activity, "charge",
                            preOrderParam.getCpOrderId(),
                            String.valueOf(bean.getCode()),
                            bean.getMsg());
                    listener.onPayListener(1006, bean.getMsg());
                } else {
                    listener.onPayListener(1006, "charge error huawei");
                }
            }

            @Override
            public void onFinish(ResultBean<PreOrderResponse> bean) {
                if (bean != null) {
                    if (bean.getCode() == 4420 || bean.getCode() == 4421) {
                        // 这两个返回码只弹窗提示，不继续下单
                        String msg = bean.getMsg();
                        // The dialog is posted to the UI thread, and the listener receives no call
                        // in this branch.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new JpPayNoticeDialog(activity, msg).show();
                            }
                        });
                    } else {
                        // Missing data, or missing Huawei pay info below, ends the flow by passing
                        // the server's code and message to the listener.
                        if (bean.getData() == null) {
                            listener.onPayListener(bean.getCode(), bean.getMsg());
                            return;
                        }
                        PreOrderResponse payInfo = bean.getData();
                        String orderId = payInfo.getOrderId();
                        PreOrderResponse.HuaweiPayInfo huaweiPayInfo = payInfo.getHuaweiPayInfo();
                        if (huaweiPayInfo == null) {
                            listener.onPayListener(bean.getCode(), bean.getMsg());
                            return;
                        }
                        String publicKey = huaweiPayInfo.getPublicKey();
                        // Stores the feePointId under the order id itself, then overwrites the
                        // fixed keys for the public key, the current payload (the order id) and
                        // the current product id, so those keys hold only the latest order's
                        // values.
                        MMKV.defaultMMKV().encode(orderId, preOrderParam.getFeePointId());
                        MMKV.defaultMMKV().encode("HUAWEI_BILLING_KEY", publicKey);
                        MMKV.defaultMMKV().encode("HUAWEI_BILLING_CURRENT_PAYLOAD", orderId);
                        String payAppId = huaweiPayInfo.getPayAppId();
                        MMKV.defaultMMKV().encode("HUAWEI_BILLING_CURRENT_SKU", payAppId);
                        // ConstantUtils.payParams is shared, and its currency and amount now come
                        // from the server's response rather than from the caller's preOrderParam.
                        ConstantUtils.payParams.setAmountType(payInfo.getCurrency());
                        ConstantUtils.payParams.setMoney(payInfo.getZfMn());
                        // The checkout event uses the server's amount and currency, while the
                        // success report below uses the caller's currency and money.
                        CommonUtils.sdkInitiatedCheckoutV2(activity, String.valueOf(payInfo.getZfMn()), payInfo.getCurrency(), preOrderParam.getCpOrderId(), orderId, null, preOrderParam.getGoodId());
                        CommonUtils.aliYunSls_getOrderSuccess(activity,
                                "charge",
                                orderId,
                                preOrderParam.getCpOrderId(),
                                preOrderParam.getCurrency(),
                                preOrderParam.getMoney() + "");
                        // Starts the HMS purchase with the server's order id and the product id
                        // returned by the server.
                        HuaweiPurchaseHelper.getInstance().checkEnvThenPurchase(activity, orderId, payAppId);
                    }
                } else {
                    listener.onPayListener(1006, "charge error huawei");
                }
            }
        });
    }
    //key: 商品id   value: 商品详情

    public HashMap<String, ProductInfo> productInfoMap;
    public ArrayList<Feepoint> feepoints = new ArrayList<>();

    /**
     * Asks the server which store product ids back feePointIds; a usable response goes to
     * buildProductRequests, and otherwise the callback gets -1 with null.
     */
    public void requestFeePointList(final Activity activity,List<Integer> feePointIds, final IFeeInfoCallBack callBack) {
        FeePointList feePointList = new FeePointList(feePointIds);
        HwApiClient.getInstance().postWithLoadingFlag( activity,ApiPaths.PRODUCT_ID_LIST, new Gson().toJson(feePointList),true, new GsonCallback<ResultBean<FeepointRespones>>() {

            @Override
            public void onFailure(ResultBean<FeepointRespones> bean) {
                if (bean != null) {
                    callBack.infoCallBack(-1, null);
                } else {
                    callBack.infoCallBack(-1, null);
                }
            }

            @Override
            public void onFinish(ResultBean<FeepointRespones> bean) {
                if (bean != null && bean.getData() != null) {
                    buildProductRequests(activity, bean.getData(), callBack);
                } else {
                    callBack.infoCallBack(-1, null);
                }
            }
        });
    }

    public final void buildProductRequests(Activity activity, FeepointRespones data, IFeeInfoCallBack callBack) {
        // With no product id array the method returns without calling the callback.
        if (data.getPayAppIds() == null) {
            return;
        }
        List<String> inappProductIds = new ArrayList<>();
        List<String> subsProductIds = new ArrayList<>();
        // Created on first use and then kept, so entries accumulate across calls keyed by store
        // product id, and a later fee point with the same product id replaces the earlier one.
        if (productInfoMap == null) {
            productInfoMap = new HashMap<>();
        }
        ArrayList<Feepoint> list = new ArrayList<>();
        list.addAll(Arrays.asList(data.getPayAppIds()));
        for (Feepoint feepoint : list) {
            productInfoMap.put(feepoint.getPayAppId(), new ProductInfo(feepoint.getFeepointId(), feepoint.getPayAppId()));

            if (TextUtils.isEmpty(feepoint.getPayAppId())) {
                //如果商品id为 空，判空
                callBack.infoCallBack(-1, null);
            }

            int type = feepoint.getSubscribe();
            // A subscribe value of 0 puts the product in the in-app list, and any other value puts
            // it in the subscription list.
            if (type == 0) {
                inappProductIds.add(feepoint.getPayAppId());
            } else {
                subsProductIds.add(feepoint.getPayAppId());
            }
        }

        if(inappProductIds.isEmpty() && subsProductIds.isEmpty()){
            //如果 inappProductIds 和 subsProductIds 都为空，直接 判空
            callBack.infoCallBack(-1, null);
        }
        // Each non-empty list is queried separately, so when both are non-empty
        // requestProductDetails runs twice, each run with its own callback result.
        if (inappProductIds.size() > 0) {
            //非订阅商品的信息
            ProductInfoReq productInfoReq = new ProductInfoReq();
            productInfoReq.setPriceType(0); //0 消耗品 ; 1 非消耗品 ; 2 订阅
            productInfoReq.setProductIds(inappProductIds);
            requestProductDetails(activity, productInfoReq, data, callBack);
        }
        if (subsProductIds.size() > 0) {
            //订阅商品的信息
            ProductInfoReq productInfoReq = new ProductInfoReq();
            productInfoReq.setPriceType(0); //0 消耗品 ; 1 非消耗品 ; 2 订阅
            productInfoReq.setProductIds(subsProductIds);
            requestProductDetails(activity, productInfoReq, data, callBack);
        }

    }

    public final void requestProductDetails(Activity activity, ProductInfoReq productInfoReq, FeepointRespones data,
                                       IFeeInfoCallBack callBack) {
        // obtainProductInfo is asynchronous, and its result arrives in the listeners below.
        Task<ProductInfoResult> task = Iap.getIapClient(activity).obtainProductInfo(productInfoReq);
        task.addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                // Rebuilds the fee point list from the full server response, not only from the ids
                // in this request, and then keeps only those the HMS result contains.
                ArrayList<Feepoint> allFeepoints = new ArrayList<>();
                allFeepoints.addAll(Arrays.asList(data.getPayAppIds()));

                //从商品信息结果中获取商品信息列表
                List<com.huawei.hms.iap.entity.ProductInfo> productInfoList = result.getProductInfoList();

                ArrayList<ProductInfo> infos = new ArrayList<>();
                Map<String, com.huawei.hms.iap.entity.ProductInfo> detailsMap = new HashMap<>();
                // Indexes the HMS products by product id so each fee point is matched by lookup;
                // if a product id repeats, the last entry wins.
                for (com.huawei.hms.iap.entity.ProductInfo item : productInfoList) {
                    detailsMap.put(item.getProductId(), item);
                }
                LogUtils.i("detailsMap = " + detailsMap);
                LogUtils.i("Feepoint = " + allFeepoints.size());
                for (Feepoint feepoint : allFeepoints) {
                    LogUtils.i("Feepoint = " + feepoint.getPayAppId());
                    // Fee points with id 0 or a null product id are skipped, as are ids HMS did
                    // not return; e.g. fee point 7 with product p1 is kept only if p1 is in
                    // detailsMap.
                    if (feepoint.getFeepointId() == 0 || feepoint.getPayAppId() == null) {
                        continue;
                    }

                    com.huawei.hms.iap.entity.ProductInfo details = detailsMap.get(feepoint.getPayAppId());
                    if (details == null) {
                        continue;
                    }

                    ProductInfo info = new ProductInfo(feepoint.getFeepointId(), feepoint.getPayAppId());
                    // The SDK's ProductInfo is filled from the matching HMS entry through update.
                    info.update(details);
                    infos.add(info);
                }
                // Code 0 is sent even when no fee point matched, in which case infos is empty.
                callBack.infoCallBack(0, infos);
            }
        }).addOnFailureListener(new OnFailureListener() {
            // Any HMS error is reduced to code -1 with null data, and the exception itself is not
            // passed on.
            @Override
            public void onFailure(Exception e) {
                //展示订单信息获取失败消息的代码
                callBack.infoCallBack(-1, null);
            }
        });
    }
}
