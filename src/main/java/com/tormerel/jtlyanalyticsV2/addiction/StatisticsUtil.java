/*
 * Tracks play time in fixed intervals and acts on the server's reply to each interval report. A
 * single instance runs a CountDownTimer on its own HandlerThread; each tick stores the
 * milliseconds left in costTime, and each finished interval sends a report through ReportTask and
 * starts the next countdown. On stop, costTime is written to SharedPreferences, so the next start
 * can first report the part of an interval already played and then count afresh. Each reply, a
 * DurationTime, is checked against the limits in AddictionUtil.addictionConfig by real-name age
 * type: tourists get a warning and then a forced exit, minors are stopped by daily play time or by
 * a cut-off timestamp, and adults pass. The timer runs only in the process whose name equals the
 * package name.
 */
package com.tormerel.jtlyanalyticsV2.addiction;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.HandlerThread;
import android.os.Process;

import com.tormerel.jtlyanalyticsV2.addiction.entity.AddictionRealNameInfo;
import com.tormerel.jtlyanalyticsV2.addiction.entity.DurationTime;
import com.tormerel.jtlyanalyticsV2.addiction.tool.LYReport;
import com.tormerel.jtlyanalyticsV2.addiction.tool.SdkAsyncTask;
import com.tormerel.jtlyanalyticsV2.addiction.view.RatingWarnDialog;
import com.tormerel.jtlyanalyticsV2.utils.Log;

/**
 * Holds at most one timer and one countdown thread at a time, because start and stop both call
 * cancel before doing anything else.
 */
public class StatisticsUtil {
    /**
     * Interval length in milliseconds; 120000 is two minutes unless startStaticscicsTask is given
     * a positive count of seconds.
     */
    private int countdownTime = 120000;
    /**
     * Seconds value cached by getCountdownTime; -1 means not yet computed, and once set it is not
     * recomputed when countdownTime changes.
     */
    private int countdownTimeSecond = -1;
    /**
     * Tick period in milliseconds; costTime is refreshed only this often, so a saved remainder can
     * be up to one period larger than the true remainder.
     */
    private int rate = 30000;
    /**
     * Milliseconds left in the current interval, or 0 when there is no partial interval; written
     * by timer ticks and read by the save thread and the report path.
     */
    private long costTime = 0;
    private CountDownTimer countDownTimer = null;
    private HandlerThread countdownThread = null;
    private static StatisticsUtil instance;
    private Activity currentActivity;
    /**
     * Static, so only one warning dialog exists at a time; callWarnDialog shows nothing while it
     * is non-null, and the dialog callbacks set it back to null.
     */
    private static RatingWarnDialog dialog;
    /**
     * Set once the tourist tip is shown and never cleared here, so the tip appears at most once
     * per process.
     */
    private static boolean Tipshow;

    private StatisticsUtil() {
    }

    public static synchronized StatisticsUtil getInstance() {

        if (instance == null) {
            synchronized (StatisticsUtil.class) {
                if (instance == null) {
                    instance = new StatisticsUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Result of the last isMainProcess check, refreshed on each start.
     */
    private boolean isMainProcess = true;

    /**
     * countTime is in seconds; zero or a negative value keeps the previous interval length.
     */
    public void startStaticscicsTask(final Activity activity, int countTime) {
        currentActivity = activity;
        isMainProcess = isMainProcess();
        if (!isMainProcess) {
            Log.i("LYSDK", "no the MainProcess");
            return;
        }
        if (countTime > 0) {
            // For example, 60 seconds becomes 60000 ms.
            countdownTime = countTime * 1000;
        }
        // The 30000 ms tick stays while it is below the interval; otherwise the tick becomes a
        // third of the interval. With countTime 30, 30000 is not below 30000, so rate becomes
        // 10000, and because rate is a field, later starts keep that lower value.
        rate = rate < countdownTime ? rate : countdownTime / 3;
        Log.d("egmc", "startStaticscicsTask by countdownTime = " + countdownTime + "   rate = " + rate);
        // Clears any running countdown first so two timers never report in parallel.
        cancel();
        if (countdownTime <= 0) {
            Log.d("egmc", "countdownTime must bigger than zero, current countdownTime =  " + countdownTime);
            return;
        }

        // The timer is created inside onLooperPrepared so its callbacks run on this thread's
        // looper rather than the main thread.
        countdownThread = new HandlerThread("countdownTime") {
            @Override
            protected void onLooperPrepared() {
                // Loads the saved remainder before choosing between a partial report and a full
                // countdown.
                StatisticsUtil.getInstance().getCostTime(activity);
                // A nonzero value is the time left in the interval when the last session stopped.
                // The part of that interval already played is reported first, then a fresh
                // countdown starts.
                if (costTime != 0) {
                    reportInterValTs();
                } else {
                    countDownTimer = createNewTimer(activity).start();
                }
            }
        };
        countdownThread.start();


    }

    /**
     * Cancels first so no further tick changes costTime, then persists the remainder for the next
     * start.
     */
    public void stopStaticscicsTask(final Context activity) {
        cancel();
        saveCostTime(activity);
    }

    /**
     * Writes on a separate thread because commit blocks until the value is on disk.
     */
    private void saveCostTime(final Context activity) {
        HandlerThread thread = new HandlerThread("saveCountTime") {
            @Override
            protected void onLooperPrepared() {
                SharedPreferences preferences = activity.getSharedPreferences("GameDurationStatistics", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong("costTime", costTime);
                editor.commit();
                Log.d("egmc", "save costtime = " + costTime);
            }
        };
        thread.start();
    }

    /**
     * Overwrites costTime with the stored value, or 0 when none was saved.
     */
    public void getCostTime(Context activity) {
        SharedPreferences preferences = activity.getSharedPreferences("GameDurationStatistics", Context.MODE_PRIVATE);
        costTime = preferences.getLong("costTime", 0);
    }


    /**
     * Safe to call repeatedly; both fields end up null whether or not a timer was running.
     */
    private void cancel() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        // Quitting the thread's looper also stops a timer that its onLooperPrepared starts after
        // this call.
        if (countdownThread != null) {
            countdownThread.quit();
        }
        countdownThread = null;
    }

    /**
     * Uses costTime as the duration when it is nonzero, otherwise the full interval; the new timer
     * is also stored in countDownTimer before being returned.
     */
    private CountDownTimer createNewTimer(final Activity activity) {

        Log.e("egmc", "createNewTimer" + countdownTime);
        long time = countdownTime;
        if (costTime != 0) {
            time = costTime;
        }
        countDownTimer = new CountDownTimer(time, rate) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Keeps the remainder current so a stop in mid-interval can save it.
                costTime = millisUntilFinished;
                Log.e("egmc", "costTime: " + costTime);
            }

            @Override
            public void onFinish() {

                Log.e("egmc", "rating onFinish");
                // The no-argument task leaves intervalTs at -1, used for a full interval.
                new ReportTask().execute();

                //重新开始计时
                costTime = 0;
                // Created from onFinish, which runs on the same looper, so the chain of intervals
                // stays on countdownThread until cancel quits it.
                countDownTimer = createNewTimer(activity).start();
            }
        };
        return countDownTimer;
    }

    /**
     * Handles a resumed session: reports the played part of the saved interval, then starts a full
     * countdown.
     */
    private void reportInterValTs() {
        if (costTime > 0) {
            // Sends the played part of the interval in whole seconds. For example, 45500 ms left
            // of 120000 is sent as 74.
            new StatisticsUtil.ReportTask((int) ((countdownTime - costTime) / 1000)).execute();
        }
        // Reset before createNewTimer so the next countdown runs the full countdownTime rather
        // than the saved remainder.
        costTime = 0;
        countDownTimer = createNewTimer(currentActivity).start();

    }

    /**
     * Sends one duration report in the background and passes the reply to handleTimeLimmitEevent;
     * intervalTs is -1 for a full interval or the played seconds of a resumed one.
     */
    class ReportTask extends SdkAsyncTask<DurationTime> {

        private int intervalTs = -1;

        public ReportTask() {

        }

        public ReportTask(int intervalTs) {
            this.intervalTs = intervalTs;
        }

        @Override
        protected DurationTime doInBackground() {
            return LYReport.reportTime(currentActivity,
                    AddictionUtil.uid,
                    AddictionUtil.packageName,
                    AddictionUtil.sdkVersion, intervalTs);
        }

        @Override
        protected void onPostExecute(DurationTime durationTime) {
            handleTimeLimmitEevent(durationTime);

        }

        @Override
        protected void onCancelled() {

        }

        @Override
        public Activity getOwnerActivity() {
            return currentActivity;
        }
    }


    /**
     * Converts the interval to seconds, for example 120000 ms to 120.
     */
    public int getCountdownTime() {

        if (countdownTimeSecond <= 0) {
            countdownTimeSecond = countdownTime / 1000;
        }

        return countdownTimeSecond;
    }


    /**
     * Does nothing when the reply, the config or the real-name info is missing, or when the
     * time-limit switch is 0. Otherwise the tourist branch checks the hard limit before the tip,
     * and the minor branch checks daily time before the cut-off timestamp.
     */
    public void handleTimeLimmitEevent(final DurationTime durationTime) {
        if (durationTime == null) {
            return;
        }
        if (AddictionUtil.addictionConfig == null) {
            return;
        }

        if (AddictionUtil.addictionConfig.gameTimeLimitSwitch == 0) {
            return;
        }
        Log.e("egmc", "游客限制时间重置，超过限制可重新登录。0：15天重置，1：每天重置==========" + AddictionUtil.addictionConfig.resetTouristGameTime);
        Log.e("egmc", "未实名(游客)玩家累计最大游戏时长，单位：秒 = " + AddictionUtil.addictionConfig.touristLimitGameTime);
        Log.e("egmc", "未成年人每天最大游戏时长，单位：秒=" + AddictionUtil.addictionConfig.juvenileLimitGameTime);
        Log.e("egmc", "未成年人禁止登陆时间点，格式：时间戳=" + AddictionUtil.addictionConfig.juvenileLimitDatetime);
        Log.e("egmc", "上报间隔时间，单位：秒=" + AddictionUtil.addictionConfig.gameTimeReportInterval);
        Log.e("egmc", "未实名(游客)提前通知退出时间 =" + AddictionUtil.addictionConfig.touristAlertGameTime);


        Log.e("egmc", "curDayDuration=" + durationTime.getCurDayDuration() + "  totalDuration = " + durationTime.getTotalDuration() + " currentTime = " + durationTime.getCurrentTime());
        if (AddictionUtil.addictionRealNameInfo == null || AddictionUtil.addictionConfig == null) {
            return;
        }
        AddictionUtil.addictionRealNameInfo.debugRealNameType();
        //未实名
        if (AddictionUtil.addictionRealNameInfo.getRealNameAgeType() == AddictionRealNameInfo.AGE_TYPE_UN_REALNAME) {
            // The limit is tested first, so a tourist who has reached both the limit and the alert
            // time gets the exit dialog, not the tip.
            if (handleTouristLimit(durationTime)) {
                //达到游客最长限制时间限制时
                Log.e("egmc", "===达到游客最长时长限制退出游戏==");
                if (AddictionUtil.addictionCallBackInterface != null) {
                    AddictionUtil.addictionCallBackInterface.exit(1);
                }
                AddictionUtil.getInstatnce().stopStaticscicsTask(currentActivity);
                // Clears any dialog still open, such as the tip, because callWarnDialog would
                // otherwise skip the exit dialog.
                dissMissDialog();
                callWarnDialog(RatingWarnDialog.EXIT_GAME_TOURIST_TIMEOUT, AddictionUtil.addictionConfig.textWhenKickTouristForGameTime, new RatingWarnDialog.WarnCallBackInterface() {


                    @Override
                    public void toreal() {
                    }

                    @Override
                    public void cancel() {
                        dialog = null;
                        // Closing the exit dialog ends the app's own process.
                        Process.killProcess(Process.myPid());
                    }
                });

            } else if (handleTouristTip(durationTime)) {
                Log.e("egmc", "===达到游客时长提醒==");
              // Later replies that still pass the alert time return here without showing the tip
              // again.
              if(Tipshow){
                  return;
              }
                Tipshow=true;
                callWarnDialog(RatingWarnDialog.EXIT_GAME_TOURIST_TIME_TIP, AddictionUtil.addictionConfig.textBeforeKickTouristForGameTime, new RatingWarnDialog.WarnCallBackInterface() {

                    @Override
                    public void toreal() {
                        // Clears the dialog slot before forwarding, so a later exit dialog can
                        // still be shown.
                        dialog = null;
                        if (AddictionUtil.addictionCallBackInterface != null) {
                            AddictionUtil.addictionCallBackInterface.toreal();
                        }
                    }

                    @Override
                    public void cancel() {
                        dialog = null;
                        if (AddictionUtil.addictionCallBackInterface != null) {
                            AddictionUtil.addictionCallBackInterface.continuegame();
                        }

                    }

                });
            }

        } else if (AddictionUtil.addictionRealNameInfo.getRealNameAgeType() == AddictionRealNameInfo.AGE_TYPE_ADULT) {
            //成年人不做任何处理
        } else {
            //判断未成年禁止时间
            if (durationTime.getCurDayDuration() >= AddictionUtil.addictionConfig.juvenileLimitGameTime) {
                // Daily play time has reached the minor limit; since this is tested first, a minor
                // past both limits gets exit code 2, not 4.
                Log.e("egmc", "===达到未成年当天游戏时长限制==");
                Log.e("egmc", "未成年限制 JuvenilesLimmit = " + AddictionUtil.addictionConfig.juvenileLimitGameTime + "  logout by curDayDuration = " + durationTime.getCurDayDuration());
                if (AddictionUtil.addictionCallBackInterface != null) {
                    AddictionUtil.addictionCallBackInterface.exit(2);
                }
                AddictionUtil.getInstatnce().stopStaticscicsTask(currentActivity);
                callWarnDialog(RatingWarnDialog.EXIT_GAME_NOAGE_TIMEOUT, AddictionUtil.addictionConfig.textWhenKickJuvenileForGameTime, new RatingWarnDialog.WarnCallBackInterface() {


                    @Override
                    public void toreal() {
                    }

                    @Override
                    public void cancel() {
                        dialog = null;

                        Process.killProcess(Process.myPid());

                    }
                });
            } else if (durationTime.getCurrentTime() > AddictionUtil.addictionConfig.juvenileLimitDatetime) {
                // The reply's current time is compared directly with juvenileLimitDatetime, so
                // both must use the same unit; only a strictly later time triggers this branch.
                Log.e("egmc", "===未成年当天游戏禁止时间限制==");
                Log.e("egmc", "未成年限制 curDayEndGameTime = " + AddictionUtil.addictionConfig.juvenileLimitDatetime + "  logout by currentTime = " + durationTime.getCurrentTime());

                if (AddictionUtil.addictionCallBackInterface != null) {
                    AddictionUtil.addictionCallBackInterface.exit(4);
                }
                AddictionUtil.getInstatnce().stopStaticscicsTask(currentActivity);
                callWarnDialog(RatingWarnDialog.EXIT_GAME_NOAGE_TIME_LIMIT, AddictionUtil.addictionConfig.textWhenKickJuvenileForDateTime, new RatingWarnDialog.WarnCallBackInterface() {

                    @Override
                    public void toreal() {
                    }

                    @Override
                    public void cancel() {
                        dialog = null;
                        Process.killProcess(Process.myPid());
                    }
                });
            }
        }
    }

    /**
     * With resetTouristGameTime 1 the day's duration is compared, with any other value the total
     * duration. For example, a limit of 3600 and a day duration of 3700 in mode 1 returns true.
     */
    private boolean handleTouristLimit(DurationTime durationTime) {
        //重置方式0：15天重置，1：每天重置
        if (AddictionUtil.addictionConfig.resetTouristGameTime == 1) {
            //每天重置
            if (durationTime.getCurDayDuration() >= AddictionUtil.addictionConfig.touristLimitGameTime) {
                Log.e("egmc", "游客限制TouristLimit= " + AddictionUtil.addictionConfig.touristLimitGameTime + "  logout by curDayDuration = " + durationTime.getCurDayDuration());
                return true;
            }
        } else {
            if (durationTime.getTotalDuration() >= AddictionUtil.addictionConfig.touristLimitGameTime) {
                Log.e("egmc", "游客限制totalDurationLinmit = " + AddictionUtil.addictionConfig.touristLimitGameTime + "  logout by totalDurationLinmit = " + durationTime.getTotalDuration());
                return true;
            }
        }

        return false;
    }

    /**
     * Same choice of day or total duration as handleTouristLimit, but against
     * touristAlertGameTime.
     */
    private boolean handleTouristTip(DurationTime durationTime) {
        //重置方式0：15天重置，1：每天重置
        if (AddictionUtil.addictionConfig.resetTouristGameTime == 1) {
            //每天重置
            if (durationTime.getCurDayDuration() >= AddictionUtil.addictionConfig.touristAlertGameTime) {
                Log.e("egmc", "游客提示TouristLimit= " + AddictionUtil.addictionConfig.touristAlertGameTime + "  tip by curDayDuration = " + durationTime.getCurDayDuration());
                return true;
            }
        } else {
            if (durationTime.getTotalDuration() >= AddictionUtil.addictionConfig.touristAlertGameTime) {
                Log.e("egmc", "游客提示totalDurationLinmit = " + AddictionUtil.addictionConfig.touristAlertGameTime + "  tip by totalDurationLinmit = " + durationTime.getTotalDuration());
                return true;
            }
        }

        return false;
    }

    /**
     * Dismisses and clears the shared dialog so a new one can be created.
     */
    private void dissMissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Posts to the UI thread because dialogs must be created there; the null check also runs on
     * that thread, so of two queued calls only the first shows a dialog.
     */
    private void callWarnDialog(final int type, final String tips, final RatingWarnDialog.WarnCallBackInterface warnCallBackInterface) {

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog == null) {
                    dialog = new RatingWarnDialog(currentActivity, type, tips, warnCallBackInterface);
                    dialog.show();
                } else {
                    Log.e("egmc", "dialog is show");
                }
            }
        });
    }

    /**
     * Looks up the name of the running process whose pid is this one and compares it with the
     * package name, which is the name of the default process. It returns false when there is no
     * activity or application, or when no matching entry is found, because the name then stays
     * empty.
     */
    public boolean isMainProcess() {
        if (currentActivity == null) {
            return false;
        }

        Application application = currentActivity.getApplication();
        if (application != null) {
            int myPid = Process.myPid();
            String currentProcessName = "";
            ActivityManager manager = (ActivityManager) application.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == myPid) {
                    currentProcessName = processInfo.processName;
                }
            }
            String packageName = application.getApplicationContext().getPackageName();
            Log.i("LYSDK", "currentProcessName = " + currentProcessName + "PackageName" + packageName);
            return currentProcessName.equals(packageName);
        }
        return false;
    }


}
