// Stand-in for the efs crash/performance reporting SDK (internal com.efs.sdk.base.core.util.ActivityLifeCycleManager):
// follows the app's activities (noted in the debug log).
package com.efs.sdk.base.core.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifeCycleManager implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifeCycleManager INSTANCE = new ActivityLifeCycleManager();

    public static ActivityLifeCycleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.d("WPK.Lifecycle", "started " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d("WPK.Lifecycle", "stopped " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
