/*
 * The server path answers infoCallBack with 0 and the product list, or with -1 and null on any
 * failure. The store paths check for the channel and then hand callBack to it, so the channel
 * gives the answer. Those paths cast the result of PayUtils.getChannel to the channel class, so
 * the lookup by code must return an object of that class.
 */
package com.torrevan.logic.pay;

import android.app.Activity;

import com.google.gson.Gson;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.logic.pay.billing.FeePointList;
import com.torrevan.logic.pay.billing.GooglePayChannel;
import com.torrevan.logic.pay.billing.IFeeInfoCallBack;
import com.torrevan.logic.pay.billing.PayChannel;
import com.torrevan.logic.pay.billing.ProductInfo;

import app.net.api.ApiPaths;
import app.net.api.HwApiClient;
import solvolix.HuaweiBillingManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Fee point details for the game: through the store of the channel (Google 4, Huawei 5), or from
 * the server for the other pay types. A channel missing from the package answers -1 with null.
 */
public class FeePointHelper {

    public static void getGoogleFeePointInfo(Activity activity, List<Integer> feePointIds, IFeeInfoCallBack callBack) {
        // The lookup uses the channel's own code constant, so the cast below matches the channel
        // looked up.
        PayChannel channel = PayUtils.getChannel(activity, GooglePayChannel.CHANNEL_CODE);
        if (channel == null) {
            callBack.infoCallBack(-1, null);
            return;
        }
        ((GooglePayChannel) channel).fetchFeepointList(activity, feePointIds, callBack);
    }

    public static void getHuaweiFeePointInfo(Activity activity, List<Integer> feePointIds, IFeeInfoCallBack callBack) {
        // Same pattern as the Google path, with the Huawei billing class and its code.
        PayChannel channel = PayUtils.getChannel(activity, HuaweiBillingManager.CHANNEL_HUAWEI);
        if (channel == null) {
            callBack.infoCallBack(-1, null);
            return;
        }
        ((HuaweiBillingManager) channel).requestFeePointList(activity, feePointIds, callBack);
    }

    /**
     * Pay type 22 has no store query of its own, so it takes the server's details like the default.
     */
    public static void getSpecialFeePointInfo(Activity activity, List<Integer> feePointIds, IFeeInfoCallBack callBack) {
        getDefaultFeePointInfo(activity, feePointIds, callBack);
    }

    public static void getDefaultFeePointInfo(Activity activity, List<Integer> feePointIds, final IFeeInfoCallBack callBack) {
        // The ids are wrapped in FeePointList, serialised with Gson and posted with the loading
        // flag on.
        HwApiClient.getInstance().postWithLoadingFlag(activity, ApiPaths.PRODUCT_ID_LIST_DETAIL, new Gson().toJson(new FeePointList(feePointIds)), true, new GsonCallback<ResultBean<ArrayList<ProductInfo>>>() {
            @Override
            public void onFinish(ResultBean<ArrayList<ProductInfo>> bean) {
                // A successful call with null data is reported like a failure, so the game never
                // gets code 0 with a null list; an empty list still answers 0.
                if (bean == null || bean.getData() == null) {
                    callBack.infoCallBack(-1, null);
                } else {
                    callBack.infoCallBack(0, bean.getData());
                }
            }

            @Override
            public void onFailure(ResultBean<ArrayList<ProductInfo>> bean) {
                // The failed result's code and message are not passed on; the game gets only -1.
                callBack.infoCallBack(-1, null);
            }
        });
    }
}
