/*
 * Connects the server's pre-order and product-list endpoints to the Google Play Billing client
 * held by BillingManger. pay asks the server for an order and stores the order id, fee point,
 * public key and product id in the default MMKV store. It then starts the purchase flow for that
 * product. fetchFeepointList loads fee points from the server and keeps them in feepoints through
 * setFeepoints. buildProductQueries then asks the billing client for product details per product
 * type through querySkuDetails, and results reach callers only through the callbacks passed in.
 */
package com.torrevan.logic.pay.billing;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.google.gson.Gson;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.CommonUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.pay.PayParams;
import com.torrevan.logic.pay.PreOrderResponse;
import com.tencent.mmkv.MMKV;

import app.net.api.HwApiClient;
import aldebex.JpPayNoticeDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GooglePayChannel extends PayChannel {
    public static final int CHANNEL_CODE = 4;
    public static final String CHANNEL_NAME = "GOOGLE";
    /**
     * Fee points from the latest server response that had a non-null payAppIds array.
     * buildProductQueries reads this field rather than its argument, so setFeepoints must run
     * first.
     */
    public ArrayList<Feepoint> feepoints;
    /**
     * Reset to an empty list at each buildProductQueries call. querySkuDetails fills its own local
     * list, and the callback receives that list, not this field.
     */
    public List<ProductInfo> productInfos;
    /**
     * Maps product id (payAppId) to a ProductInfo holding only the fee point id and product id. It
     * is created once and kept across calls, so entries from earlier lists stay and a repeated
     * product id overwrites its entry.
     */
    public HashMap<String, ProductInfo> productInfoMap;

    @Override
    public boolean isSupported() {
        // Support depends on whether the billing library's BillingClient class can be loaded at
        // runtime. A package built without that library returns false and logs it, rather than
        // failing later on a missing class.
        boolean isSupported = true;
        try {
            Class.forName("com.android.billingclient.api.BillingClient");
        } catch (ClassNotFoundException e) {
            isSupported = false;
            LogUtils.e("current package  did not support Google billing");
        }
        return isSupported;
    }

    @Override
    public void register() {
        // Registers under code 4, the same value as PayChannel.PAY_TYPE_GOOGLE. Any later channel
        // registered with the same code replaces this one in the shared map.
        getChannelMap().put(CHANNEL_CODE, this);
    }

    /**
     * Sets up the shared billing manager with this activity and then starts its query; pay calls
     * startQuery again before each order.
     */
    @Override
    public void init(Activity activity) {
        BillingManger.getInstance().init(activity);
        BillingManger.getInstance().startQuery();
    }

    @Override
    public void pay(final Activity activity, PayParams.PreOrderParamBean preOrderParam, final PayManager.PayCallBackListener callback) {

        BillingManger.getInstance().startQuery();//重新查询一下

        // The request body is preOrderParam serialised by Gson. Every outcome reaches the caller
        // through callback, except the 4420/4421 notice path and the path that starts the purchase
        // flow.
        HwApiClient.getInstance().postWithLoadingFlag(activity, "/charge/pay/preOrder?", new Gson().toJson(preOrderParam), true, new GsonCallback<ResultBean<PreOrderResponse>>() {
            @Override
            public void onFailure(ResultBean<PreOrderResponse> bean) {
                // A null bean maps to local code 1006 with the message "charge error google".
                // Otherwise the server's code and message are logged as an order failure and
                // passed on unchanged.
                if (bean == null) {
                    callback.onPayListener(1006, "charge error " + CHANNEL_NAME.toLowerCase());
                } else {
                    CommonUtils.aliYunSls_getOrderFail(activity,"charge", preOrderParam.getCpOrderId(), String.valueOf(bean.getCode()), bean.getMsg());
                    callback.onPayListener(bean.getCode(), bean.getMsg());
                }
            }

            @Override
            public void onFinish(ResultBean<PreOrderResponse> bean) {
                if (bean == null) {
                    callback.onPayListener(1006, "charge error " + CHANNEL_NAME.toLowerCase());
                } else {
                    // Codes 4420 and 4421 only show a notice dialog with the server message,
                    // posted to the UI thread through runOnUiThread, and callback is not invoked
                    // for them.
                    if (bean.getCode() == 4420 || bean.getCode() == 4421) {
                        String msg = bean.getMsg();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JpPayNoticeDialog dialog = new JpPayNoticeDialog(activity, msg);
                                dialog.show();
                            }
                        });

                    } else {
                        // A response without data, or without Google Play info, is handed back
                        // with the server's own code and message, even though onFinish was
                        // reached.
                        if (bean.getData() == null) {
                            callback.onPayListener(bean.getCode(), bean.getMsg());
                        } else {
                            PreOrderResponse response = bean.getData();
                            String orderId = response.getOrderId();//订单Id
                            PreOrderResponse.GooglePlayInfo info = response.getGooglePlayInfo();
                            if (info == null) {
                                callback.onPayListener(bean.getCode(), bean.getMsg());
                            } else {
                                int feePointId = info.getFeePointId();//计费点
                                String billingKey = info.getPublicKey();//public key
                                MMKV mmkv = MMKV.defaultMMKV();
                                // The fee point id is stored under the order id itself as key, so
                                // anything holding only the order id can look it up.
                                mmkv.encode(orderId, feePointId);
                                // An empty public key stops the flow with code 1006 before the
                                // other keys are saved or the purchase starts.
                                if (TextUtils.isEmpty(billingKey)) {
                                    callback.onPayListener(1006, "支付校验public key 未配置");
                                } else {
                                    // These three fixed keys describe the purchase in progress.
                                    // GoogleReceiptReporter.clearGoogleBillingCache sets all three
                                    // to empty strings once a cached report is removed after
                                    // upload.
                                    mmkv.encode("GOOGLE_BILLING_KEY", billingKey);//public key

                                    mmkv.encode("GOOGLE_BILLING_CURRENT_PAYLOAD", orderId);
                                    String sku = info.getPayAppId();
                                    mmkv.encode("GOOGLE_BILLING_CURRENT_SKU", sku);
                                    // isSubscribe() true gives SUBS and false gives INAPP,
                                    // matching the split buildProductQueries makes with
                                    // getSubscribe() == 0.
                                    String type = info.isSubscribe() ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP;
                                    // Currency and amount go into the shared
                                    // ConstantUtils.payParams, which GoogleReceiptReporter reads
                                    // when it logs receipt upload events.
                                    ConstantUtils.payParams.setAmountType(response.getCurrency());
                                    ConstantUtils.payParams.setMoney(response.getZfMn());
                                    CommonUtils.sdkInitiatedCheckoutV2(activity, String.valueOf(response.getZfMn()), response.getCurrency(), preOrderParam.getCpOrderId(), orderId, null, preOrderParam.getGoodId());
                                    CommonUtils.aliYunSls_getOrderSuccess(activity,"charge", orderId,preOrderParam.getCpOrderId(), preOrderParam.getCurrency(), preOrderParam.getMoney()+"");
                                    BillingManger.getInstance().startPurchaseFlow(orderId, preOrderParam.getCpOrderId(), sku, type);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests product ids for the given fee point ids. A failed request reports -1 with a null
     * list, whether or not a bean came back.
     */
    public void fetchFeepointList(Activity activity, List<Integer> feepointIds, IFeeInfoCallBack callBack) {
        FeePointList feePoints = new FeePointList(feepointIds);
        HwApiClient.getInstance().postWithLoadingFlag(activity, "/charge/pay/listProductId?", new Gson().toJson(feePoints), true, new GsonCallback<ResultBean<FeepointRespones>>() {
            @Override
            public void onFailure(ResultBean<FeepointRespones> bean) {
                if (bean == null) {
                    callBack.infoCallBack(-1, null);
                } else {
                    callBack.infoCallBack(-1, null);
                }
            }

            @Override
            public void onFinish(ResultBean<FeepointRespones> bean) {
                if (bean == null || bean.getData() == null) {
                    callBack.infoCallBack(-1, null);
                } else {
                    // The fee points are stored first because buildProductQueries reads the
                    // feepoints field, not the response passed to it.
                    setFeepoints(bean.getData());
                    /** 关键步骤 Goole 查询商品信息 */
                    buildProductQueries(bean.getData(), callBack);
                }
            }
        });
    }

    /**
     * Splits the fee points by type and starts one Google query per non-empty group. The callback
     * can run more than once: once per group, plus a -1 call for each fee point with an empty
     * product id and one when no product id is found at all. Example: two in-app points and one
     * subscription lead to two queries and two callback calls.
     */
    public final void buildProductQueries(FeepointRespones feepointRespones, IFeeInfoCallBack iFeeInfoCallBack) {
        productInfos = new ArrayList<>();
        // A list that is empty or was never set reports -1 and starts no query.
        if (feepoints == null || feepoints.size() == 0){
            iFeeInfoCallBack.infoCallBack(-1, null);
            return;
        }

        if(productInfoMap==null){
            productInfoMap = new HashMap<>();
        }
        List<QueryProductDetailsParams.Product> inappProducts = new ArrayList<>();
        List<QueryProductDetailsParams.Product> subsProducts = new ArrayList<>();
        for (Feepoint p :feepoints){
            // The map entry is written before the empty-id check, so a blank product id also
            // becomes a key.
            productInfoMap.put(p.getPayAppId(),new ProductInfo(p.getFeepointId(),p.getPayAppId()));
            if (TextUtils.isEmpty(p.getPayAppId())){
                iFeeInfoCallBack.infoCallBack(-1, null);//当前计费点的skuId 未找到
            }
            // A getSubscribe() value of 0 means in-app; any other value is treated as a
            // subscription.
            if (p.getSubscribe() == 0) {//是否订阅商品：0否，1是
                if (!TextUtils.isEmpty(p.getPayAppId())) {
                    inappProducts.add(QueryProductDetailsParams.Product.newBuilder().setProductId(p.getPayAppId()).setProductType(BillingClient.ProductType.INAPP).build());
                }
            } else {
                if (!TextUtils.isEmpty(p.getPayAppId())) {
                    subsProducts.add(QueryProductDetailsParams.Product.newBuilder().setProductId(p.getPayAppId()).setProductType(BillingClient.ProductType.SUBS).build());
                }
            }
        }
        if(inappProducts.isEmpty() && subsProducts.isEmpty()){
            iFeeInfoCallBack.infoCallBack(-1, null);
        }
        if (inappProducts.size() > 0) {
            querySkuDetails(QueryProductDetailsParams.newBuilder().setProductList(inappProducts).build(), feepointRespones,iFeeInfoCallBack);
        }

        if (subsProducts.size() > 0) {
            querySkuDetails(QueryProductDetailsParams.newBuilder().setProductList(subsProducts).build(),feepointRespones, iFeeInfoCallBack);
        }
    }

    /**
     * synchronized covers only starting the asynchronous query, not the response handler that runs
     * later.
     */
    public final synchronized void querySkuDetails(QueryProductDetailsParams params, FeepointRespones feepointRespones, IFeeInfoCallBack iFeeInfoCallBack) {
        BillingManger.getInstance().getBillingClient().queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
                // A null result returns without calling the callback.
                if(queryProductDetailsResult == null){
                    LogUtils.e("queryProductDetailsResult is null");
                    return;
                }
                LogUtils.e("querySKUFromGoogle  SKU  List： " + queryProductDetailsResult.getProductDetailsList());
                List<Feepoint> feeData = new ArrayList<>();
                // Every fee point from the server response is checked, not just those of this
                // query's type. Only points whose product id appears in this query's details are
                // kept, so each group's callback lists only its own products.
                feeData.addAll(Arrays.asList(feepointRespones.payAppIds));
                List<ProductInfo> productInfos = new ArrayList<>();
                // An OK response gives code 0 with the matched list, which can be empty; any other
                // response code gives -1 with an empty list.
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    //将查询结果按商品Id建立Map，便于和计费点关联
                    Map<String,ProductDetails> productDetailsMap = new HashMap<>();
                    for(ProductDetails productDetails :queryProductDetailsResult.getProductDetailsList()){
                        productDetailsMap.put(productDetails.getProductId(),productDetails);
                    }

                    for(Feepoint feepoint:feeData){
                        // Entries with a zero fee point id or without a product id are skipped.
                        if(feepoint == null || feepoint.getFeepointId()==0 || feepoint.getPayAppId()==null){
                            continue;//当前计费点信息有误
                        }
                        ProductDetails productDetails = productDetailsMap.get(feepoint.getPayAppId());
                        if(null != productDetails){
                            //查询成功的商品存放到productInfos
                            ProductInfo productInfo = new ProductInfo(feepoint.getFeepointId(),feepoint.getPayAppId());
                            productInfo.update(productDetails);
                            productInfos.add(productInfo);
                        }
                    }
                    iFeeInfoCallBack.infoCallBack(0, productInfos);
                }else{
                    iFeeInfoCallBack.infoCallBack(-1, productInfos);
                }
            }
        });
    }

    /**
     * A response without a payAppIds array returns early and leaves the previous feepoints list in
     * place. Otherwise the list is replaced with the array's elements.
     */
    public final synchronized void setFeepoints(FeepointRespones feeData) {
        if (feeData.payAppIds == null) return;
        feepoints = new ArrayList<>();
        LogUtils.i("handleFeepointList: " + feeData.payAppIds.length);
        feepoints.addAll(Arrays.asList(feeData.payAppIds));
    }

}
