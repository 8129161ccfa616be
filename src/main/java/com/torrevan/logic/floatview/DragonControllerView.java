/*
 * Runs a draggable floating ball overlay that one shared instance adds to the window manager above
 * an activity, along with a full-screen overlay used as a hide target. showDragon or show call
 * addToWindow, which sets the window parameters, removes any earlier windows on the UI thread,
 * adds the trigger area and then adds the ball. onTouchEvent handles each gesture: dragging moves
 * the window and shows the trigger area, a tap opens the buoy web page, and a release snaps the
 * ball to the nearer edge or hides it over the trigger area. A 2-second timer, restarted after
 * each add or release, tucks the ball half off the screen edge. hideDragon removes both windows
 * and the shake listener, and the detach that follows clears the singleton.
 */
package com.torrevan.logic.floatview;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.CommonUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.bean.response.BuoyConfigsBean;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import image.ImageLoader;
import util.DensityUtils;

/**
 * The whole frame is the window handed to WindowManager, and the inflated layout is its only
 * child, so touches anywhere on the ball reach this frame's onTouchEvent.
 */
public class DragonControllerView extends FrameLayout {
    public WindowManager windowManager;
    /**
     * Refreshed on every touch from the top of the visible display frame and subtracted from raw
     * Y, so touch Y values are in the same space as layoutParams.y.
     */
    public int statusBarHeight = 0;
    public WindowManager.LayoutParams layoutParams = null;
    /**
     * Finger position inside the view at ACTION_DOWN, subtracted while dragging so the ball keeps
     * the same point under the finger instead of jumping its top-left corner to it.
     */
    public int touchOffsetX = 0;
    public int touchOffsetY = 0;
    /**
     * True from an add until hideDragon or removeControllerView. It gates showDragon, the tuck
     * timer and the singleton reset in onDetachedFromWindow.
     */
    public boolean isAttached = false;
    /**
     * False while a finger is down, so a timer that ends mid-gesture does not tuck the ball.
     */
    public boolean isReleased = true;
    /**
     * Shared by getInstance and set to null by onDetachedFromWindow after a hide, so the next
     * getInstance builds a fresh view.
     */
    public static DragonControllerView instance;
    public Activity activity;
    /**
     * Set to true by the timer once the ball is tucked half off-screen. A tap while it is true
     * restores the full icon instead of opening the web page, and any drag sets it back to false.
     */
    public boolean isExpanded = false;
    public View iconLayout = null;
    public ImageView iconImage = null;
    public final ImageView iconPlaceholder = null;
    public ImageView iconHide = null;
    public int currentY;
    public int currentX;
    public CountDownTimer hideTimer;
    public int downX; // 按下时的X坐标
    public int downY; // 按下时的Y坐标
    public ViewGroup triggerAreaView;
    public Dialog tipDialog;
    public CheckBox hideTipCheckBox;
    public boolean showHideTip = false;
    public ImageView triggerImage;
    public TextView triggerText;
    /**
     * Either "in" or "out", the last scale target given to the trigger background. animateZoom
     * does nothing when asked for the state it is already in.
     */
    public String zoomState = "out";
    public View triggerAreaBg;
    /**
     * True while a zoom animator runs. New zoom requests are dropped until it ends.
     */
    public boolean isAnimating;
    /**
     * Height of the trigger background, used as the hit radius around the trigger center.
     */
    public int triggerAreaHeight;
    /**
     * Static, so the 2-second shake cooldown holds across every listener and instance.
     */
    public static long lastToggleTime = 0;
    /**
     * Zero means not yet measured. isInTriggerArea fills these on its first call from the
     * on-screen location of the trigger background.
     */
    public int triggerCenterX = 0;
    public int triggerCenterY = 0;

    /**
     * Read by showDragon at attach time to decide whether to register the accelerometer listener.
     * Changing it later does not affect an attached ball.
     */
    public static boolean isShake = false;
    /**
     * Refreshed from display metrics during init, on every draw and when the tuck timer fires, so
     * edge decisions follow rotation.
     */
    public int screenWidth,  screenHeight;
    public static void setIsShake(boolean isShake) {
        DragonControllerView.isShake = isShake;
    }
    public SensorManager sensorManager; // 摇一摇
    /**
     * Compares squared distance with squared radius, so no square root is needed. For example,
     * with center (540,2000), a finger at raw (600,1920) and radius 120, the distance squared is
     * 3600+6400=10000, which is at most 14400, so it hits. Raw coordinates are screen-based, like
     * the center from getLocationOnScreen.
     */
    public final boolean isWithinRadius(MotionEvent event, float x, float y, float radius) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();

        float dx = x - rawX;
        float dy = y - rawY;

        float squaredXY = dx * dx + dy * dy;
        float squaredR = radius * radius;

        Log.i("EDF", "triggerAreaLocationx = " + triggerCenterX + "  triggerAreaLocationy = " + triggerCenterY);
        Log.i("EDF", "squareXY = " + squaredXY + "  SquareR = " + squaredR);

        return squaredXY <= squaredR;
    }


    public DragonControllerView(Context context) {
        super(context);
        Log.i("EDF", "DragonControllerView is Created.");
        // 获取WindowManager
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams();
        // Integer.MIN_VALUE marks "never placed". addToWindow takes its x/y arguments only while
        // this marker is still present, so later shows keep the last dragged or snapped position.
        layoutParams.x = Integer.MIN_VALUE;
        layoutParams.y = Integer.MIN_VALUE;
        // With a non-Activity context, activity stays null until getInstance is later called with
        // an activity. Web launch, dialogs and window tokens all depend on it.
        if(context instanceof Activity){
            activity = (Activity) context;
        }

        // Runs after activity is assigned because initViews reads the tip preference through
        // activity.
        initViews();
    }

    /**
     * Each call with an Activity repoints the shared instance to that activity. The latest
     * caller's activity therefore supplies the window token, the dialogs and the web page launch.
     */
    public static synchronized DragonControllerView getInstance(Context context) {
        if (instance == null) {
            synchronized (DragonControllerView.class) {
                if (instance == null) {
                    instance = new DragonControllerView(context);
                }
            }
        }
        // Update the activity reference if a new activity is provided
        if (context instanceof Activity) {
            instance.activity = (Activity) context;
        }

        return instance;
    }

    public View rootView;

    /**
     * Measured in dp and converted with DensityUtils.dpToPx at each use. For example, 50 dp at
     * density 3 is 150 px.
     */
    public final int iconWidth = 50;
    public final int iconHeight = 50;
    public ImageView redPointImg;

    /**
     * Uses the default display's metrics. Callers run it before edge decisions because width and
     * height swap on rotation.
     */
    public final void updateScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }
    /**
     * A nonzero value of this global setting makes getNavigationHeight return 0.
     */
    public final boolean isForceFsgNavBar(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) != 0;
    }
    /**
     * Looks up the platform dimen by name. It returns 0 without an activity, when the setting
     * above is on, or when the resource id is not found. Only showHalfDragon uses the result, to
     * place a ball tucked on the right.
     */
    private int getNavigationHeight() {
        if (activity == null) {
            return 0;
        }

        if (isForceFsgNavBar(activity)) {
            return 0;
        }

        Resources resources = activity.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0) {
            return resources.getDimensionPixelSize(id);
        }

        return 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initViews() {
        // Resource ids are found by name through GetResUtils, so the layout and views must exist
        // under these exact names in the host package.
        updateScreenSize();
        rootView = LayoutInflater.from(getContext()).inflate(GetResUtils.getLayoutId(getContext(), "abc_dragon_controller"), null);
        iconLayout = rootView.findViewById(GetResUtils.getId(getContext(), "abc_dragon_icon_layout"));
        iconImage = rootView.findViewById(GetResUtils.getId(getContext(), "abc_dragon_icon"));
        iconHide = rootView.findViewById(GetResUtils.getId(getContext(), "abc_dragon_icon_hide"));
        redPointImg = rootView.findViewById(GetResUtils.getId(getContext(), "abc_dragon_red_point_img"));
        // The red point's first visibility follows the global flag, and updateRedPoint re-applies
        // it with placement later.
        if(Global.isShowBuoyRedPoint){
            redPointImg.setVisibility(VISIBLE);
        }else{
            redPointImg.setVisibility(GONE);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        this.addView(rootView, params);

        // True once the user has ticked "don't show again" in the hide tip dialog. A drop on the
        // trigger area then hides the ball directly without the dialog.
        showHideTip = SharedPreferencesUtils.getBooleanValueFormXML(activity, "edfdeviceids", "show_hide_float_tip");
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Refreshes the size on every draw so the next snap or tuck uses the current orientation.
        updateScreenSize();
        super.dispatchDraw(canvas);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only a detach after hideDragon (isAttached already false) ends the view; the removal
        // that addToWindow makes before adding the same view again keeps it and its children.
        if (instance != null && !isAttached) {
            instance.removeAllViews();
            instance = null;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Rect frame = new Rect();
        this.getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;
        // Raw X plus raw Y minus the status bar top give coordinates in the space of layoutParams,
        // whose gravity is LEFT|TOP.
        currentX = (int) event.getRawX();
        currentY = (int) (event.getRawY() - statusBarHeight);

        Log.i("EDF", "当前x坐标：" + currentX + "=========当前y坐标:" + currentY);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i("EDF", "===========按下============");
                // A press on a tucked ball shows the full icon again, so the user drags the whole
                // ball.
                iconLayout.setVisibility(VISIBLE);
                iconHide.setVisibility(GONE);
                isReleased = false;
                // 记录按下时的坐标
                downX = (int) event.getRawX();
                downY = (int) (event.getRawY() - statusBarHeight);

                // 记录偏移量
                touchOffsetX = (int) event.getX();
                touchOffsetY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i("EDF", "===========拖动============");
                // 更新悬浮球位置逻辑
                isExpanded = false;
                triggerAreaView.setVisibility(VISIBLE);
                updatePosition();
                Log.i("EDF", "隐藏触发区域=========== " + isInTriggerArea(event));

                // 在移动事件中检测是否在隐藏区域
                if (isInTriggerArea(event)) {
                    animateZoom("in");
                    triggerImage.setImageDrawable(activity.getDrawable(GetResUtils.getDrawableId(activity, "hide_float_close_select")));
                    triggerText.setTextColor(Color.parseColor("#FCA04C"));

                } else {
                    animateZoom("out");
                    triggerImage.setImageDrawable(activity.getDrawable(GetResUtils.getDrawableId(activity, "hide_float_close_normal")));
                    triggerText.setTextColor(Color.WHITE);
                }
                break;
            // A release counts as a tap when the finger moved less than 10 px on both axes. For
            // example, down (100,500) and up (106,495) is a tap, while up (115,500) is a drag.
            case MotionEvent.ACTION_UP:
                triggerAreaView.setVisibility(GONE);
                Log.i("EDF", "===========取消点击============");
                if ( Math.abs(downX - currentX)< 10 && Math.abs(downY - currentY)< 10) {
                    // Tapping a tucked ball restores it. On the right half, x moves back to
                    // screenWidth minus the icon width (1080-150=930 at density 3) so the whole
                    // icon fits. On the left half, x stays 0.
                    if (isExpanded) {
                        iconLayout.setVisibility(VISIBLE);
                        iconHide.setVisibility(GONE);

                        if (currentX > screenWidth / 2) {
                            layoutParams.x = screenWidth - DensityUtils.dpToPx(getContext(), iconWidth);
                        }
                        windowManager.updateViewLayout(this, layoutParams); // 更新视图
                        isExpanded = false;
                    } else {
                        // 0: 靠右, 1: 靠左
                        if (currentX > screenWidth / 2) {
                            onDockSideChanged(0);
                        } else {
                            onDockSideChanged(1);
                        }

                        // Opens the buoy page only when a URL is set and an activity is known.
                        // With exactly one buoy configured, a click is reported first: null type
                        // and msgId become 0, and the hot flag is 2 when hotTip is true, otherwise
                        // 1. hideDragon then removes the overlay.
                        if(!TextUtils.isEmpty(Global.buoyMainUrl) && activity != null){
                            if(Global.mBuoyList.size() == 1){
                                BuoyConfigsBean.BuoysBean bean = Global.mBuoyList.get(0);
                                Boolean hotTip = bean.getHotTip();
                                Integer type = bean.getType();
                                Integer msgId = bean.getMsgId();
                                if(type == null){
                                    type = 0;
                                }
                                if(msgId == null){
                                    msgId = 0;
                                }
                                int isHot = 1;
                                if (hotTip != null && hotTip) {
                                    isHot = 2;
                                } else {
                                    isHot = 1;
                                }
                                CommonUtils.clickBuoyReportV2(activity, type, isHot, msgId);
                            }
                            BuoyWebActivity.start(activity, Global.buoyMainUrl);
                            hideDragon();
                        }
                    }
                    currentX= downX; // 还原为按下时的X坐标
                    currentY = downY; // 还原为按下时的Y坐标
                } else {
                    // Snaps a dragged, untucked ball to the edge nearer the finger. With
                    // screenWidth 1080 and a release at x 700, which is at least 540, newX is
                    // 1080-150=930 at density 3. A release at x 300 gives 0. Y keeps the dragged
                    // value, currentY - touchOffsetY.
                    if (!isExpanded) {
                        int x = currentX;
                        int y = currentY - touchOffsetY;
                        int mWidth = screenWidth;

                        int newX;
                        if (x < mWidth / 2) { // 靠左贴边
                            newX = 0;
                        } else {
                            newX = mWidth - DensityUtils.dpToPx(getContext(), iconWidth);
                        }
                        layoutParams.x = newX;
                        layoutParams.y = y;
                        windowManager.updateViewLayout(this, layoutParams);
                        if (newX == 0)
                            onDockSideChanged(1);
                        else
                            onDockSideChanged(0);
                        updateRedPoint();
                    }
                    // 最后再判断是否在隐藏区域
                    if (isInTriggerArea(event) && showHideTip == false) {
                        showHideTipDialog();
                    } else if (isInTriggerArea(event) && showHideTip == true) {
                        getInstance(activity).setVisibility(GONE);
                    }
                    // Resets the trigger visuals to normal so the next drag starts unhighlighted.
                    animateZoom("out");
                    triggerImage.setImageDrawable(activity.getDrawable(GetResUtils.getDrawableId(activity, "hide_float_close_normal")));
                    triggerText.setTextColor(Color.WHITE);
                }

                // Clears the gesture state and restarts the timer, so the ball tucks 2 seconds
                // after the last release.
                touchOffsetX = 0;
                touchOffsetY = 0;
                downX = 0;
                downY = 0;
                isReleased = true;
                startHideTimer();
                break;
        }
        return true;
    }
    /**
     * Callers pass 0 when the ball sits on the right half and 1 when it sits on the left, but the
     * body is empty.
     */
    public final void onDockSideChanged(int side) {

    }

    /**
     * Cancelling the previous timer means only the latest release or add counts. onFinish tucks
     * only if no finger is down and the ball is still attached, so touching within 2 seconds or
     * hiding prevents the tuck.
     */
    public final void startHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        hideTimer = new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) {
                // 每秒调用一次
            }

            public void onFinish() {
                if (isReleased && isAttached) {
                    isExpanded = true;
                    iconLayout.setVisibility(GONE);
                    iconHide.setVisibility(VISIBLE);
                    updateScreenSize();
                    showHalfDragon();
                }
            }
        };
        hideTimer.start();
    }

    /**
     * Sizes the dot to 12 dp and places it on the side facing the screen center: LEFT in the frame
     * when the ball is on the right half, for example x 930 > 540 with width 1080, otherwise
     * RIGHT.
     */
    public final void updateRedPoint() {
        if(redPointImg == null){
            LogUtils.e("EDF", "dragonRedPointImg is null");
            return;
        }
        if(Global.isShowBuoyRedPoint){
            redPointImg.setVisibility(VISIBLE);
            LayoutParams redPointParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            redPointParams.width = DensityUtils.dpToPx(activity, 12);
            redPointParams.height = DensityUtils.dpToPx(activity, 12);
            if (layoutParams.x > screenWidth / 2) {
                redPointParams.gravity = Gravity.LEFT;
            } else {
                redPointParams.gravity = Gravity.RIGHT;

            }
            if(redPointImg != null) {
                redPointImg.setLayoutParams(redPointParams);
            }
        }else{
            redPointImg.setVisibility(GONE);
        }
    }
    /**
     * Moves the window to the docked edge and gives the hidden-state icon a negative margin of
     * half the icon width on that side, so part of the icon extends past the frame. On the right,
     * x is screenWidth minus half the navigation bar height, for example 1080-126/2=1017. On the
     * left, x is 0 with a -75 px left margin at density 3.
     */
    public final void showHalfDragon() {

        if (activity != null && layoutParams != null && windowManager != null && iconHide != null && redPointImg != null) {
            // The default drawable is set only when no remote icon URL is configured. Otherwise
            // the image loaded in showDragon is kept.
            if(TextUtils.isEmpty(Global.buoyIconUrl))
                iconHide.setBackgroundResource(GetResUtils.getDrawableId(getContext(), "abc_dragon_img"));
            if (layoutParams.x > screenWidth / 2) {
                layoutParams.x = screenWidth - getNavigationHeight() / 2;

            }
            else{
                layoutParams.x = 0;
            }
            windowManager.updateViewLayout(this, layoutParams);
            LayoutParams iconHideParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            iconHideParams.width = DensityUtils.dpToPx(activity, iconWidth);
            iconHideParams.height = DensityUtils.dpToPx(activity, iconHeight);
            if (layoutParams.x > screenWidth / 2) {
                iconHideParams.setMargins(0, 0, -DensityUtils.dpToPx(activity, iconWidth/2), 0);
            } else {
                iconHideParams.setMargins(-DensityUtils.dpToPx(activity, iconWidth/2), 0, 0, 0);
            }
            if(iconHide != null) {
                iconHide.setLayoutParams(iconHideParams);
            }
            updateRedPoint();
        }else{
            LogUtils.e("EDF", "showHalfDragon view is null");
        }
    }
    /**
     * Returns the live params object. Changes take effect on the next updateViewLayout call.
     */
    public WindowManager.LayoutParams getWMParams() {
        return layoutParams;
    }

    /*
     * 手指拖动时更新球体位置参数
     */
    public void updatePosition() {
        layoutParams.x = currentX - touchOffsetX;
        layoutParams.y = currentY - touchOffsetY;
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * Returns the width cached by the last updateScreenSize call, not a fresh display query.
     */
    public int getWindowWidth() {
        return screenWidth;
    }

    /**
     * 在窗口生成球体
     */
    public void addToWindow(int x, int y) {
        Log.i("EDF", "DragonControllerView - addToWindow("+x+","+y+") called");

        // 只显示球体
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        Log.i("EDF", "DragonControllerView - 1");
        // Lets the window extend into the display cutout on short edges, so edge snapping reaches
        // the true screen edge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // Android 9.0及以上
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // The window type is chosen by API level. Below 7.1, without the overlay permission, it
        // falls back to TYPE_TOAST. It then asks AppOpsManager through reflection and switches to
        // TYPE_PHONE when the check returns MODE_ALLOWED. Any reflection failure keeps TYPE_TOAST.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {//8.0+系统
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N_MR1) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else { // 小于7.1
            // 检查是否有SYSTEM_ALERT_WINDOW权限
            int permissionCheckResult = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.SYSTEM_ALERT_WINDOW);
            if (permissionCheckResult == PackageManager.PERMISSION_GRANTED) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                try {
                    Class<?> cls = Class.forName("android.content.Context");
                    Field appOpsServiceField = cls.getDeclaredField("APP_OPS_SERVICE");
                    appOpsServiceField.setAccessible(true);
                    Object obj = appOpsServiceField.get(cls);
                    if (!(obj instanceof String)) {
                        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                    }
                    String appOpsService = (String) obj;
                    obj = cls.getMethod("getSystemService", new Class[]{String.class}).invoke(getContext(), new Object[]{appOpsService});
                    cls = Class.forName("android.app.AppOpsManager");
                    Field modeAllowedField = cls.getDeclaredField("MODE_ALLOWED");
                    modeAllowedField.setAccessible(true);
                    Method checkOp = cls.getMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
                    int result = (int) checkOp.invoke(obj, new Object[]{Integer.valueOf(24), Integer.valueOf(Binder.getCallingUid()), getContext().getPackageName()});
                    if (result == modeAllowedField.getInt(cls)) {
                        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                    }
                } catch (Exception ignored) {
                }
            }
        }
        // Not focusable, so keys and input focus stay with the activity. Not touch modal, so
        // touches outside the ball's bounds go to windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        Log.i("EDF", "DragonControllerView - 2");

        // Top-left gravity makes x and y offsets from the top-left corner, matching the raw
        // coordinates used in onTouchEvent.
        layoutParams.gravity  = Gravity.LEFT | Gravity.TOP;
        layoutParams.format = PixelFormat.RGBA_8888;
        Log.i("EDF", "DragonControllerView - 3");
        // 将球体添加进窗口
        if ( layoutParams.x == Integer.MIN_VALUE ) layoutParams.x = x;
        if ( layoutParams.y == Integer.MIN_VALUE ) layoutParams.y = y;
        Log.i("EDF", "DragonControllerView - 4");
        if(activity!=null)
            Log.i("EDF", "DragonControllerView  "+String.valueOf(activity.getClass()));

        try {
            if (activity != null) {
                // With an activity, this replaces the type chosen above by a panel tied to the
                // activity's decor window token, so the overlay belongs to that activity's window.
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
                layoutParams.token = activity.getWindow().getDecorView().getWindowToken();
            }
            LogUtils.e("mActivity==" + activity.toString());
            // Removes any earlier ball and trigger windows, whose removal errors are caught, then
            // recreates the trigger area before adding the ball. triggerAreaView is therefore set
            // before any touch reaches the ball.
            this.activity.runOnUiThread(()->{
                removeControllerView();
                addTriggerArea();
                windowManager.addView(DragonControllerView.this, layoutParams);
                isAttached = true;
            });
        }catch (Exception e){
            e.printStackTrace();
            return;
        }

        // isAttached is set here, once the add has been handed to runOnUiThread, and again by the
        // runnable after its own add, as its removeControllerView sets it false both when it runs
        // inline on the UI thread and when it runs later, for a call from another thread.
        isAttached = true;
        Log.i("EDF", "isExist is now equals to true");
        startHideTimer();

        // 0: 靠右, 1: 靠左
        if(layoutParams.x > this.getWindowWidth() / 2){
            this.onDockSideChanged(0);
        }else{
            this.onDockSideChanged(1);
        }
    }

    /**
     * Does nothing when the buoy switch is off. It loads the remote icon into both images, or the
     * default drawable when there is no URL or loading throws. It attaches only for a nonzero user
     * id. The first call adds the window and, when isShake is on, registers the shake listener.
     * Later calls while attached just make the ball visible again.
     */
    public synchronized void showDragon(int x, int y) {
        if(!Global.buoySwitch){
            LogUtils.e("EDF", "悬浮球下发关闭");
            return;
        }
        try {
            if(!TextUtils.isEmpty(Global.buoyIconUrl) && iconImage != null && iconHide != null) {
                ImageLoader imageLoader = new ImageLoader();
                imageLoader.loadIcon(iconImage, iconHide, Global.buoyIconUrl);
            }
            else{
                if(iconImage != null) {
                    iconImage.setBackgroundResource(GetResUtils.getDrawableId(getContext(), "abc_dragon_img"));
                }
            }
            updateRedPoint();
        }
        catch (Exception e) {
            if(iconImage != null)
                iconImage.setBackgroundResource(GetResUtils.getDrawableId(getContext(), "abc_dragon_img"));
            e.printStackTrace();
        }

        if(Global.USER_ID != 0l) {
            if (!isAttached) {
                Log.i("EDF", "Dragon is going to be attached to window");
                addToWindow(x, y);
                if (isShake) {
                    sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
                    Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    boolean result = sensorManager.registerListener(shakeListener, accelerometer, SensorManager.SENSOR_DELAY_UI);

                    Log.i("EDF", "==================" + result);


                }

            } else {
                getInstance(activity).setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 在窗口生成球体
     *
     */
    public synchronized void show(int x, int y) {
        addToWindow(x, y);
    }

    /**
     * Samples at most once every 500 ms. Speed is the sum of absolute axis changes between
     * samples, and 0 for the first sample while the stored values are still all zero. For example,
     * from (0.5,9.8,0.3) to (8.0,2.0,5.0) the speed is 7.5+7.8+4.7=20, which is over 15, so
     * visibility toggles if 2000 ms have passed since the last toggle.
     */
    public final SensorEventListener shakeListener = new SensorEventListener() {

        private long currentTime = 0;
        private long lastCheckTime = 0;
        private float lastX = 0.0f;
        private float lastY = 0.0f;
        private float lastZ = 0.0f;
        float speed = 0;
        @Override
        public void onSensorChanged(SensorEvent event) {
            int sensorType = event.sensor.getType();
            //values[0]:X轴，values[1]：Y轴，values[2]：Z轴
            float[] values = event.values;
            if (sensorType == Sensor.TYPE_ACCELEROMETER) {
                float x = values[0];
                float y = values[1];
                float z = values[2];
                currentTime = System.currentTimeMillis();
                //间隔500ms检查一次
                if (currentTime - lastCheckTime > 500) {
                    if (lastX == 0.0f && lastY == 0.0f && lastZ == 0.0f) {
                        speed = 0;
                    } else {
                        speed = Math.abs(x - lastX) + Math.abs(y - lastY) + Math.abs(z - lastZ);
                    }
                    if (speed > 15 && currentTime - lastToggleTime > 2000) { // 2000ms 冷却时间
                        // 如果Activity不是空，切换 DragonControllerView 的可见性
                        if (activity != null) {
                            if(DragonControllerView.getInstance(activity).getVisibility() == GONE) {
                                DragonControllerView.getInstance(activity).setVisibility(VISIBLE);
                            }else{
                                DragonControllerView.getInstance(activity).setVisibility(GONE);
                            }
                        }
                        lastToggleTime = currentTime; // 更新最后开关时间
                    }
                    // The stored values are updated on every sampled reading, even without a
                    // toggle, so speed always measures the change over roughly one interval.
                    lastX = x;
                    lastY = y;
                    lastZ = z;
                    lastCheckTime = currentTime;
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * 在窗口移除球体
     *
     */
    public synchronized void hideDragon() {
        LogUtils.i("hideDragon isExist=="+isAttached);
        if (triggerAreaView != null) {
            triggerAreaView.setVisibility(GONE);
        }
        if (isAttached) {
            isAttached = false;
            if(activity != null) {
                this.activity.runOnUiThread(()-> {
                    removeControllerView();
                });
            }
            else{
                removeControllerView();
            }
            if (sensorManager != null)
                sensorManager.unregisterListener(shakeListener);
        }
    }

    /**
     * removeViewImmediate detaches synchronously, so the ball is gone before addToWindow adds it
     * again on the same pass. Errors, such as removing a view that was never added, are printed
     * and ignored, and isAttached ends false in every case.
     */
    public void removeControllerView() {
        Log.i("EDF", "removeControllerView()  isExist = "+isAttached);
        Log.i("EDF", "removeControllerView()- now remove dragon "+this);

        try {
            windowManager.removeViewImmediate(this);
            if (triggerAreaView != null) {
                windowManager.removeView(triggerAreaView);
                triggerAreaView = null;
                Log.i("EDF", "remove triggerAreaView");
            }
            Log.i("EDF", "removeControllerView()- now remove dragon "+this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isAttached = false;
    }

    /**
     * Builds a full-screen overlay anchored bottom-center that holds the hide target. It starts
     * GONE and is shown only while a drag is in progress. The local params are separate from the
     * ball's.
     */
    public final void addTriggerArea() {
        // Create a full-screen view for the hide trigger area
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // Android 9.0及以上
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.format = PixelFormat.RGBA_8888;
        if(activity!=null)
            Log.i("EDF", "DragonControllerView  "+String.valueOf(activity.getClass()));

        try {
            if (activity != null) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
                layoutParams.token = activity.getWindow().getDecorView().getWindowToken();
            }
            triggerAreaView =
                    (ViewGroup) activity.getLayoutInflater().inflate(GetResUtils.getLayoutId(activity, "edf_trigger_area"), null);
            triggerAreaBg = triggerAreaView.findViewById(GetResUtils.getId(activity, "trigger_area_bg"));
            triggerImage = triggerAreaView.findViewById(GetResUtils.getId(activity, "edf_trigger_image"));
            triggerText = triggerAreaView.findViewById(GetResUtils.getId(activity, "edf_trigger_text"));
            windowManager.addView(triggerAreaView, layoutParams);

            triggerAreaView.setVisibility(GONE);
        }catch (Exception e){
            LogUtils.e(e, "EDF", "test log");
        }
    }

    public final int getScreenWidth(WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    /**
     * Measures on the first call only: the center is the bottom-center of the trigger background
     * and the radius is its height. For example, a background at (390,1800) sized 300x200 gives
     * center (540,2000) and radius 200. The values stay cached for this instance, including across
     * later trigger area recreation.
     */
    public final boolean isInTriggerArea(MotionEvent event) {
        if(triggerCenterX == 0) {
            int[] triggerAreaLocation = new int[2];
            triggerAreaBg.getLocationOnScreen(triggerAreaLocation);
            triggerCenterX = triggerAreaLocation[0] + triggerAreaBg.getWidth() / 2;
            triggerCenterY = triggerAreaLocation[1] + triggerAreaBg.getHeight();
            triggerAreaHeight = triggerAreaBg.getHeight();
        }
        return isWithinRadius(event, triggerCenterX, triggerCenterY, triggerAreaHeight);
    }

    /**
     * The state is recorded when the animator is created, so repeated MOVE events asking for the
     * same state do not restart it. "in" scales the background from 1.0 to 1.1 and "out" from 1.1
     * to 1.0, each over 300 ms.
     */
    public final void animateZoom(String scaleType) {
        if (isAnimating || zoomState == scaleType) {
            Log.i("EDF", "zoomAnimator=========== " + scaleType);
            return;
        }
        ValueAnimator zoomAnimator = ValueAnimator.ofFloat(1.0f, 1.1f); // 放大到 1.1 倍
        zoomAnimator.setDuration(300); // 动画持续时间，单位毫秒
        if (scaleType.equals("in")) {
            zoomAnimator = ValueAnimator.ofFloat(1.0f, 1.1f);
            zoomAnimator.setDuration(300);
            zoomState = "in";
        } else {
            zoomAnimator = ValueAnimator.ofFloat(1.1f, 1.0f);
            zoomAnimator.setDuration(300);
            zoomState = "out";
        }

        zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                triggerAreaBg.setScaleX(scale);
                triggerAreaBg.setScaleY(scale);
            }
        });

        // Keeps isAnimating true from start to end, which makes overlapping zoom requests return
        // early.
        zoomAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        zoomAnimator.start();
    }

    /**
     * Cancel only dismisses the dialog. Close dismisses it and hides the ball by visibility. If
     * the box is ticked, Close also stores the preference and sets showHideTip, so later drops on
     * the trigger area hide the ball without asking.
     */
    public final void showHideTipDialog() {
        // 创建 AlertDialog Builder
        RelativeLayout dialogView = (RelativeLayout) activity.getLayoutInflater().inflate(GetResUtils.getLayoutId(activity, "edf_hide_float_tip"), null);
        hideTipCheckBox = (CheckBox) dialogView.findViewById(GetResUtils.getId(activity, "hide_float_tip_checkbox"));
        Button cancelButton = (Button) dialogView.findViewById(GetResUtils.getId(activity, "hide_float_tip_cancel"));
        Button closeButton = (Button) dialogView.findViewById(GetResUtils.getId(activity, "hide_float_tip_close"));
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                DragonControllerView.getInstance(activity).setVisibility(GONE);
                if (hideTipCheckBox.isChecked()) {
                    SharedPreferencesUtils.saveValueToXML(activity, "edfdeviceids", "show_hide_float_tip", true);
                    showHideTip = hideTipCheckBox.isChecked();
                }
            }
        });
        // The background and the 350 dp width are applied to the dialog's window after show(),
        // overriding the attributes the dialog was displayed with.
        tipDialog = new AlertDialog.Builder(activity).setView(dialogView).setCancelable(true).show();
        tipDialog.getWindow().setBackgroundDrawableResource(GetResUtils.getDrawableId(getContext(), "edf_layout_background_white"));
        WindowManager.LayoutParams layoutParams = tipDialog.getWindow().getAttributes();
        layoutParams.width = AndroidSystemUtils.dp2px(activity, 350.0F);
        tipDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Replaces the stored params and applies them at once, so the view must already be added to
     * the window manager.
     */
    public void setWMParams(final WindowManager.LayoutParams params) {
        layoutParams = params;
        windowManager.updateViewLayout(this, params);
    }
}
