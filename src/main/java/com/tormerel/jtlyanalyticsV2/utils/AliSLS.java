/*
 * A thin layer over Point.reportCustomLog for business-flow logging. Every public method fixes a
 * module name (init, login or charge) and an action name, and forwards the caller's map. Apart
 * from the two getOrder methods, the map is passed on unchanged, and the class keeps no state. The
 * strings are sent as written, so renaming a method is harmless, but editing a string changes what
 * is reported.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.content.Context;

import com.tormerel.jtlyanalyticsV2.Point;

import java.util.HashMap;

/**
 * 阿里云SLS业务日志：每个方法按 模块/动作 上报一条 log，动作名即方法名去掉 aliYunSls_ 前缀
 */
public class AliSLS {

    /**
     * The first and last arguments, log and sdkclient, are the same for every entry; only module,
     * action and values vary.
     */
    private static void report(Context context, String module, String action, HashMap<String, Object> values) {
        Point.reportCustomLog(context, "log", module, action, "sdkclient", values);
    }

    /**
     * Device-info steps are filed under the init module, not under a module of their own.
     */
    public static void aliYunSls_getDeviceInfoStart(Context context, HashMap<String, Object> values) {
        report(context, "init", "getDeviceInfoStart", values);
    }

    public static void aliYunSls_getDeviceInfoSuccess(Context context, HashMap<String, Object> values) {
        report(context, "init", "getDeviceInfoSuccess", values);
    }

    public static void aliYunSls_getDeviceInfoFail(Context context, HashMap<String, Object> values) {
        report(context, "init", "getDeviceInfoFail", values);
    }

    /**
     * The map is passed through without checks, so a null map reaches Point as null.
     */
    public static void aliYunSls_initStart(Context context, HashMap<String, Object> values) {
        report(context, "init", "initStart", values);
    }

    public static void aliYunSls_initServerSuccess(Context context, HashMap<String, Object> values) {
        report(context, "init", "initServerSuccess", values);
    }

    public static void aliYunSls_initServerFail(Context context, HashMap<String, Object> values) {
        report(context, "init", "initServerFail", values);
    }

    public static void aliYunSls_initComplete(Context context, HashMap<String, Object> values) {
        report(context, "init", "initComplete", values);
    }

    /**
     * gameLaunch is also logged under init.
     */
    public static void aliYunSls_gameLaunch(Context context, HashMap<String, Object> values) {
        report(context, "init", "gameLaunch", values);
    }

    /**
     * From here through the authorize methods, every action is logged under the login module.
     */
    public static void aliYunSls_loginStart(Context context, HashMap<String, Object> values) {
        report(context, "login", "loginStart", values);
    }

    public static void aliYunSls_loginSuccess(Context context, HashMap<String, Object> values) {
        report(context, "login", "loginSuccess", values);
    }

    public static void aliYunSls_loginFail(Context context, HashMap<String, Object> values) {
        report(context, "login", "loginFail", values);
    }

    /**
     * The server-side login actions are separate entries from the loginStart, loginSuccess and
     * loginFail actions above.
     */
    public static void aliYunSls_loginServerStart(Context context, HashMap<String, Object> values) {
        report(context, "login", "loginServerStart", values);
    }

    public static void aliYunSls_loginServerSuccess(Context context, HashMap<String, Object> values) {
        report(context, "login", "loginServerSuccess", values);
    }

    public static void aliYunSls_loginServerFail(Context context, HashMap<String, Object> values) {
        report(context, "login", "loginServerFail", values);
    }

    /**
     * switchAccount and switchAccountSuccess have no failure action in this class.
     */
    public static void aliYunSls_switchAccount(Context context, HashMap<String, Object> values) {
        report(context, "login", "switchAccount", values);
    }

    public static void aliYunSls_switchAccountSuccess(Context context, HashMap<String, Object> values) {
        report(context, "login", "switchAccountSuccess", values);
    }

    /**
     * The H5 binding and cancellation actions are also login-module entries.
     */
    public static void aliYunSls_bindThirdH5Start(Context context, HashMap<String, Object> values) {
        report(context, "login", "bindThirdH5Start", values);
    }

    public static void aliYunSls_bindThirdH5Success(Context context, HashMap<String, Object> values) {
        report(context, "login", "bindThirdH5Success", values);
    }

    public static void aliYunSls_bindThirdH5Fail(Context context, HashMap<String, Object> values) {
        report(context, "login", "bindThirdH5Fail", values);
    }

    public static void aliYunSls_cancellationH5(Context context, HashMap<String, Object> values) {
        report(context, "login", "cancellationH5", values);
    }

    /**
     * The authorize steps follow the same Start, Success, Fail naming as the other flows.
     */
    public static void aliYunSls_authorizeStart(Context context, HashMap<String, Object> values) {
        report(context, "login", "authorizeStart", values);
    }

    public static void aliYunSls_authorizeSuccess(Context context, HashMap<String, Object> values) {
        report(context, "login", "authorizeSuccess", values);
    }

    public static void aliYunSls_authorizeFail(Context context, HashMap<String, Object> values) {
        report(context, "login", "authorizeFail", values);
    }

    /**
     * Every action from here to the end uses the charge module.
     */
    public static void aliYunSls_getOrderStart(Context context, HashMap<String, Object> values) {
        report(context, "charge", "getOrderStart", values);
    }

    public static void aliYunSls_getOrderSuccess(Context context, String response_time, HashMap<String, Object> values) {
        // Writes into the caller's map before reporting, so the caller sees the change, and a null
        // map throws NullPointerException. An existing response_time entry is overwritten.
        values.put("response_time", response_time);
        report(context, "charge", "getOrderSuccess", values);
    }

    public static void aliYunSls_getOrderFail(Context context, String response_time, HashMap<String, Object> values) {
        // Uses the same in-place put as getOrderSuccess: the caller sees response_time added, and
        // the map must not be null.
        values.put("response_time", response_time);
        report(context, "charge", "getOrderFail", values);
    }

    /**
     * Unlike the two getOrder methods, the remaining charge methods add nothing to the map.
     */
    public static void aliYunSls_chargeStart(Context context, HashMap<String, Object> values) {
        report(context, "charge", "chargeStart", values);
    }

    public static void aliYunSls_chargeSuccess(Context context, HashMap<String, Object> values) {
        report(context, "charge", "chargeSuccess", values);
    }

    public static void aliYunSls_chargeFail(Context context, HashMap<String, Object> values) {
        report(context, "charge", "chargeFail", values);
    }

    /**
     * The channelTransaction actions form a pair separate from chargeSuccess and chargeFail.
     */
    public static void aliYunSls_channelTransactionSuccess(Context context, HashMap<String, Object> values) {
        report(context, "charge", "channelTransactionSuccess", values);
    }

    public static void aliYunSls_channelTransactionFail(Context context, HashMap<String, Object> values) {
        report(context, "charge", "channelTransactionFail", values);
    }

    /**
     * clientCharge is another separate pair; only the module and action names tell these entries
     * apart from the others.
     */
    public static void aliYunSls_clientChargeSuccess(Context context, HashMap<String, Object> values) {
        report(context, "charge", "clientChargeSuccess", values);
    }

    public static void aliYunSls_clientChargeFail(Context context, HashMap<String, Object> values) {
        report(context, "charge", "clientChargeFail", values);
    }

    /**
     * The product lookup has only Success and Fail actions, with no Start action.
     */
    public static void aliYunSls_getProductSuccess(Context context, HashMap<String, Object> values) {
        report(context, "charge", "getProductSuccess", values);
    }

    public static void aliYunSls_getProductFail(Context context, HashMap<String, Object> values) {
        report(context, "charge", "getProductFail", values);
    }

    /**
     * supplementOrder follows the full Start, Success, Fail set.
     */
    public static void aliYunSls_supplementOrderStart(Context context, HashMap<String, Object> values) {
        report(context, "charge", "supplementOrderStart", values);
    }

    public static void aliYunSls_supplementOrderSuccess(Context context, HashMap<String, Object> values) {
        report(context, "charge", "supplementOrderSuccess", values);
    }

    public static void aliYunSls_supplementOrderFail(Context context, HashMap<String, Object> values) {
        report(context, "charge", "supplementOrderFail", values);
    }

    /**
     * uploadReceipt follows the same three-step set.
     */
    public static void aliYunSls_uploadReceiptStart(Context context, HashMap<String, Object> values) {
        report(context, "charge", "uploadReceiptStart", values);
    }

    public static void aliYunSls_uploadReceiptSuccess(Context context, HashMap<String, Object> values) {
        report(context, "charge", "uploadReceiptSuccess", values);
    }

    public static void aliYunSls_uploadReceiptFail(Context context, HashMap<String, Object> values) {
        report(context, "charge", "uploadReceiptFail", values);
    }

    /**
     * The last two actions use different verbs, consume for the success and finish for the
     * failure. Their strings are sent exactly as written.
     */
    public static void aliYunSls_transactionConsumeSuccess(Context context, HashMap<String, Object> values) {
        report(context, "charge", "transactionConsumeSuccess", values);
    }

    public static void aliYunSls_transactionFinishFail(Context context, HashMap<String, Object> values) {
        report(context, "charge", "transactionFinishFail", values);
    }
}
