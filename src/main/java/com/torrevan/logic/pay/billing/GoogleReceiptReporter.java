/*
 * Keeps purchase reports that await server verification in the default MMKV store and uploads
 * them. addToUploadCache adds a report string to the set under "UPLOAD_ARRAY", and
 * uploadCachedReceipts sends each cached report through verifyAndReport. A report confirmed with
 * code 200 is removed by removeFromUploadCache, which also clears the three current-purchase keys
 * written by GooglePayChannel.pay. The extract helpers pull purchase fields out of a report's
 * nested googleReceipt JSON only for event logging.
 */
package com.torrevan.logic.pay.billing;

import android.content.Context;
import android.text.TextUtils;

import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.CommonUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.tencent.mmkv.MMKV;

import app.net.api.HwApiClient;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleReceiptReporter {

    public static final ScheduledThreadPoolExecutor scheduledExecutor = new ScheduledThreadPoolExecutor(1);


    public void saveString(String key, String string){
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.encode(key, string);
    }

    public int getInt(String key){
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.decodeInt(key);
    }

    public void saveInt(String key,int  value){
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.encode(key, value);
    }


    /**
     * Resets the three current-purchase keys to empty strings rather than removing them.
     */
    public void clearGoogleBillingCache(){
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.encode("GOOGLE_BILLING_CURRENT_PAYLOAD", "");
        mmkv.encode("GOOGLE_BILLING_KEY", "");
        mmkv.encode("GOOGLE_BILLING_CURRENT_SKU", "");
    }

   public String getString(String key){
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.decodeString(key);
   }

    /**
     * Each cached report is verified on its own, so listener gets one call per report. That call
     * is state 2 with the report after a confirmed upload and state 1 otherwise. A missing set
     * gives state 2 with null at once.
     */
    public void uploadCachedReceipts(Context activity, BillingManger.ConsumeListener listener) {
        MMKV mmkv = MMKV.defaultMMKV();
        Set<String> reportCache = mmkv.decodeStringSet("UPLOAD_ARRAY");
        if (reportCache == null){
         LogUtils.e("上报为空>>>>>>>>>>> ：");
            listener.consumeState(2, null);
         return;
        }
        LogUtils.i("EDF","reportCache size = "+reportCache.size());
        LogUtils.i("EDF","reportCache = "+ reportCache);
        if (reportCache.size() > 0) {
            for (String report: reportCache) {
                verifyAndReport(activity,  report,new BillingManger.ConsumeListener() {
                    @Override
                    public void consumeState(int state, String result) {
                        if (200 == state){
                            // On 200 the result is the report itself, so it works as the cache
                            // key. On other states it may be the server message instead.
                            removeFromUploadCache(result);
                            listener.consumeState(2, result);
                        }else {
                            listener.consumeState(1,result);
                        }
                    }
                });
            }
        }

    }

    /**
     * 验证支付收据
     */
    public final void verifyAndReport(final Context activity, final String report,
                                 BillingManger.ConsumeListener listener) {
        // These values are used only for the logging events; the report itself is posted unchanged
        // as the request body.
        String obfuscatedAccountId = extractJsonField(report,"obfuscatedAccountId");
        String obfuscatedProfileId = extractJsonField(report,"obfuscatedProfileId");
        String purchaseToken = extractJsonField(report,"purchaseToken");
        String receipt = extractReceipt(report);
        String productId = extractProductId(report);
        String feepointId = extractFeepointId(report);
        LogUtils.i("EDF","report = "+report);
        // Logging events run only for reports that contain a purchase token.
        if (!TextUtils.isEmpty(purchaseToken))CommonUtils.aliYunSls_uploadReceiptStart(activity,feepointId, productId, obfuscatedAccountId, obfuscatedProfileId, receipt,
                ConstantUtils.payParams.getAmountType(), ConstantUtils.payParams.getMoney()+"");

        // Listener receives state 0 with the report when the request fails, and 200 with the
        // report when the response code is 200. In every other case it receives the server's code
        // with its message.
        HwApiClient.getInstance().postWithLoadingFlag(activity, "/charge/pay/verifyReceipt?", report, true,new GsonCallback<ResultBean<String>>(){
            @Override
            public void onFailure(final ResultBean<String> bean) {
                LogUtils.e("当前访问上报  失败  开启重试  >>>>>>>>>>> ：" + report);
                if (!TextUtils.isEmpty(purchaseToken))CommonUtils.aliYunSls_uploadReceiptFail(activity, "0",bean.getMsg(), ConstantUtils.payParams.getGoodId(),productId, obfuscatedAccountId, obfuscatedProfileId, receipt);
                listener.consumeState(0, report);

            }
            @Override
            public void onFinish(ResultBean<String> bean) {
                // The success log event is sent for any finished response, before the response
                // code is checked.
                if (!TextUtils.isEmpty(purchaseToken))CommonUtils.aliYunSls_uploadReceiptSuccess(activity,feepointId, productId, obfuscatedAccountId, obfuscatedProfileId, receipt,
                        ConstantUtils.payParams.getAmountType(), ConstantUtils.payParams.getMoney()+"");
                if(bean!=null&&bean.getCode() == 200){
                    LogUtils.e("当前访问成功上报 >>>>>>>>>>> ：" + report);
                    listener.consumeState(200, report);
                }else{
                    LogUtils.e("当前访问上报  失败  开启重试  >>>>>>>>>>> ：" +   bean.getMsg());
                    listener.consumeState(bean.getCode(), bean.getMsg());
                }
            }
        });
    }

    public int getIntValue(String key) {
        MMKV mmkv = MMKV.defaultMMKV();
      return   mmkv.decodeInt(key);
    }


    public void saveIntValue(String key, int value) {
        MMKV mmkv = MMKV.defaultMMKV();
         mmkv.encode(key,value);
    }

    /**
     * 添加到待上报队列
     */
    public void addToUploadCache(String report) {

        // Null or empty reports are not stored.
        if (TextUtils.isEmpty(report)) {
            return;
        }
        MMKV mmkv = MMKV.defaultMMKV();
        // MMKV holds the whole set as one value, so it is read, changed and written back. The set
        // drops exact duplicates, and when it already holds more than one report, the loop also
        // skips reports that differ only in letter case.
        Set<String> reportCache = mmkv.decodeStringSet("UPLOAD_ARRAY");
        if (reportCache == null) {
            reportCache = new LinkedHashSet<>();
        }
        if (reportCache.size() > 1){
            for (String cached :reportCache){
                if (cached.equalsIgnoreCase(report)){
                   return;
                }
            }
        }
        reportCache.add(report);
        mmkv.encode("UPLOAD_ARRAY", reportCache);
    }

    /**
     * 从待上报队列移除
     */
    public void removeFromUploadCache(String report) {
        MMKV mmkv = MMKV.defaultMMKV();
        Set<String> reportCache = mmkv.decodeStringSet("UPLOAD_ARRAY");
        // Nothing happens for a null report, a missing set or an empty set.
        if (report == null || reportCache == null) {
            return;
        }
        if(reportCache.size()<1){
            return;
        }
        // Matching ignores case, but remove uses the given string, so the stored entry goes only
        // when it is exactly equal. On the first match the set is written back and the
        // current-purchase keys are cleared, and the return ends the loop right after the set
        // changes.
        for(String cached :reportCache){
            if(report.equalsIgnoreCase(cached)){
                reportCache.remove(report);
                mmkv.encode("UPLOAD_ARRAY", reportCache);
                clearGoogleBillingCache();
                return;
            }
        }
    }

    /**
     * Reads a top-level googleReceipt string that is itself JSON with a receipt string.
     * Backslashes are stripped from receipt and the rest is parsed as JSON again to read the
     * field. It returns null for an empty receipt or a parse error, and an empty string when the
     * field is absent.
     */
    public final String extractJsonField(String report,String field) {
        String value = null;
        try {
            String jsonString = new JSONObject(report).optString("googleReceipt");
            JSONObject jsonObject = new JSONObject(jsonString);
            String receipt = jsonObject.optString("receipt");
            receipt = receipt.replaceAll("\\\\", "");
            if(TextUtils.isEmpty(receipt)){
                return null;
            }
            JSONObject jsonObject1 = new JSONObject(receipt);
            value = jsonObject1.optString(field);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns the receipt string with every backslash removed, without parsing it. The result is
     * empty when the receipt is absent and null when an outer layer fails to parse.
     */
    public final String extractReceipt(String report) {
        String result = null;
        try {
            String jsonString = new JSONObject(report).optString("googleReceipt");
            JSONObject jsonObject = new JSONObject(jsonString);
            String receipt = jsonObject.optString("receipt");
            receipt = receipt.replaceAll("\\\\", "");
            result = receipt;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same path as extractJsonField, with the field fixed to productId.
     */
    public final String extractProductId(String report) {
        String productId = null;
        try {
            String jsonString = new JSONObject(report).optString("googleReceipt");
            JSONObject jsonObject = new JSONObject(jsonString);
            String receipt = jsonObject.optString("receipt");
            receipt = receipt.replaceAll("\\\\", "");
            if(TextUtils.isEmpty(receipt)){
                return null;
            }
            JSONObject jsonObject1 = new JSONObject(receipt);
            productId = jsonObject1.optString("productId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return productId;
    }

    /**
     * Reads feepointId from the top level of the report, not from the receipt. It is empty when
     * absent and null when the report is not JSON.
     */
    public final String extractFeepointId(String report) {
        String feepointId = null;
        try {
            feepointId = new JSONObject(report).optString("feepointId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return feepointId;
    }




}
