/*
 * Runs one Request as an AsyncTask. Unless the request is silent, a loading dialog is shown on the
 * UI thread; the HTTP call chosen by request type and the Gson parse into responseType run in the
 * background. The dialog is then dismissed before the parsed value goes to the ResultListener on
 * the UI thread; that value is null when there is no response or the JSON is bad.
 */
package com.torrevan.baselib.https.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

import com.torrevan.baselib.https.core.Request;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.ErrorTipsUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SdkTools;
import com.torrevan.baselib.view.dialog.LoadingDialog;

import java.lang.reflect.Type;

public class RequestTask<T> extends AsyncTask<Request, Object, T> {
    public interface ResultListener<T> {
        void onResult(T result);
    }

    public final ResultListener<T> callback;
    public final Type responseType;
    public Context context;
    public final boolean silentLoading;
    /**
     * Set only by showLoading when an Activity is available and not finishing; while null,
     * dismissLoading does nothing.
     */
    public LoadingDialog dialog = null;

    public RequestTask(Context context, Type responseType, boolean silentLoading, ResultListener callback) {
        this.context = context;
        this.callback = callback;
        this.responseType = responseType;
        this.silentLoading = silentLoading;
    }

    public void dismissLoading() {
        if (context != null && dialog != null) {
            dialog.dismiss();
            // Cleared so a second dismiss does nothing.
            dialog = null;
        }
    }

    public void showLoading() {
        if (silentLoading)
            return;
        if (context != null) {
            // The dialog needs an Activity, so findActivity obtains one from the given context; a
            // finishing Activity gets no dialog.
            Activity activity = SdkTools.findActivity(context);
            if (activity != null && !activity.isFinishing()) {
                dialog = new LoadingDialog(activity);
                // ColorDrawable(0) is fully transparent, so only the dialog's content is drawn.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
    }

    @Override
    public void onPreExecute() {
        showLoading();
    }

    @Override
    public void onPostExecute(T value) {
        dismissLoading();
        callback.onResult(value);
    }

    @Override
    public T doInBackground(Request... configs) {
        // Only the first Request passed to execute is used.
        String resultstr = executeRequest(configs[0]);
        try {
            LogUtils.i("", "type = " + this.responseType + ", resultstr = " + resultstr);
            if (resultstr == null)
                return null;
            Gson gson = new Gson();
            return gson.fromJson(resultstr, this.responseType);
        } catch (JsonSyntaxException e) {
            // Malformed JSON shows an error tip with code 9003 and the parser message, and the
            // listener then receives null.
            ErrorTipsUtils.showErrorTips(this.context, GetResUtils.getString(this.context, "api_data_error"), 9003, e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    // http get/post by request type
    public final String executeRequest(Request request) {
        String resultstr = null;
        // DELETE shares the GET path and PUT shares the POST path; an unlisted type leaves the
        // result null.
        switch (request.getRequestType()) {
            case GET:
            case DELETE:
                resultstr = HttpUtils.doGet(request);
                break;
            case POST:
            case PUT:
                resultstr = HttpUtils.doPost(request);
                break;
            case UPOST:
                resultstr = HttpUtils.doUPost(request);
                break;
            default:
                break;
        }
        return resultstr;
    }
}
