/*
 * Wraps the Play Billing client in a process-wide singleton that launches one-time purchases,
 * replays purchases that were never finished, and turns each purchase into a cached receipt report
 * that is uploaded before the purchase is consumed. Calls must start with init, which builds the
 * client; every billing call then goes through startConnection, which runs its work on a thread
 * pool once the client is ready. Purchase results arrive in onPurchasesUpdated and pulled ones in
 * queryUnHandleWithType; both end in handleQueryPurchaseResponse, which verifies, reports and
 * acknowledges. After a successful acknowledge the reporter uploads cached receipts and calls back
 * into beginConsume, which consumes the token and fires the success callback. The last fetched
 * product details are kept in mSkuDetails and read by the price, report and analytics code.
 */
package com.torrevan.logic.pay.billing;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.UnfetchedProduct;
import com.google.gson.Gson;
import com.torrevan.baselib.log.DebugHelper;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.CommonUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.pay.OrderReportParams;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the client's purchase listener, so every purchase result for the single client is
 * delivered to this one instance.
 */
public class BillingManger implements PurchasesUpdatedListener {

    /**
     * Callback from the receipt reporter after an upload; in this class msg carries the cached
     * report JSON, from which the purchase token and ids are read back.
     */
    public interface ConsumeListener {
        void consumeState(int code, String msg);
    }

    /**
     * Static, so one failure count is shared by every consume in the process; it is reset to 0 on
     * success or when retries run out.
     */
    private static int consumeRetryCount = 0;

    /**
     * Replaced on every init call and passed to every analytics and pay callback.
     */
    private Activity mActivity;

    /**
     * Runs the Runnables given to startConnection once the client is ready.
     */
    private ExecutorService executorService;

    /**
     * Null until init runs; every public entry point except the price helpers dereferences it.
     */
    private BillingClient billingClient;

    /**
     * Holds the upload cache of report JSON strings; created anew on each init.
     */
    private GoogleReceiptReporter orderReport;

    private static final int ORDER_STATE_CREATE = 0;

    private static final int ORDER_STATE_FINISH = 2;

    private static final String TAG = "BillingManger";

    /**
     * Last product details seen, overwritten by startPurchaseFlow and by each purchase replay;
     * read by the price helpers, createReportCache and the analytics calls in onPurchasesUpdated.
     */
    private ProductDetails mSkuDetails;

    /**
     * Set after the first init so the billing client is only built once.
     */
    private boolean isListenerSet = false;

    /**
     * Last order id read back from MMKV when a purchase fails.
     */
    private String orderId;

    /**
     * Holder class: the JVM creates INSTANCE when Billing is first touched, which is the first
     * getInstance call.
     */
    public static class Billing{
        static BillingManger INSTANCE = new BillingManger();

        private Billing() {
        }
    }

    private BillingManger() {
    }

    public static BillingManger getInstance() {
        return Billing.INSTANCE;
    }

    /**
     * Must run before any other billing call, because it creates the client, the executor and the
     * reporter.
     */
    public void init(Activity activity) {
        this.mActivity = activity;
        orderReport = new GoogleReceiptReporter();
        // Only the first init builds a client, so later calls keep the client and listener built
        // with the first activity while mActivity is replaced.
        if (!isListenerSet) {
            billingClient = BillingClient.newBuilder(mActivity)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder()
                            .enableOneTimeProducts()
                            .build())
                    .enableAutoServiceReconnection()
                    .setListener(this)
                    .build();
        }
        // A new pool of five threads is made on every call, including repeat calls.
        executorService = Executors.newFixedThreadPool(5);
        isListenerSet = true;
    }

    /**
     * Runs the given work right away when connected; otherwise connects first and runs it only if
     * setup returns OK.
     */
    public void startConnection(Runnable runnable) {

        // Work is always moved to the executor, so the runnable never runs on the caller's thread.
        if (billingClient.isReady()) {
            LogUtils.e("startConnection ===========   2 ");
            executorService.execute(runnable);
        } else {
            // The callback may arrive more than once per connection attempt; each OK setup submits
            // this runnable again.
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult == null) return;
                    if (billingClient.isReady()) {
                        LogUtils.e("startConnection ===========  3");
                        // On a non-OK setup the runnable is dropped and the caller gets no result.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                            executorService.execute(runnable);


                        } else {
                            LogUtils.e("startConnection =========== 4 " + billingResult.getResponseCode());
                            // Closes the failed connection so the next call to startConnection
                            // tries setup again.
                            billingClient.endConnection();
                        }
                    } else {
                        LogUtils.e("onBillingSetupFinished  is not ready ");
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // Only logs; reconnection is left to the auto reconnection enabled when the
                    // client was built.
                    LogUtils.e("startConnection ===========   6");

                }
            });
        }

    }


    /**
     * Whole currency units with integer division, e.g. 199 cents becomes 1.
     */
    public long getCurrentPrice(ProductDetails skuDetails) {
        if (skuDetails != null)
            return getCurrentPriceInCents(skuDetails) / 100L;
        return 0;
    }

    // Converts the one-time offer price from micros to cents.
    public long getCurrentPriceInCents(ProductDetails skuDetails) {
        if (skuDetails != null) {
            // Throws NullPointerException when the product has no one-time offer, e.g. a
            // subscription.
            if (Objects.requireNonNull(skuDetails.getOneTimePurchaseOfferDetails()).getPriceAmountMicros() < 10000L) {
                return Objects.requireNonNull(skuDetails.getOneTimePurchaseOfferDetails()).getPriceAmountMicros() / 10000L;
            }
            // Micros per cent is 10000, so 1,990,000 micros becomes 199 cents; anything below
            // 10000 micros rounds down to 0.
            return Objects.requireNonNull(skuDetails.getOneTimePurchaseOfferDetails()).getPriceAmountMicros() / 10000L;
        }
        return 0;
    }


    /**
     * Replays purchases left unfinished, e.g. after a crash before consume: in-app products first,
     * then subscriptions only when the device supports them.
     */
    public void startQuery() {
        startConnection(new Runnable() {
            @Override
            public void run() {
                queryUnHandleWithType(BillingClient.ProductType.INAPP);
                if (!isSupportSubs())
                    return;
                queryUnHandleWithType(BillingClient.ProductType.SUBS);
            }
        });
    }

    /**
     * Asks the connected client whether subscriptions are supported; anything other than OK counts
     * as no support.
     */
    private boolean isSupportSubs() {
        return billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Fetches purchases the store still holds for this type and passes the whole list on to
     * handleQueryPurchaseResponse.
     */
    private void queryUnHandleWithType(String resultType) {

        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(resultType)
                .build();
        billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {

                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    LogUtils.i("Got a purchase   onQueryPurchasesResponse : " + billingResult.getResponseCode());
                    return;
                }
                // An empty list means nothing is pending, so there is no analytics event and no
                // processing.
                if (list.isEmpty())
                    return;
                // Only the first purchase is logged to analytics as a restarted order, but every
                // purchase in the list is processed.
                Purchase pur = list.get(0);
                CommonUtils.aliYunSls_supplementOrderStart(mActivity, pur.getDeveloperPayload(), pur.getProducts().get(0), pur.getAccountIdentifiers().getObfuscatedAccountId(), pur.getAccountIdentifiers().getObfuscatedProfileId());
                handleQueryPurchaseResponse(list);
            }
        });
    }

    /**
     * Shared by fresh purchases and replays: checks the signature, looks up the product, caches a
     * receipt report, and acknowledges purchases in PURCHASED state; the upload and consume follow
     * only after the acknowledge succeeds.
     */
    private void handleQueryPurchaseResponse(List<Purchase> purchases) {

        if (purchases.isEmpty()) {
            LogUtils.i("Purchase list  isEmpty Skipping...");
            return;
        }
        for (final Purchase purchase : purchases) {
            // verifyValidSignature checks the raw purchase JSON against the stored public key.
            if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                LogUtils.i("Got a purchase: " + purchase + "; but signature is bad. Skipping...");
                return;
            }
            // Only the first product id of each purchase is used; multi-product purchases are
            // treated as that one product.
            final String currentSku = purchase.getProducts().get(0);
            final String[] orderIds = {Objects.requireNonNull(purchase.getAccountIdentifiers()).getObfuscatedAccountId(), Objects.requireNonNull(purchase.getAccountIdentifiers()).getObfuscatedProfileId()};
            //do getAsync => querySkuDetailData
            querySkuDetailData(currentSku, BillingClient.ProductType.INAPP, new QuerySkuDetailCallBack() {
                @Override
                public void onQueryCallBack(List<ProductDetails> details) {
                    // No details means no report and no acknowledge, so the purchase stays
                    // unfinished until the next startQuery.
                    if (details == null || details.size() == 0)
                        return;
                    for (ProductDetails skuDetail : details) {
                        // Set before createReportCache, which reads the currency and price from
                        // it.
                        mSkuDetails = skuDetail;
                        LogUtils.i(" origin Json : " + purchase.getOriginalJson());
                        // Status "0" marks a report built from a real purchase, unlike failure
                        // reports, which carry the billing response code.
                        final String reportJson = createReportCache("0", purchase.getOriginalJson(), orderIds[0]);
                        LogUtils.i("current SKU : " + currentSku + " SKU state : " + orderReport.getInt(currentSku));

                        // Only a detail whose product id matches the purchase is cached, compared
                        // without case.
                        if (currentSku.equalsIgnoreCase(mSkuDetails.getProductId())) {
                            orderReport.addToUploadCache(reportJson);
                        }
                        DebugHelper.getInstance().isDebugOn();


                        // The callback uploads every cached report, not only this one;
                        // beginConsume then runs for each result that carries report JSON.
                        AcknowledgePurchaseResponseListener ackListener = new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                LogUtils.d("onAcknowledgePurchaseResponse = " + billingResult.getResponseCode() + " , :state : " + purchase.getPurchaseState() + " : isAckNo ： " + purchase.isAcknowledged());
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    // The purchase is consumed only once the server upload has
                                    // answered, so an unreported purchase stays in the store to be
                                    // replayed.
                                    orderReport.uploadCachedReceipts(mActivity, new ConsumeListener() {
                                        @Override
                                        public void consumeState(int code, String msg) {
                                            // An empty msg gives no report JSON to parse, so
                                            // consume is skipped.
                                            if (!TextUtils.isEmpty(msg))
                                                beginConsume(code, msg);
                                        }
                                    });
                                }
                            }
                        };

                        // PENDING purchases are not acknowledged here; they come back through
                        // onPurchasesUpdated or startQuery once they complete.
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            AcknowledgePurchaseParams ackParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                            billingClient.acknowledgePurchase(ackParams, ackListener);
                        }


                    }
                }
            });
        }
    }

    /**
     * Result of a flow started by launchBillingFlow: OK goes to purchase handling, and every other
     * code is mapped to a pay callback and reported as a failed order.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

        // A null list with OK falls through to the unknown-code branch and then to the failure
        // report below.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            LogUtils.e("onPurchasesUpdated :  " + billingResult.getResponseCode() + " : " + list);
            // Reads mSkuDetails and ConstantUtils.payParams, so it relies on startPurchaseFlow
            // having set both beforehand.
            CommonUtils.aliYunSls_channelTransactionSuccess(mActivity, ConstantUtils.payParams.getGoodId(), mSkuDetails.getProductId(), ConstantUtils.payParams.getCpOrderId(), null, ConstantUtils.payParams.getAmountType(), ConstantUtils.payParams.getMoney() + "");

            handleQueryPurchaseResponse(list);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            LogUtils.i("onPurchasesUpdated() - user cancelled the purchase flow - skipping");
            // Cancel is reported to the pay manager as 1003; every other failure below uses 1006
            // with the billing code in the message.
            PayManager.getInstance().payCallbackHandler(mActivity, 1003, "user cancelled the purchase flow");

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            PayManager.getInstance().payCallbackHandler(mActivity, 1006, "google billing resultCode:" + billingResult.getResponseCode() + " :  already owned  need to consume :" + billingResult.getDebugMessage());
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
            PayManager.getInstance().payCallbackHandler(mActivity, 1006, "google billing resultCode:" + billingResult.getResponseCode() + " :  SKU can't buy Anymore  :" + billingResult.getDebugMessage());
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
            // 外部错误  传入的参数信息问题
            PayManager.getInstance().payCallbackHandler(mActivity, 1006, "google billing resultCode:" + billingResult.getResponseCode() + " :  check the params setting in your App is incorrect  :" + billingResult.getDebugMessage());
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            PayManager.getInstance().payCallbackHandler(mActivity, 1006, "google billing resultCode:" + billingResult.getResponseCode() + " :  unsupport to use Current version  :" + billingResult.getDebugMessage());
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ERROR) {
            PayManager.getInstance().payCallbackHandler(mActivity, 1006, "google billing resultCode:" + billingResult.getResponseCode() + " :  check the Server Serious error occur :" + billingResult.getDebugMessage());
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            PayManager.getInstance().payCallbackHandler(mActivity, 1006, "google billing resultCode:" + billingResult.getResponseCode() + " :  network error :" + billingResult.getDebugMessage());
        } else {
            // Handle any other error codes.
            LogUtils.w("onPurchasesUpdated() got unknown resultCode: " + billingResult.getResponseCode());
            PayManager.getInstance().payCallbackHandler(mActivity, 1006, "google billing unknown resultCode:" + billingResult.getResponseCode());
        }

        // Runs after the pay callback for every non-OK code, including user cancel, so each failed
        // attempt also leaves a server report.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            orderId = MMKV.defaultMMKV().decodeString("GOOGLE_BILLING_CURRENT_PAYLOAD", null);
            String reportJson = createReportCache(String.valueOf(billingResult.getResponseCode()), null, orderId);
            orderReport.addToUploadCache(reportJson);
            CommonUtils.aliYunSls_channelTransactionFail(mActivity, String.valueOf(billingResult.getResponseCode()), billingResult.getDebugMessage(), ConstantUtils.payParams.getGoodId(), mSkuDetails.getProductId(), null, null);
            // For failure reports the callback only removes the uploaded report from the cache;
            // nothing is consumed.
            orderReport.uploadCachedReceipts(mActivity, new ConsumeListener() {
                @Override
                public void consumeState(int code, String msg) {
                    LogUtils.w("normalConsume() error code report:  " + code);
                    orderReport.removeFromUploadCache(msg);
                }
            });
        }
    }

    public interface QuerySkuDetailCallBack {
        void onQueryCallBack(List<ProductDetails> list);
    }

    /**
     * Consumes the token so a one-time product can be bought again, then clears the order's MMKV
     * entry and sends success analytics and the pay success callback.
     */
    private void consumeAsync(final String sku, final String purchaseToken, final String orderId, final String cpOrderID) {
        // An empty token gives up at once and leaves the retry count as it is.
        if (TextUtils.isEmpty(purchaseToken)) return;
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        LogUtils.i("consumeAsync ConsumCount  ==== " + consumeRetryCount);
        // Give up after a few failed retries.
        if (consumeRetryCount > 2) {
            // Attempts go 0, 1, 2 and then stop, so at most three consume calls are made per
            // purchase before the count goes back to 0.
            consumeRetryCount = 0;
            return;
        }
        // The response arrives on a billing callback thread, not the executor.
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String consumedToken) {
                LogUtils.i("consumeAsync Data  ==== " + billingResult.getResponseCode() + " . " + billingResult.getDebugMessage());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    //success
                    consumeRetryCount = 0;
                    // Removes the key that createReportCache read the feepoint id from, so a later
                    // report for the same order id gets no feepoint.
                    MMKV.defaultMMKV().remove(orderId);
                    CommonUtils.aliYunSls_transactionConsumeSuccess(mActivity);
                    CommonUtils.aliYunSls_clientChargeSuccess(mActivity, sku, orderId, cpOrderID);
                    PayManager.getInstance().payCallbackHandler(mActivity, 2, GetResUtils.getString(mActivity, "pay_result_paySuccess"));
                } else {
                    // The retry uses the token returned by the failed call.
                    consumeRetryCount++;
                    consumeAsync(sku, consumedToken, orderId, cpOrderID);
                    CommonUtils.aliYunSls_transactionConsumeFail(mActivity, String.valueOf(billingResult.getResponseCode()), billingResult.getDebugMessage());
                }
            }
        });
    }

    private void consumeAsyncII(String destoken) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(destoken).build();
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    PayManager.getInstance().payCallbackHandler(mActivity, 2, GetResUtils.getString(mActivity, "pay_result_paySuccess"));
                }
            }
        });
    }


    /**
     * Parses the cached report JSON sent back by the upload: code 2 sends a recharge report and
     * then consumes, code 1 only consumes, and any other code does nothing.
     */
    private void beginConsume(int code, String msg) {
        try {
            final String obfuscatedAccountId = getReportReceiptData(msg, "obfuscatedAccountId");
            final String obfuscatedProfileId = getReportReceiptData(msg, "obfuscatedProfileId");
            final String destoken = getReportReceiptData(msg, "purchaseToken");
            final String productId = getReportSku(msg);

            // The price comes from mSkuDetails, the last fetched product, not from the report.
            if (2 == code)
                buyReport(obfuscatedAccountId, getCurrentPriceInCents(mSkuDetails), obfuscatedProfileId);
            if (2 == code || 1 == code) {
                consumeAsync(productId, destoken, obfuscatedAccountId, obfuscatedProfileId);
            }
        } catch (Exception e) {
            LogUtils.e("consume Exception : " + e.getMessage());
        }

    }


    /**
     * OrderId
     * price
     * Cp OrderID
     */
    public void buyReport(String orderId, long price, String cpOrderID) {
        // Without payParams no recharge is reported; the amount sent comes from payParams, and
        // price only appears in the log.
        if (ConstantUtils.payParams != null) {
            LogUtils.e("buyReport =========== " + price);
            CommonUtils.recharge(mActivity, ConstantUtils.payParams.getMoney(), ConstantUtils.payParams.getAmountType(), cpOrderID, orderId, orderId, ConstantUtils.payParams.getGoodId(), "GOOGLE", null);
        }
    }

    /**
     * Returns null before init.
     */
    public BillingClient getBillingClient() {
        return billingClient;
    }

    /**
     * Returns null before init; a new reporter is returned after each init.
     */
    public GoogleReceiptReporter getOrderReport() {
        return orderReport;
    }

    /**
     * Reads the public key from MMKV under GOOGLE_BILLING_KEY and checks the signature with
     * SignatureVerifier.
     */
    private boolean verifyValidSignature(String signedData, String signature) {

        String base64Key = MMKV.defaultMMKV().decodeString("GOOGLE_BILLING_KEY");
        LogUtils.e(base64Key);
        if (TextUtils.isEmpty(base64Key))
            return true;
        // A stored key that still holds the CONSTRUCT_YOUR marker throws instead of returning,
        // which stops all purchase handling.
        if (base64Key.contains("CONSTRUCT_YOUR")) {
            throw new RuntimeException("Please update your app's public key at: BASE_64_ENCODED_PUBLIC_KEY");
        }
        try {
            // An IOException from verification counts as an invalid signature.
            return SignatureVerifier.verify(base64Key, signedData, signature);
        } catch (IOException e) {
            LogUtils.e("Got an exception trying to validate a purchase: " + e);
            return false;
        }
    }

    /**
     * Asks for details of one product and passes the list to the callback, or null when the result
     * is missing or not OK; the client must already be connected.
     */
    private void querySkuDetailData(String productId, String productType, final QuerySkuDetailCallBack querySkuDetailCallBack) {

        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        products.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(productType)
                        .build());

        QueryProductDetailsParams params =
                QueryProductDetailsParams.newBuilder().setProductList(products).build();

        billingClient.queryProductDetailsAsync(
                params,
                new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         QueryProductDetailsResult queryProductDetailsResult) {
                        List<ProductDetails>  list = queryProductDetailsResult.getProductDetailsList();
                        // Each failure path still calls the callback with null, so the caller
                        // always gets a response.
                        if (billingResult == null || list == null)
                        {
                            querySkuDetailCallBack.onQueryCallBack(null);
                            return;
                        }
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            querySkuDetailCallBack.onQueryCallBack(null);
                            return;
                        }
                        querySkuDetailCallBack.onQueryCallBack(list);

                    }
                }
        );
    }

    private String getOrderId(String oriJson) {
        try {
            JSONObject jSONObject = new JSONObject(oriJson);
            return jSONObject.optString("orderId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Builds the JSON report that the receipt reporter uploads: order id, status code, feepoint
     * id, and a GoogleReceipt with currency, price in cents and the raw purchase JSON.
     */
    private String createReportCache(String statusCode, String oriJson, String orderId) {
        OrderReportParams params = new OrderReportParams();
        params.setOrderId(orderId);
        params.setClientStatus(statusCode);
        // decodeInt gives 0 for a missing key, and 0 is sent as null, so an order with no stored
        // feepoint carries no id.
        int feepointId = MMKV.defaultMMKV().decodeInt(orderId);
        params.setFeepointId(feepointId == 0 ? null : feepointId);

        GoogleReceipt gri = new GoogleReceipt();
        // A subscription or a missing product leaves currency and price unset rather than
        // throwing.
        if (mSkuDetails != null && mSkuDetails.getOneTimePurchaseOfferDetails() != null) {
            gri.setCurrency(Objects.requireNonNull(mSkuDetails.getOneTimePurchaseOfferDetails()).getPriceCurrencyCode());
            gri.setMoneyActual(getCurrentPriceInCents(mSkuDetails));
        }

        // Failure reports pass null here, so their receipt has no purchase JSON.
        if (!TextUtils.isEmpty(oriJson)) {
            gri.setReceipt(oriJson);
        }
        params.setGoogleReceipt(gri);
        return new Gson().toJson(params);
    }


    /**
     * Reads a field from the purchase JSON nested inside a report: report, then its googleReceipt
     * string, then the receipt string, which is parsed again.
     */
    private String getReportReceiptData(String info, String key) {
        try {
            JSONObject report = new JSONObject(info);
            String googleReceipt = report.optString("googleReceipt");

            // Backslashes are stripped so that an escaped receipt string can be parsed as JSON.
            String receipt = new JSONObject(googleReceipt).optString("receipt").replaceAll("\\\\", "");
            JSONObject receiptJson = new JSONObject(receipt);
            // A missing key gives an empty string; a parse failure at any level gives null.
            return receiptJson.optString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * The same nested parse as getReportReceiptData, fixed to the productId field.
     */
    private String getReportSku(String info) {
        try {
            JSONObject report = new JSONObject(info);
            String googleReceipt = report.optString("googleReceipt");

            String receipt = new JSONObject(googleReceipt).optString("receipt").replaceAll("\\\\", "");
            JSONObject receiptJson = new JSONObject(receipt);
            return receiptJson.optString("productId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void handlePurchase(Purchase purchase) {
        LogUtils.d("handlePurchase : " + purchase);
    }

    public void startPurchaseFlow(final String orderid, final String cpOrderId, String skuId, final String skuType) {
        // An empty product id returns without any callback.
        if (TextUtils.isEmpty(skuId)) return;

        final List<String> skuInfo = new ArrayList<>();
        skuInfo.add(skuId);

        final String finalSkuId = skuId;

        // querySkuDetailsAsync goes through startConnection again, so this outer wrap only makes
        // sure the first connection is in place.
        startConnection(new Runnable() {
            @Override
            public void run() {
                // The listener runs on a billing callback thread.
                querySkuDetailsAsync(finalSkuId, skuType, new ProductDetailsResponseListener() {
                                    @Override
                                    public void onProductDetailsResponse(BillingResult billingResult,
                                                                         QueryProductDetailsResult queryProductDetailsResult) {
                                        // A null result returns with no pay callback.
                                        if (queryProductDetailsResult == null) return;
                                        List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();
                                        // The empty list is checked before the response code, so
                                        // an unavailable product is reported as 1006, with the
                                        // first unfetched product's status code when there is one.
                                        if (productDetailsList == null || productDetailsList.isEmpty()) {
                                            LogUtils.e(" querySkuDetailData SKU 列表为空");
                                            List<UnfetchedProduct> unfetchedProductList = queryProductDetailsResult.getUnfetchedProductList();
                                            if (unfetchedProductList != null && unfetchedProductList.size() > 0) {

                                                LogUtils.e(" UnfetchedProductList = " + unfetchedProductList.get(0).toString());
                                                CommonUtils.aliYunSls_getProductFail(mActivity, "1006", "计费点不可用 " + unfetchedProductList.get(0).toString(), ConstantUtils.payParams.getGoodId(), finalSkuId, orderid, ConstantUtils.payParams.getMoney() + "");
                                                PayManager.getInstance().payCallbackHandler(mActivity, 1006, "SKU 列表为空 StatusCode :" + unfetchedProductList.get(0).getStatusCode());
                                            } else {
                                                CommonUtils.aliYunSls_getProductFail(mActivity, "1006", "SKU 列表为空", ConstantUtils.payParams.getGoodId(), finalSkuId, orderid, ConstantUtils.payParams.getMoney() + "");
                                                PayManager.getInstance().payCallbackHandler(mActivity, 1006, "SKU 列表为空");

                                            }
                                            return;

                                        }
                                        // A non-OK response with products present is only sent to
                                        // analytics and the caller gets no pay callback; nothing
                                        // is sent when payParams is null.
                                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                            if (ConstantUtils.payParams == null) return;
                                            CommonUtils.aliYunSls_getProductFail(mActivity, String.valueOf(billingResult.getResponseCode()), billingResult.getDebugMessage(), ConstantUtils.payParams.getGoodId(), finalSkuId, orderid, ConstantUtils.payParams.getMoney() + "");
                                        } else {
                                            // The list is built up across the loop, so each launch
                                            // includes every product seen so far.
                                            List<BillingFlowParams.ProductDetailsParams> products = new ArrayList<>();

                                            for (ProductDetails skuDetail : productDetailsList) {
                                                // Stored so onPurchasesUpdated and the price helpers
                                                // can use this product.
                                                mSkuDetails = skuDetail;
                                                products.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(skuDetail).build());
                                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(products).setObfuscatedAccountId(orderid).setObfuscatedProfileId(cpOrderId).build();
                                                CommonUtils.aliYunSls_getProductSuccess(mActivity, ConstantUtils.payParams.getGoodId(), finalSkuId, orderid);
                                                // launchBillingFlow is given mActivity, the activity
                                                // from the latest init.
                                                BillingResult launchResult = billingClient.launchBillingFlow(mActivity, billingFlowParams);
                                                // A failed launch sends the raw billing code to the
                                                // pay manager and stops the loop.
                                                if (BillingClient.BillingResponseCode.OK != launchResult.getResponseCode()) {
                                                    PayManager.getInstance().payCallbackHandler(mActivity, launchResult.getResponseCode(), "google 拉起支付失败");
                                                    return;
                                                }
                                                LogUtils.d(TAG, "Launching in-app purchase flow. response? =" + launchResult);
                                            }
                                        }
                                    }
                                }

                );
            }
        });
    }

    /**
     * Public lookup that connects if needed and then asks for one product's details; the listener
     * gets the raw billing result and the query result.
     */
    public void querySkuDetailsAsync(String skuId, String skuType, ProductDetailsResponseListener listener) {
        // 1. Check if billingClient is ready (if not, reconnect with #startConnection)
        // 2. If ready, call #queryProductDetailsAsync

        startConnection(new Runnable() {
            @Override
            public void run() {

                List<QueryProductDetailsParams.Product> products = new ArrayList<>();
                products.add(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(skuId)
                                .setProductType(skuType)
                                .build());
                QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
                // The query is made on an executor thread after the connection is ready.
                billingClient.queryProductDetailsAsync(params, listener);
            }
        });
    }
}
