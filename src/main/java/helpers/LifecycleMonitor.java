/*
 * A shared instance forwards resume and stop to StatisticsUtil's statistics task, passing the
 * activity given to the latest getInstance call.
 */
package helpers;

import android.app.Activity;

import com.torrevan.logic.configs.Global;
import com.tormerel.jtlyanalyticsV2.addiction.StatisticsUtil;

/**
 * Play-time statistics that follow the container activity: counting runs while it is in front
 * (reported every Global.reportingInterval seconds) and the counted rest is saved when it stops.
 */
public class LifecycleMonitor {
    private static LifecycleMonitor instance;
    private Activity activity;

    public static LifecycleMonitor getInstance(Activity activity) {
        if (instance == null) {
            instance = new LifecycleMonitor();
        }
        // The activity is replaced on every call, so resume and stop use the activity of the most
        // recent getInstance, not the one that created the instance.
        instance.activity = activity;
        return instance;
    }

    public void resume() {
        StatisticsUtil.getInstance().startStaticscicsTask(activity, Global.reportingInterval);
    }

    public void stop() {
        StatisticsUtil.getInstance().stopStaticscicsTask(activity);
    }
}
