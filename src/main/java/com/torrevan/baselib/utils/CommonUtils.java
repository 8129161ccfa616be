/*
 * Turns SDK lifecycle, login, payment, network and UI events into analytics calls. Each reporter
 * builds a new HashMap from its arguments and hands it, with a fixed event name or category, to
 * AliSLS, to Point.reportCustomLog, or to Point's event methods through doPoint and doThirdPoint.
 * The reporters share no state and have no required call order. The one static field, lastClick,
 * is read and written only by isFastClick. The helpers at the end stand apart: age and
 * getAgeByBirth compare a birth time with the current clock, and hex and hexStringToString convert
 * between bytes and hex text.
 */
package com.torrevan.baselib.utils;

import android.content.Context;
import android.text.TextUtils;

import com.torrevan.baselib.log.LogUtils;
import com.tormerel.jtlyanalyticsV2.Point;
import com.tormerel.jtlyanalyticsV2.utils.AliSLS;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class CommonUtils {

    /**
     * Time in milliseconds of the last isFastClick call that returned true. It starts at 0, so the
     * first call passes. The field is static, so one value is shared by every caller in the
     * process.
     */
    private static long lastClick = 0L;

    public static void updateUiTimeStart(Context context, String api_name, long start_time, long end_time) {
    }

    public static void updateUiTimeEnd(Context context, String api_name, long responseTime) {
    }


    public static void doPointClickData(Context context, String event, String adExtendId, PointExtra.DataSaveCallBack dataSaveCallBack) {
    }

    public static void doPointClickData(Context context, String event, String param, String adExtendId) {

    }



    /**
     * Hands adExtendId to Point.setAdExtendId and does nothing else. No event is built here.
     */
    public static void clipDataUpload(Context context, String adExtendId) {
        Point.setAdExtendId(adExtendId);
    }

    /**
     * Start and Success each send a one-key map with device_method. The fail variant below takes a
     * map the caller has already built.
     */
    public static void aliYunSls_getDeviceInfoStart(Context context, String device_method) {
        HashMap<String, Object> values = new HashMap<>();

        values.put("device_method", device_method);
        AliSLS.aliYunSls_getDeviceInfoStart(context, values);
    }

    public static void aliYunSls_getDeviceInfoSuccess(Context context, String device_method) {
        HashMap<String, Object> values = new HashMap<>();

        values.put("device_method", device_method);
        AliSLS.aliYunSls_getDeviceInfoSuccess(context, values);
    }

    /**
     * The caller's map is passed through unchanged, so its keys are whatever the caller put in.
     */
    public static void aliYunSls_getDeviceInfoFail(Context context, HashMap<String, Object> values) {
        AliSLS.aliYunSls_getDeviceInfoFail(context, values);
    }

    /**
     * Init events carry no fields. A new empty map is passed on each call instead of a shared one.
     */
    public static void aliYunSls_initStart(Context context) {
        AliSLS.aliYunSls_initStart(context, new HashMap<String, Object>());
    }

    public static void aliYunSls_initServerFail(Context context, String error_code, String error_desc) {
        HashMap<String, Object> values = new HashMap<>();

        values.put("error_code", error_code);
        values.put("error_desc", error_desc);
        AliSLS.aliYunSls_initServerFail(context, values);
    }

    /**
     * Reaches AliSLS.aliYunSls_initServerSuccess, whose name differs from this wrapper's.
     */
    public static void aliYunSls_initSuccess(Context context) {
        AliSLS.aliYunSls_initServerSuccess(context, new HashMap<String, Object>());
    }

    public static void aliYunSls_initComplete(Context context) {
        AliSLS.aliYunSls_initComplete(context, new HashMap<String, Object>());
    }

    /**
     * login_type is lowercased before it is stored, so "EMAIL" is logged as "email". A null
     * login_type throws NullPointerException from toLowerCase before anything is reported.
     * auto_login is stored as given.
     */
    public static void aliYunSls_loginStart(Context context, String login_type, String auto_login) {
        HashMap<String, Object> values = new HashMap<>();

        values.put("login_type", login_type.toLowerCase());
        values.put("auto_login", auto_login);
        AliSLS.aliYunSls_loginStart(context, values);
    }

    /**
     * Lowercases login_type the same way loginStart does, so a start and success pair for one
     * login carry the same value.
     */
    public static void aliYunSls_loginSuccess(Context context, String login_type, String auto_login) {
        HashMap<String, Object> values = new HashMap<>();

        values.put("login_type", login_type.toLowerCase());
        values.put("auto_login", auto_login);
        AliSLS.aliYunSls_loginSuccess(context, values);
    }

    public static void aliYunSls_loginFail(Context context, String error_code, String error_desc, String login_type, String auto_login) {
        HashMap<String, Object> values = new HashMap<>();

        values.put("error_code", error_code);
        values.put("error_desc", error_desc);

        // login_type is optional here
        if (!TextUtils.isEmpty(login_type)) {
            // TextUtils.isEmpty is true for both null and "", so toLowerCase runs only on
            // non-empty text. Otherwise the login_type key is left out of the map, not stored as
            // null.
            values.put("login_type", login_type.toLowerCase());
        }
        values.put("auto_login", auto_login);
        AliSLS.aliYunSls_loginFail(context, values);
    }

    /**
     * Unlike loginStart and loginSuccess, the server-side login events store login_type as given,
     * with no lowercasing. "EMAIL" arrives here as "EMAIL" but as "email" there, and a null value
     * does not throw.
     */
    public static void aliYunSls_loginServerStart(Context context, String login_type, String auto_login) {
        HashMap<String, Object> values = new HashMap<>();

        values.put("login_type", login_type);
        values.put("auto_login", auto_login);
        AliSLS.aliYunSls_loginServerStart(context, values);
    }

    public static void aliYunSls_loginServerSuccess(Context context, String login_type, String auto_login) {
        HashMap<String, Object> values = new HashMap<>();

        values.put("login_type", login_type);
        values.put("auto_login", auto_login);
        AliSLS.aliYunSls_loginServerSuccess(context, values);
    }

    /**
     * Carries the error pair along with the unchanged login_type and auto_login.
     */
    public static void aliYunSls_loginServerFail(Context context, String error_code, String error_desc, String login_type, String auto_login) {
        HashMap<String, Object> values = new HashMap<>();

        values.put("error_code", error_code);
        values.put("error_desc", error_desc);
        values.put("login_type", login_type);
        values.put("auto_login", auto_login);
        AliSLS.aliYunSls_loginServerFail(context, values);
    }

    /**
     * Sends user_id as the only field. The success event that follows carries no fields.
     */
    public static void aliYunSls_switchAccount(Context context, String user_id) {
        HashMap<String, Object> values = new HashMap<>();

        values.put("user_id", user_id);
        AliSLS.aliYunSls_switchAccount(context, values);
    }

    public static void aliYunSls_switchAccountSuccess(Context context) {
        AliSLS.aliYunSls_switchAccountSuccess(context, new HashMap<String, Object>());
    }

    public static void aliYunSls_gameLaunch(Context context) {
        AliSLS.aliYunSls_gameLaunch(context, new HashMap<String, Object>());
    }

    /**
     * The bind start and success events carry bind_third_name. The fail event carries only
     * error_code and error_desc.
     */
    public static void aliYunSls_bindThirdH5Start(Context context, String bind_third_name) {
        HashMap<String, Object> values = new HashMap<>();

        values.put("bind_third_name", bind_third_name);
        AliSLS.aliYunSls_bindThirdH5Start(context, values);
    }

    public static void aliYunSls_bindThirdH5Success(Context context, String bind_third_name) {
        HashMap<String, Object> values = new HashMap<>();

        values.put("bind_third_name", bind_third_name);
        AliSLS.aliYunSls_bindThirdH5Success(context, values);
    }

    public static void aliYunSls_bindThirdH5Fail(Context context, String error_code, String error_desc) {
        HashMap<String, Object> values = new HashMap<>();

        values.put("error_code", error_code);
        values.put("error_desc", error_desc);
        AliSLS.aliYunSls_bindThirdH5Fail(context, values);
    }

    public static void aliYunSls_userCenterH5Launch(Context context) {
    }

    public static void aliYunSls_cancellationH5(Context context, String user_id) {
        HashMap<String, Object> values = new HashMap<>();

        values.put("user_id", user_id);
        AliSLS.aliYunSls_cancellationH5(context, values);
    }

    /**
     * Only the caller's order id is known at this point. The success and fail events add the SDK's
     * order id or the error pair.
     */
    public static void aliYunSls_getOrderStart(Context context, String cp_order_id) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("cp_order_id", cp_order_id);
        AliSLS.aliYunSls_getOrderStart(context, values);
    }

    /**
     * response_time goes to AliSLS as its own argument instead of being placed in the map. The map
     * holds order_id, cp_order_id, currency and money.
     */
    public static void aliYunSls_getOrderSuccess(Context context, String response_time, String order_id, String cp_order_id, String currency, String money) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("order_id", order_id);
        values.put("cp_order_id", cp_order_id);
        values.put("currency", currency);
        values.put("money", money);
        AliSLS.aliYunSls_getOrderSuccess(context, response_time, values);
    }

    /**
     * Like the success variant, this passes response_time apart from the map.
     */
    public static void aliYunSls_getOrderFail(Context context, String response_time, String cp_order_id, String error_code, String error_desc) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("error_code", error_code);
        values.put("error_desc", error_desc);
        values.put("cp_order_id", cp_order_id);
        AliSLS.aliYunSls_getOrderFail(context, response_time, values);
    }

    /**
     * Carries only order_id. Success adds feepoint and channel_order_id, and fail adds the error
     * pair in front of them.
     */
    public static void aliYunSls_chargeStart(Context context, String order_id) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("order_id", order_id);
        AliSLS.aliYunSls_chargeStart(context, values);
    }

    public static void aliYunSls_chargeSuccess(Context context, String feepoint, String order_id, String channel_order_id) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("feepoint", feepoint);
        values.put("order_id", order_id);
        values.put("channel_order_id", channel_order_id);
        AliSLS.aliYunSls_chargeSuccess(context, values);
    }

    public static void aliYunSls_chargeFail(Context context, String error_code, String error_desc, String feepoint, String order_id, String channel_order_id) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("error_code", error_code);
        values.put("error_desc", error_desc);
        values.put("feepoint", feepoint);
        values.put("order_id", order_id);
        values.put("channel_order_id", channel_order_id);
        AliSLS.aliYunSls_chargeFail(context, values);
    }

    /**
     * Channel transactions add product_id, currency and money to the charge fields. The fail
     * variant keeps product_id but drops currency and money.
     */
    public static void aliYunSls_channelTransactionSuccess(Context context, String product_id, String feepoint, String order_id, String channel_order_id, String currency, String money) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("product_id", product_id);
        values.put("feepoint", feepoint);
        values.put("order_id", order_id);
        values.put("channel_order_id", channel_order_id);
        values.put("currency", currency);
        values.put("money", money);
        AliSLS.aliYunSls_channelTransactionSuccess(context, values);
    }

    public static void aliYunSls_channelTransactionFail(Context context, String error_code, String error_desc, String product_id, String feepoint, String order_id, String channel_order_id) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("error_code", error_code);
        values.put("error_desc", error_desc);
        values.put("product_id", product_id);
        values.put("feepoint", feepoint);
        values.put("order_id", order_id);
        values.put("channel_order_id", channel_order_id);
        AliSLS.aliYunSls_channelTransactionFail(context, values);
    }

    /**
     * Goes straight to Point.reportCustomLog with the fixed arguments "log", "charge",
     * "getFeepointFail" and "sdkclient" instead of through AliSLS. The later tourist, pay_retain,
     * privacy, token and net reporters use the same five-argument form with their own category and
     * name.
     */
    public static void aliYunSls_getFeepointFail(Context context, String error_code, String error_desc) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("error_code", error_code);
        values.put("error_desc", error_desc);
        Point.reportCustomLog(context, "log", "charge", "getFeepointFail", "sdkclient", values);
    }

    /**
     * Client charge events key the caller's id as cp_order_id, where the channel charge events use
     * channel_order_id.
     */
    public static void aliYunSls_clientChargeSuccess(Context context, String feepoint, String order_id, String cp_order_id) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("feepoint", feepoint);
        values.put("order_id", order_id);
        values.put("cp_order_id", cp_order_id);
        AliSLS.aliYunSls_clientChargeSuccess(context, values);
    }

    public static void aliYunSls_clientChargeFail(Context context, String error_code, String error_desc, String feepoint, String order_id, String cp_order_id) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("error_code", error_code);
        values.put("error_desc", error_desc);
        values.put("feepoint", feepoint);
        values.put("order_id", order_id);
        values.put("cp_order_id", cp_order_id);
        AliSLS.aliYunSls_clientChargeFail(context, values);
    }

    /**
     * Only the start event lowercases authorize_mode. Success and fail store it as given, and a
     * null mode throws here alone.
     */
    public static void aliYunSls_authorizeStart(Context context, String authorize_mode) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("authorize_mode", authorize_mode.toLowerCase());
        AliSLS.aliYunSls_authorizeStart(context, values);
    }

    public static void aliYunSls_authorizeSuccess(Context context, String authorize_mode) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("authorize_mode", authorize_mode);
        AliSLS.aliYunSls_authorizeSuccess(context,values);
    }

    public static void aliYunSls_authorizeFail(Context context, String error_code, String error_desc, String authorize_mode) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("error_code", error_code);
        values.put("error_desc", error_desc);
        values.put("authorize_mode", authorize_mode);
        AliSLS.aliYunSls_authorizeFail(context, values);
    }

    public static void aliYunSls_getProductSuccess(Context context, String product_id, String feepoint, String order_id) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("product_id", product_id);
        values.put("feepoint", feepoint);
        values.put("order_id", order_id);
        AliSLS.aliYunSls_getProductSuccess(context, values);
    }

    /**
     * Beyond the fields of getProductSuccess, this adds the error pair and product_real_money.
     */
    public static void aliYunSls_getProductFail(Context context, String error_code, String error_desc, String product_id, String feepoint, String order_id, String product_real_money) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("error_code", error_code);
        values.put("error_desc", error_desc);
        values.put("product_id", product_id);
        values.put("feepoint", feepoint);
        values.put("order_id", order_id);
        values.put("product_real_money", product_real_money);
        AliSLS.aliYunSls_getProductFail(context, values);
    }

    /**
     * The supplement-order start and success events send the same four fields. Fail puts
     * error_code and error_desc in front of them.
     */
    public static void aliYunSls_supplementOrderStart(Context context, String product_id, String feepoint, String order_id, String channel_order_id) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("product_id", product_id);
        values.put("feepoint", feepoint);
        values.put("order_id", order_id);
        values.put("channel_order_id", channel_order_id);
        AliSLS.aliYunSls_supplementOrderStart(context, values);
    }

    public static void aliYunSls_supplementOrderSuccess(Context context, String product_id, String feepoint, String order_id, String channel_order_id) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("product_id", product_id);
        values.put("feepoint", feepoint);
        values.put("order_id", order_id);
        values.put("channel_order_id", channel_order_id);
        AliSLS.aliYunSls_supplementOrderSuccess(context, values);
    }

    public static void aliYunSls_supplementOrderFail(Context context, String error_code, String error_desc, String product_id, String feepoint, String order_id, String channel_order_id) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("error_code", error_code);
        values.put("error_desc", error_desc);
        values.put("product_id", product_id);
        values.put("feepoint", feepoint);
        values.put("order_id", order_id);
        values.put("channel_order_id", channel_order_id);
        AliSLS.aliYunSls_supplementOrderFail(context, values);
    }

    /**
     * Receipt upload events carry the full receipt text along with currency and money. The fail
     * variant keeps receipt but drops currency and money.
     */
    public static void aliYunSls_uploadReceiptStart(Context context, String product_id, String feepoint, String order_id, String channel_order_id, String receipt, String currency, String money) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("product_id", product_id);
        values.put("feepoint", feepoint);
        values.put("order_id", order_id);
        values.put("channel_order_id", channel_order_id);
        values.put("receipt", receipt);
        values.put("currency", currency);
        values.put("money", money);
        AliSLS.aliYunSls_uploadReceiptStart(context, values);
    }

    public static void aliYunSls_uploadReceiptSuccess(Context context, String product_id, String feepoint, String order_id, String channel_order_id, String receipt, String currency, String money) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("product_id", product_id);
        values.put("feepoint", feepoint);
        values.put("order_id", order_id);
        values.put("channel_order_id", channel_order_id);
        values.put("receipt", receipt);
        values.put("currency", currency);
        values.put("money", money);
        AliSLS.aliYunSls_uploadReceiptSuccess(context, values);
    }

    public static void aliYunSls_uploadReceiptFail(Context context, String error_code, String error_desc, String product_id, String feepoint, String order_id, String channel_order_id, String receipt) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("error_code", error_code);
        values.put("error_desc", error_desc);
        values.put("product_id", product_id);
        values.put("feepoint", feepoint);
        values.put("order_id", order_id);
        values.put("channel_order_id", channel_order_id);
        values.put("receipt", receipt);
        AliSLS.aliYunSls_uploadReceiptFail(context, values);
    }

    /**
     * The consume events are reported through AliSLS here. The consume method further down reports
     * a purchase consumption through doThirdPoint instead.
     */
    public static void aliYunSls_transactionConsumeSuccess(Context context) {
        AliSLS.aliYunSls_transactionConsumeSuccess(context, new HashMap<String, Object>());
    }

    public static void aliYunSls_transactionConsumeFail(Context context, String error_code, String error_desc) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("error_code", error_code);
        values.put("error_desc", error_desc);
        // Consume failures reach AliSLS.aliYunSls_transactionFinishFail, not a method named after
        // consume.
        AliSLS.aliYunSls_transactionFinishFail(context, values);
    }

    /**
     * Reuses AliSLS.aliYunSls_loginStart with login_type unchanged and no auto_login key. That
     * method therefore receives two map shapes, one from here and one from aliYunSls_loginStart.
     */
    public static void aliYunSls_loginClick(Context context, String login_type) {
        HashMap<String, Object> values = new HashMap<>();

        values.put("login_type", login_type);
        AliSLS.aliYunSls_loginStart(context, values);
    }

    /**
     * The three tourist_guid_active events are logged under the "login" category with empty maps.
     * Only the event name tells them apart.
     */
    public static void aliYunSls_tourist_guid_active_show(Context context) {
        Point.reportCustomLog(context, "log", "login", "tourist_guid_active_show", "sdkclient", new HashMap<String, Object>());
    }

    public static void aliYunSls_tourist_guid_active_cancel(Context context) {
        Point.reportCustomLog(context, "log", "login", "tourist_guid_active_cancel", "sdkclient", new HashMap<String, Object>());
    }

    public static void aliYunSls_tourist_guid_active_bind(Context context) {
        Point.reportCustomLog(context, "log", "login", "tourist_guid_active_bind", "sdkclient", new HashMap<String, Object>());
    }



    /**
     * The pay_retain cancel and continue events share the "charge" category and carry no fields.
     */
    public static void aliYunSls_pay_retain_cancel(Context context) {
        Point.reportCustomLog(context, "log", "charge", "pay_retain_cancel", "sdkclient", new HashMap<String, Object>());
    }

    public static void aliYunSls_pay_retain_continue(Context context) {
        Point.reportCustomLog(context, "log", "charge", "pay_retain_continue", "sdkclient", new HashMap<String, Object>());
    }



    /**
     * The privacy agreement events share the "init" category. Only reject adds a field, the
     * caller's location.
     */
    public static void aliYunSls_privacy_agreement_show(Context context) {
        Point.reportCustomLog(context, "log", "init", "privacy_agreement_show", "sdkclient", new HashMap<String, Object>());
    }

    public static void aliYunSls_privacy_agreement_reject(Context context, String location) {
        HashMap<String, Object> values = new HashMap<>();

        values.put("location", location);
        Point.reportCustomLog(context, "log", "init", "privacy_agreement_reject", "sdkclient", values);
    }

    public static void aliYunSls_privacy_agreement_accept(Context context) {
        Point.reportCustomLog(context, "log", "init", "privacy_agreement_accept", "sdkclient", new HashMap<String, Object>());
    }



    /**
     * The token is logged under "login" as the only field of the upload_firebase_token event.
     */
    public static void aliYunSls_upload_firebase_token(Context context, String firebase_token) {
        HashMap<String, Object> values = new HashMap<>();

        values.put("firebase_token", firebase_token);
        Point.reportCustomLog(context, "log", "login", "upload_firebase_token", "sdkclient", values);
    }



    /**
     * The longs and the int are autoboxed into the map as Long and Integer values. The keys are
     * mixed camelCase and snake_case, so keep them as written if the receiver matches on them.
     * response_Time is taken from the caller rather than computed from startTime and endTime. The
     * event is logged as "api_response_time" under "net".
     */
    public static void aliYunSls_netTimeOut(Context context, String api_name, long startTime, long endTime, long response_Time, int state) {
        HashMap<String, Object> values = new HashMap<>();

        values.put("api_name", api_name);
        values.put("startTime", startTime);
        values.put("endTime", endTime);
        values.put("response_Time", response_Time);
        values.put("state", state);
        Point.reportCustomLog(context, "log", "net", "api_response_time", "sdkclient", values);
    }

    /**
     * The request and response reporters send the same two keys, api_name and params. Only the
     * event name tells them apart.
     */
    public static void aliYunSls_request(Context context, String api_name, String params) {
        HashMap<String, Object> values = new HashMap<>();

        values.put("api_name", api_name);
        values.put("params", params);
        Point.reportCustomLog(context, "log", "net", "api_request", "sdkclient", values);
    }

    public static void aliYunSls_response(Context context, String api_name, String params) {
        HashMap<String, Object> values = new HashMap<>();

        values.put("api_name", api_name);
        values.put("params", params);
        Point.reportCustomLog(context, "log", "net", "api_response", "sdkclient", values);
    }

    /**
     * Every V2 reporter below, apart from consume, ends here. Any Exception from
     * Point.doCustomizeEvent is caught and its stack trace printed, so a failed report never
     * reaches the caller. Errors are not caught.
     */
    public static void doPoint(Context context, String eventName, HashMap<String, Object> hashMap) {
        try {
            Point.doCustomizeEvent(context, eventName, hashMap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same guard as doPoint, around Point.doThirdEventCommit. In this class only consume uses it.
     */
    public static void doThirdPoint(Context context, String eventName, HashMap<String, Object> hashMap) {
        try {
            Point.doThirdEventCommit(context, eventName, hashMap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * This overload sends no status key. The overload that takes an int state adds one.
     */
    public static void sdkLoginStartV2(Context context, String method) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("generic_enum", method);
        doPoint(context, "sdk_login_start", map);
    }

    /**
     * status is fixed at 0. The overload with a trailing int lets the caller choose it.
     */
    public static void sdkLoginFailV2(Context context, String result, String errCode, String errMsg, String resp) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("error_code", errCode);
        map.put("error_message", errMsg);
        map.put("log_info", resp);
        map.put("generic_enum", result);
        map.put("status", 0);
        doPoint(context, "sdk_login_fail", map);
    }

    /**
     * uid is stored under both account_id and channel_account_id, and method under generic_enum.
     * status is 1 when isCheckReal is true and 0 otherwise.
     */
    public static void sdkLoginV2(Context context, String uid, String result, String accessToken, String ext, String method, boolean isCheckReal) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("account_id", uid);
        map.put("channel_account_id", uid);
        map.put("generic_enum", method);
        map.put("status",isCheckReal ? 1 : 0);
        doPoint(context, "sdk_login", map);
    }

    /**
     * sdkRealnameV2 and realName send the same "sdk_realname" event with an empty map.
     */
    public static void sdkRealnameV2(Context context) {
        doPoint(context, "sdk_realname", new HashMap<String, Object>());
    }

    public static void realName(Context context) {
        doPoint(context, "sdk_realname", new HashMap<String, Object>());
    }

    /**
     * realnameFailed and sdkRealnameFailV2 both send "sdk_realname_fail" with no fields.
     */
    public static void realnameFailed(Context context) {
        doPoint(context, "sdk_realname_fail", new HashMap<String, Object>());
    }

    public static void sdkRealnameStartV2(Context context) {
        doPoint(context, "sdk_realname_start", new HashMap<String, Object>());
    }

    public static void sdkRealnameFailV2(Context context) {
        doPoint(context, "sdk_realname_fail", new HashMap<String, Object>());
    }

    /**
     * activateV2 and sdkActivateV2 send two different event names, "activate" and "sdk_activate".
     */
    public static void activateV2(Context context) {
        doPoint(context, "activate", new HashMap<String, Object>());
    }

    public static void sdkActivateV2(Context context) {
        doPoint(context, "sdk_activate", new HashMap<String, Object>());
    }

    public static void recharge(Context context, long gearPrice, String currency,
                                String sdkOrder, String cpOrder, String productOrder,
                                String productId, String money, String result) {
        // Reported as an initiated-success event. gearPrice becomes text, so 600 is sent as "600".
        // Given the parameter order of sdkInitiatedSuccessV2, sdkOrder goes to game_order_id,
        // productOrder to channel_order_id and cpOrder to pay_order_id.
        sdkInitiatedSuccessV2(context, String.valueOf(gearPrice), currency, sdkOrder, productOrder, cpOrder, productId);
    }

    public static void consume(Context context, long gearPrice, String currency,
                               String sdkOrder, String cpOrder, String productOrder,
                               String productId, String method, String money, int state) {
        // gearPrice stays a Long here, unlike the String that recharge sends. The order ids map
        // the same way recharge maps them. state is stored under error_code as an Integer. The
        // event goes through doThirdPoint as "ConsumeAfterPurchase".
        HashMap<String, Object> map = new HashMap<>();
        map.put("charging_money", gearPrice);
        map.put("charging_money_type", currency);
        map.put("game_order_id", sdkOrder);
        map.put("pay_order_id", cpOrder);
        map.put("channel_order_id", productOrder);
        map.put("product_id", productId);
        map.put("method", method);
        map.put("error_code", state);
        doThirdPoint(context, "ConsumeAfterPurchase", map);
    }

    /**
     * bind and unBind send the same event names as sdkBindV2 and sdkUnbindV2. They put the value
     * under "method" instead of "generic_enum", so a receiver sees two key layouts for one event.
     */
    public static void bind(Context context, String result) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("method", result);
        doPoint(context, "sdk_bind", map);
    }

    public static void unBind(Context context, String result) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("method", result);
        doPoint(context, "sdk_unbind", map);
    }

    public static void sdkRegister_startV2(Context context, String result) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("generic_enum", result);
        doPoint(context, "sdk_register_start", map);
    }

    /**
     * The register failure carries the method as generic_enum along with the error pair.
     */
    public static void sdkRegister_failV2(Context context, String result, String errCode, String errMsg) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("generic_enum", result);
        map.put("error_code", errCode);
        map.put("error_message", errMsg);
        doPoint(context, "sdk_register_fail", map);
    }

    /**
     * Like sdkLoginV2, this sends uid under both account keys.
     */
    public static void sdkRegisterV2(Context context, String result, String uid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("account_id", uid);
        map.put("channel_account_id", uid);
        map.put("generic_enum", result);
        doPoint(context, "sdk_register", map);
    }

    /**
     * Checkout and success build the same six string fields. Only the event name differs.
     */
    public static void sdkInitiatedCheckoutV2(Context context, String chargingMoney, String chargingMoneyType, String gameOrderId, String channelOrderId, String payOrderId, String productId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("charging_money", chargingMoney);
        map.put("charging_money_type", chargingMoneyType);
        map.put("game_order_id", gameOrderId);
        map.put("channel_order_id", channelOrderId);
        map.put("pay_order_id", payOrderId);
        map.put("product_id", productId);

        doPoint(context, "sdk_initiated_checkout", map);
    }

    public static void sdkInitiatedSuccessV2(Context context, String chargingMoney, String chargingMoneyType, String gameOrderId, String channelOrderId, String payOrderId, String productId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("charging_money", chargingMoney);
        map.put("charging_money_type", chargingMoneyType);
        map.put("game_order_id", gameOrderId);
        map.put("channel_order_id", channelOrderId);
        map.put("pay_order_id", payOrderId);
        map.put("product_id", productId);
        doPoint(context, "sdk_initiated_success", map);
    }

    /**
     * Diagnostic, logout and cancellation events send an empty map through doPoint.
     */
    public static void sdkDiagnosticV2(Context context) {
        HashMap<String, Object> map = new HashMap<>();

        doPoint(context, "sdk_diagnostic", map);
    }

    /**
     * logInfo is stored under log_info and result under generic_enum.
     */
    public static void sdkCrashV2(Context context, String logInfo, String result) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("log_info", logInfo);
        map.put("generic_enum", result);
        doPoint(context, "sdk_crash", map);
    }

    public static void sdkLogoutV2(Context context) {
        HashMap<String, Object> map = new HashMap<>();

        doPoint(context, "sdk_account_logout", map);
    }

    public static void sdkCancellationV2(Context context) {
        HashMap<String, Object> map = new HashMap<>();

        doPoint(context, "sdk_cancellation", map);
    }

    public static void sdkBindV2(Context context, String result) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("generic_enum", result);
        doPoint(context, "sdk_bind", map);
    }

    public static void sdkUnbindV2(Context context, String result) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("generic_enum", result);
        doPoint(context, "sdk_unbind", map);
    }

    public static void sdkShare(Context context, String result) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("generic_enum", result);
        doPoint(context, "sdk_share", map);
    }

    /**
     * point_id is added only when code is non-zero, so 0 cannot be reported as a point id. For
     * example, (3, 1, 0) sends buoy_id 3 and buoy_status 1 with no point_id, while (3, 1, 7) also
     * sends point_id 7.
     */
    public static void clickBuoyReportV2(Context context, int id, int status, int code) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("buoy_id", id);
        map.put("buoy_status", status);
        if (code != 0)
            map.put("point_id", code);
        doPoint(context, "click_buoy", map);
    }

    public static void sdkLoginStartV2(Context context, String method, int state) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("generic_enum", method);
        map.put("status", state);
        doPoint(context, "sdk_login_start", map);
    }

    /**
     * Same keys as the five-argument overload, but status comes from the caller instead of being
     * fixed at 0.
     */
    public static void sdkLoginFailV2(Context context, String result, String errCode, String errMsg, String resp, int status) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("error_code", errCode);
        map.put("error_message", errMsg);
        map.put("log_info", resp);
        map.put("generic_enum", result);
        map.put("status", status);
        doPoint(context, "sdk_login_fail", map);
    }

    /**
     * status is the caller's int, unlike the boolean-based 1 or 0 in the seven-argument overload.
     */
    public static void sdkLoginV2(Context context, String uid, String result, int status) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("account_id", uid);
        map.put("channel_account_id", uid);
        map.put("generic_enum", result);
        map.put("status", status);
        doPoint(context, "sdk_login", map);
    }

    /**
     * The four sdk_login_hw_* events each store the caller's value under "method". Their event
     * names tell cache or no-cache and success or failure apart.
     */
    public static void sdkLoginHuaweiCache(Context context, String result) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("method", result);
        doPoint(context, "sdk_login_hw_cache", map);
    }

    public static void sdkLoginHuaweiCacheFailed(Context context, String result) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("method", result);
        doPoint(context, "sdk_login_hw_cache_fail", map);
    }

    public static void sdkLoginHuaweiNoCache(Context context, String result) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("method", result);
        doPoint(context, "sdk_login_hw_no_cache", map);
    }

    public static void sdkLoginHuaweiNoCacheFailed(Context context, String result) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("method", result);
        doPoint(context, "sdk_login_hw_no_cache_fail", map);
    }

    /**
     * Returns true, and records the time, only when more than 1000 ms have passed since the last
     * call that returned true. Calls that return false leave lastClick alone, so rapid taps do not
     * push the window forward. For example, after a pass at 5000, a call at 5800 returns false and
     * one at 6001 returns true.
     */
    public static boolean isFastClick() {
        long current = System.currentTimeMillis();
        if (current - lastClick > 1000) {
            lastClick = current;
            return true;
        }
        return false;
    }

    /**
     * 功能：判断是否成年
     *
     * @param birthMillis 用户出生日期
     */
    public static boolean age(String birthMillis) {
        // birthMillis is read as epoch milliseconds by Long.parseLong, so null or non-numeric text throws
        // NumberFormatException. Returns true before the 18th birthday, and false from that day on,
        // as getAgeByBirth counts it. For example, a year difference of 18 with equal month and day
        // gives false, as does a difference of 19.
        Calendar cal = Calendar.getInstance();
        // The millisecond value is read into a Date so its deprecated getters can supply year,
        // month and day in the default time zone.
        Date birthDate = new Date();
        birthDate.setTime(Long.parseLong(birthMillis));
        int yearNow = cal.get(Calendar.YEAR);
        // Date.getYear counts years from 1900, so 1900 is added to match the calendar year from
        // Calendar.YEAR.
        int yearBirth = birthDate.getYear() + 1900;
        int age = yearNow - yearBirth;
        boolean isAge = true;

        // Only a year difference of exactly 18 needs a month and day check. A difference of 17 or
        // less, including a negative one for a birth time in the future, keeps true.
        if (age > 18) {
            isAge = false;
        } else if (age == 18) {
            // Date.getMonth and Calendar.MONTH are both zero-based, so they compare directly. With
            // a difference of 18, a current month before the birth month keeps true.
            if (cal.get(Calendar.MONTH) > birthDate.getMonth()) {
                isAge = false;
            } else if (cal.get(Calendar.MONTH) == birthDate.getMonth()) {
                // getDate and DAY_OF_MONTH are both one-based. With an equal month, the birthday
                // itself counts as reaching 18, so equal days give false.
                if (cal.get(Calendar.DAY_OF_MONTH) >= birthDate.getDate()) {
                    isAge = false;
                }
            }
        } else {
            isAge = true;
        }

        return isAge;
    }

    /**
     * Returns whole completed years between birth and now, and 0 for a birth time after the
     * current instant.
     */
    public static int getAgeByBirth(Date birth) {
        int age = 0;
        Calendar now = Calendar.getInstance();  // 当前时间

        if (now.getTime().before(birth)) {      // 出生日期晚于当前时间，无法计算
            LogUtils.e("EDF", "The birthDay is before Now.It's unbelievable!");
            return 0;
        }
        int yearNow = now.get(Calendar.YEAR);   // 当前年份
        int monthNow = now.get(Calendar.MONTH); // 当前月份
        int dayOfMonthNow = now.get(Calendar.DAY_OF_MONTH); // 当前日期
        // The single Calendar is reused. The current year, month and day must be read before
        // setTime overwrites them with the birth fields.
        now.setTime(birth);
        int yearBirth = now.get(Calendar.YEAR);
        int monthBirth = now.get(Calendar.MONTH);
        int dayOfMonthBirth = now.get(Calendar.DAY_OF_MONTH);
        age = yearNow - yearBirth;   // 计算整岁数
        // For example, with a year difference of 30 and a birth month after the current month, the
        // result is 29. With the same month, current day 10 and birth day 12 also give 29, and
        // equal days give 30.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) age--;// 当前日期在生日之前，年龄减一
            } else age--; // 当前月份在生日之前，年龄减一
        }

        return age;
    }

    /**
     * Each byte is masked to 0..255, and adding 0x100 gives a value from 0x100 to 0x1FF, whose hex
     * form always has three digits. substring(1, 3) keeps the last two, so every byte yields
     * exactly two lowercase digits. Byte -1 becomes "1ff" and then "ff", and byte 10 becomes "10a"
     * and then "0a". An empty array gives "", and a null array throws NullPointerException.
     */
    public static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(Integer.toHexString((0x100 + (bytes[i] & 0xFF)))
                    .substring(1, 3));
        }
        return sb.toString();
    }

    public static String hexStringToString(String hexString) {
        // Null or empty input returns null instead of an empty string.
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // Spaces are removed first, so "48 69" parses the same as "4869".
        hexString = hexString.replace(" ", "");
        // Integer division drops a trailing odd digit. For example, five hex characters give two
        // bytes.
        int len = hexString.length() / 2;
        byte[] bytes = new byte[len];
        // falls back to the cleaned hex text if decoding fails
        String str = hexString;

        for (int i = 0; i < len; i++) {
            try {
                // A pair that is not valid hex has its exception printed and leaves that byte at
                // 0. The loop then moves on to the next pair.
                String substring = hexString.substring(i * 2, i * 2 + 2);
                bytes[i] = (byte) (Integer.parseInt(substring, 16) & 0xFF);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // The bytes are decoded as GBK, where bytes below 0x80 are plain ASCII, so "4869"
            // decodes to "Hi".
            str = new String(bytes, "gbk");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return str;
    }
}
