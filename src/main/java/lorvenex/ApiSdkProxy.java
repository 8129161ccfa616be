/*
 * Lazily obtains the shared SdkApi implementation by reflection, so callers need no compile-time
 * dependency on it.
 */
package lorvenex;

import com.torrevan.baselib.log.LogUtils;

import java.lang.reflect.Method;

import sdk.SdkApi;

/**
 *      desc：   主要用于SDK解耦
 */
public class ApiSdkProxy {
    public static SdkApi apiInstance;

    public static SdkApi getApi() {
        if (apiInstance == null) {
            try {
                Class<?> clazz = Class.forName("com.torrevan.logic.manager.impl.ApiSDKManager");
                Method method = clazz.getDeclaredMethod("getInstance");
                // getInstance is static, so the target argument is ignored; any failure is logged,
                // null is returned, and the lookup runs again on the next call.
                apiInstance = (SdkApi) method.invoke(clazz);
            } catch (Exception e) {
                LogUtils.e("SDKApiProxy", "init modle error，model name:com.torrevan.logic.manager.impl.ApiSDKManager" + e);
            }
        }
        return apiInstance;
    }
}
