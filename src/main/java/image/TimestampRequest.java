/*
 * getTimestamp posts a fixed body with intervalTs 0, so no play time is added. It hands the caller
 * the whole reply, serialized again by Gson, and leaves the caller to pick out the server time. A
 * failure reaches the caller with no details.
 */
package image;

import android.content.Context;

import com.google.gson.Gson;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.tormerel.jtlyanalyticsV2.addiction.entity.DurationTime;
import com.tormerel.jtlyanalyticsV2.addiction.tool.LYReport;

import app.net.api.HwApiClient;

/**
 * 取服务器时间：上报 0 秒游戏时长，返回里带服务器当前时间
 */
public class TimestampRequest {

    public interface Callback {
        /**
         * 服务器的完整返回，如 {"code":200,"data":{"curDayDuration":..,"totalDuration":..,"currentTime":..}}
         */
        void onResult(String result);

        void onFailure();
    }

    public static void getTimestamp(Context context, final Callback callback) {
        HwApiClient.getInstance().postWithLoadingFlag(context, LYReport.REPORT_TIME, "{\"intervalTs\":0}", true, new GsonCallback<ResultBean<DurationTime>>() {
            @Override
            public void onFinish(ResultBean<DurationTime> bean) {
                // The result is the ResultBean turned back into JSON, so its shape follows the
                // ResultBean and DurationTime fields as Gson names them.
                callback.onResult(new Gson().toJson(bean));
            }

            @Override
            public void onFailure(ResultBean<DurationTime> bean) {
                callback.onFailure();
            }
        });
    }
}
