/*
 * fetchToken posts an empty base request to the SLS token path and then waits on the caller's
 * latch, which each callback counts down once. The data field of the reply is turned back into
 * JSON text and written into a one-element array, because an anonymous callback can only assign
 * through a final reference.
 */
package image;

import android.content.Context;

import com.google.gson.Gson;
import com.torrevan.baselib.data.MRequestBase;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.net.api.ApiPaths;
import app.net.api.HwApiClient;

/**
 * 向服务器取阿里云SLS的STS凭证
 */
public class SlsTokenFetcher {

    /**
     * 阻塞到请求返回(最多 10 秒)，只能在后台线程调用。返回服务器 data 的 JSON 文本，
     * 失败或超时返回 "{}"。
     */
    public static String fetchToken(Context context, final CountDownLatch latch) {
        final String[] token = {"{}"};
        String json = new Gson().toJson(new MRequestBase());
        HwApiClient.getInstance().postWithLoadingFlag(context, ApiPaths.SLS_TOKEN, json, true, new GsonCallback<ResultBean<Object>>() {
            @Override
            public void onFinish(ResultBean<Object> bean) {
                if (bean.getData() != null) {
                    token[0] = new Gson().toJson(bean.getData());
                }
                latch.countDown();
            }

            @Override
            public void onFailure(ResultBean<Object> bean) {
                latch.countDown();
            }
        });
        try {
            // Waits at most 10 seconds; with a latch of count 1, either callback releases it at
            // once. A reply after the timeout still writes the array, but by then the value has
            // already been returned.
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it; the default "{}" is
            // returned.
            Thread.currentThread().interrupt();
        }
        return token[0];
    }
}
