package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Play Billing's BillingClient (the Play store is not reachable here). It talks
 * to BillingTestStore: products come from the list a run or a test gave it, the purchase flow ends
 * in USER_CANCELED unless a test added a purchase, and owned purchases are empty unless a test added
 * one. Every answer reaches its listener on the main thread, as the real client does.
 */
public class BillingClient {

    /**
     * Lacks some real codes, e.g. SERVICE_UNAVAILABLE, FEATURE_NOT_SUPPORTED and NETWORK_ERROR;
     * the codes listed keep the real values.
     */
    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /**
         * Ignored here, while the real builder makes the client reconnect on its own after a
         * disconnect.
         */
        public Builder enableAutoServiceReconnection() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Checks nothing, while the real build() throws when no listener is set or pending
         * purchases are not enabled.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        // Always succeeds here, and onBillingServiceDisconnected is never called, while the real
        // service can fail setup, e.g. with BILLING_UNAVAILABLE, and can drop later.
        mainHandler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
    }

    /** The store supports every feature asked for here (subscriptions) once connected. */
    public BillingResult isFeatureSupported(String feature) {
        // Unlike this, the real client can answer FEATURE_NOT_SUPPORTED.
        return connectionResult();
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener responseListener) {
        mainHandler.post(() -> {
            List<ProductDetails> found = new ArrayList<>();
            List<UnfetchedProduct> unfetched = new ArrayList<>();
            if (ready) {
                for (QueryProductDetailsParams.Product product : params.getProductList()) {
                    ProductDetails details = BillingTestStore.findProduct(product.getProductId(), product.getProductType());
                    if (details != null) {
                        found.add(details);
                    } else {
                        unfetched.add(new UnfetchedProduct(product.getProductId(), product.getProductType()));
                    }
                }
            }
            responseListener.onProductDetailsResponse(connectionResult(), new QueryProductDetailsResult(found, unfetched));
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
        mainHandler.post(() -> {
            List<Purchase> owned = ready ? BillingTestStore.ownedPurchases(params.getProductType()) : new ArrayList<>();
            responseListener.onQueryPurchasesResponse(connectionResult(), owned);
        });
    }

    /**
     * Starts the purchase flow; its outcome reaches the PurchasesUpdatedListener: the purchase a test
     * added for this product, ITEM_ALREADY_OWNED while an earlier purchase of it is not consumed, or
     * USER_CANCELED.
     */
    public BillingResult launchBillingFlow(Activity activity, final BillingFlowParams params) {
        if (!ready) {
            return connectionResult();
        }
        // The activity is unused and no purchase screen opens, while the real client shows the
        // Play purchase screen in it; only the first product in the list is bought.
        final ProductDetails details = params.getProductDetailsParamsList().get(0).getProductDetails();
        mainHandler.post(() -> {
            if (BillingTestStore.isOwned(details.getProductId())) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned."), null);
                return;
            }
            Purchase purchase = BillingTestStore.buy(context.getPackageName(), details, params.getObfuscatedAccountId(), params.getObfuscatedProfileId());
            if (purchase != null) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
            } else {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled the purchase flow."), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        mainHandler.post(() -> responseListener.onAcknowledgePurchaseResponse(
                !ready ? connectionResult() : BillingTestStore.acknowledge(params.getPurchaseToken())
                        ? new BillingResult(BillingResponseCode.OK, "")
                        : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned.")));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        mainHandler.post(() -> responseListener.onConsumeResponse(
                !ready ? connectionResult() : BillingTestStore.consume(params.getPurchaseToken())
                        ? new BillingResult(BillingResponseCode.OK, "")
                        : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned."),
                params.getPurchaseToken()));
    }

    private BillingResult connectionResult() {
        return ready ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service is not connected.");
    }
}
