package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for HMS IAP's IapClient (HMS Core is not on this machine). It asks IapTestStore: the
 * environment check answers the store's state, products come from the list a run or a test gave
 * it, the checkout answers canceled unless a test added a purchase, owned purchases are empty
 * unless a test added one. Answers are Tasks whose listeners run on the main thread.
 */
public class IapClient {

    public interface PriceType {
        int IN_APP_CONSUMABLE = 0;
    }

    private final Activity activity;

    IapClient(Activity activity) {
        this.activity = activity;
    }

    /** Fails with the store's environment status when it is not 0; not signed in has a sign-in page. */
    public Task<IsEnvReadyResult> isEnvReady() {
        int code = IapTestStore.envStatus();
        if (code == OrderStatusCode.ORDER_STATE_SUCCESS) {
            return new Task<>(new IsEnvReadyResult(), null);
        }
        // The sign-in page's answer: the user is still not signed in.
        Intent signIn = code == OrderStatusCode.ORDER_HWID_NOT_LOGIN ? new Intent().putExtra("returnCode", code) : null;
        return new Task<>(null, new IapApiException(new Status(code, "IAP environment is not ready", signIn)));
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        List<ProductInfo> found = new ArrayList<>();
        for (String productId : req.getProductIds()) {
            ProductInfo product = IapTestStore.findProduct(productId);
            if (product != null) {
                found.add(product);
            }
        }
        return new Task<>(new ProductInfoResult(found), null);
    }

    /** The result's Status resolution is the checkout; what it hands back is decided here. */
    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        ProductInfo product = IapTestStore.findProduct(req.getProductId());
        if (product == null) {
            return new Task<>(null, new IapApiException(new Status(OrderStatusCode.ORDER_STATE_PARAM_ERROR, "product not found: " + req.getProductId())));
        }
        Intent checkout = IapTestStore.checkout(activity.getPackageName(), product, req.getDeveloperPayload());
        return new Task<>(new PurchaseIntentResult(new Status(OrderStatusCode.ORDER_STATE_SUCCESS, "success", checkout)), null);
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(data.getIntExtra("returnCode", -1), data.getStringExtra("errMsg"),
                data.getStringExtra("inAppPurchaseData"), data.getStringExtra("inAppDataSignature"));
    }

    /**
     * The request is ignored: every owned purchase in IapTestStore comes back at once, whereas HMS
     * IAP returns only those of the request's price type.
     */
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return new Task<>(IapTestStore.ownedPurchases(), null);
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        String purchaseData = IapTestStore.consume(req.getPurchaseToken());
        if (purchaseData == null) {
            return new Task<>(null, new IapApiException(new Status(OrderStatusCode.ORDER_PRODUCT_NOT_OWNED, "product not owned")));
        }
        return new Task<>(new ConsumeOwnedPurchaseResult(purchaseData), null);
    }
}
