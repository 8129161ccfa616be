/*
 * Puts a draggable floating button on an activity's window and, when it is tapped, opens a bottom
 * popup showing state that this single shared instance has collected. Host code records entries
 * through addEvent and addInterfaceCall, which stamp each one with the current time and add it to
 * one of two in-memory lists. showDebugView adds the button only when DebugHelper reports its log
 * flag as true. In the popup, a side menu swaps the content pane between lists built from device
 * data, the two recorded lists, a check of expected interface names against recorded calls, and a
 * scan of optional library classes and manifest metadata. Dragging the button moves it, and on
 * release it slides to the nearer side edge.
 */
package com.torrevan.baselib.log;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tormerel.jtlyanalyticsV2.Point;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Floating debug button with a popup showing device info, recorded events, interface calls,
 * an integration checklist and the plugin list. Shown only when DebugHelper reports logging enabled.
 */
public class DebugTools {
    private static DebugTools instance;
    private final static String PREF_NAME = "fcm_token";
    private final static String KEY_TOKEN = "current_token";

    /**
     * Creates the instance on first use, inside a lock on the class with a second null check, so
     * two threads arriving at once both get the same object.
     */
    public static DebugTools getInstance(){
        if(instance == null){ //懒汉式
            synchronized (DebugTools.class){
                if(instance == null){
                    instance = new DebugTools();
                }
            }
        }
        return instance;
    }


    /**
     * Rebuilt by initPlugin on each call, so it holds the result of the most recent scan and is
     * null until the plugin tab has been opened once.
     */
    private List<Plugin> pluginslist; //插件列表
    private List<String> interfaceChecklist = new ArrayList<String>();  //接口列表检查


    /**
     * Fills the names that the check tab looks for among recorded calls. The comparison is exact
     * and case-sensitive, so a recorded name such as "dologin" does not count as "doLogin".
     */
    private DebugTools(){
        interfaceChecklist.add("doInit");
        interfaceChecklist.add("doLogin");
        interfaceChecklist.add("doPay");
        interfaceChecklist.add("doLogout");
        interfaceChecklist.add("showUserCenter");
        interfaceChecklist.add("getLastLoginType");
        interfaceChecklist.add("getLastLoginSuccessType");
        interfaceChecklist.add("autoLogin");
    }


    boolean isShow = false;

    private  View debugView;
    private  ViewGroup decorView;

    /**
     * Both lists keep entries in the order they were recorded, and the popup tabs read them fresh
     * each time a tab is built.
     */
    private ArrayList<EventInDebug>eventList = new ArrayList<EventInDebug>();  //事件列表
    private ArrayList<CallInterface>interfaceList = new ArrayList<CallInterface>(); //接口列表
    private void clearEvent(){
        eventList.clear();
    }
    private void clearInterface(){
        interfaceList.clear();
    }



    /**
     * Holds one recorded event for the event tab. The time string is fixed when the object is
     * built, not when it is shown.
     */
    public class EventInDebug {
        public String eventName ;
        public String eventParams;
        public String eventTime;

        public EventInDebug(String eventName, String eventParams) {
            this.eventName = eventName;
            this.eventParams = eventParams;
            //获取当前时间
            @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            eventTime = df.format(new Date());
        }
    }

    /**
     * Same shape as EventInDebug but for interface calls; getCheckList matches on interfaceName,
     * so the name passed in must equal the checklist spelling exactly.
     */
    public class CallInterface{
        public  String interfaceName ;
        public String interfaceParams;
        public String callTime;

        public CallInterface(String interfaceName, String interfaceParams) {
            this.interfaceName = interfaceName;
            this.interfaceParams = interfaceParams;
            //获取当前时间
            @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            callTime = df.format(new Date());
        }
    }




    /**
     * Uses Class.forName on the default loader, which also runs the class's static initializers
     * when the class is found. A missing class gives false rather than an exception.
     */
    public  static boolean isClassExist(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Reads a boolean from the app's own manifest metadata. Bundle.getBoolean gives false for a
     * key that is absent; null is returned only when the package lookup fails.
     */
    public Boolean getApplicationMetaData(Context context, String key) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getBoolean(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * String variant of the metadata lookup. An absent key gives null from Bundle.getString, and
     * the same null is returned when the package lookup fails.
     */
    public String getApplicationMetaDataString(Context context, String key) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Converts density-independent pixels to pixels, rounding to the nearest whole pixel. For
     * example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, which is 5 px, while 40 dp at density
     * 2.75 gives 110.5, truncated to 110 px.
     */
    public int dip2px(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * One row of the plugin tab. isExist comes from reflection, and enable and id keep their
     * constructor values unless initPlugin overrides them from metadata.
     */
    public class Plugin{
        String name ;

        String className;
        boolean enable; //是否启用，是配置项，通过元数据获取
        String id;  //id，部分需要使用，没有的填""就行
        boolean isExist; //是否存在，是判断类存不存在，通过反射获取

        public Plugin(String name, String className, boolean enable, String id) {
            this.name = name;
            this.className = className;
            this.enable = enable;
            this.id = id;
        }
    }




    /**
     * Builds a fresh list on every call, so class presence and metadata are read again each time
     * the plugin tab opens. Only the first four entries have their enable flag, and for two of
     * them the id, read from metadata. Every other entry keeps enable false, so it is drawn in red
     * even when its class is present.
     */
    public  void  initPlugin(Activity activity){
        //初始化插件列表
        List<Plugin> pluginArrayList = new ArrayList<Plugin>();
        pluginArrayList.add(new Plugin("ThinkingAnalyticsSDK","cn.thinkingdata.analytics.ThinkingAnalyticsSDK",false,""));
        pluginArrayList.add(new Plugin("FirebaseAnalytics","com.google.firebase.analytics.FirebaseAnalytics",false,""));
        pluginArrayList.add(new Plugin("AppsFlyerLib", "com.appsflyer.AppsFlyerLib", false, ""));
        pluginArrayList.add(new Plugin("FacebookSdk","com.facebook.FacebookSdk",false,""));


        pluginArrayList.add(new Plugin("GoogleSignInAccount","com.google.android.gms.auth.api.signin.GoogleSignInAccount",false,""));//谷歌登录
        pluginArrayList.add(new Plugin("CredentialManager","androidx.credentials.CredentialManager",false,"")); //谷歌登录
        pluginArrayList.add(new Plugin("Facebook_LoginManager","com.facebook.login.LoginManager",false,"")); //facebook登录
        pluginArrayList.add(new Plugin("HuaweiIdAuthService","com.huawei.hms.support.hwid.service.HuaweiIdAuthService",false,"")); //华为登录
        pluginArrayList.add(new Plugin("LineLoginApi","com.linecorp.linesdk.auth.LineLoginApi",false,"")); //line登录
        pluginArrayList.add(new Plugin("DmmGamesStoreSdk","com.dmm.games.android.sdk.store.DmmGamesStoreSdk",false,"")); //dmm登录
        pluginArrayList.add(new Plugin("TwitterLoginUtil","com.torrevan.login.third.TwitterLoginUtil",false,""));

        pluginArrayList.add(new Plugin("LDSdkManager","com.ld.sdk.LDSdkManager",false,"")); //ld
        pluginArrayList.add(new Plugin("GlobalAnnouncementV2","com.torrevan.toolsv2.GlobalAnnouncement",false,""));     //公告V2


        pluginArrayList.add(new Plugin("FirebasePushService","com.google.firebase.messaging.FirebaseMessagingService",false,"")); //firebase推送
        pluginArrayList.add(new Plugin("HmsMessageService","com.huawei.hms.push.HmsMessageService",false,"")); //华为推送


        // Each entry's presence is checked by loading its class name. The if chain matches by
        // display name, so renaming an entry silently drops its metadata lookup.
        for(Plugin plugin:pluginArrayList){
            plugin.isExist = isClassExist(plugin.className);
            if ("ThinkingAnalyticsSDK".equals(plugin.name)) {
                plugin.enable = getApplicationMetaData(activity,"THINKINGANALYTICS_ENABLE_CONFIG"); //获取元数据
                plugin.id = getApplicationMetaDataString(activity,"AF_DEV_KEY"); //获取元数据
            }else if ("FirebaseAnalytics".equals(plugin.name)) {
                plugin.enable = getApplicationMetaData(activity,"FIREBASE_ENABLE_CONFIG"); //获取元数据
            }else if ("AppsFlyerLib".equals(plugin.name)) {
                plugin.enable = getApplicationMetaData(activity,"AF_ENABLE_CONFIG"); //获取元数据
                plugin.id = getApplicationMetaDataString(activity,"AF_DEV_KEY"); //获取元数据
            }else if ("FacebookSdk".equals(plugin.name)) {
                plugin.enable = getApplicationMetaData(activity,"FACEBOOK_ENABLE_CONFIG"); //获取元数据
            }
        }
        pluginslist = pluginArrayList;
    }

    /**
     * Slides the view up from one parent height below into place over 200 ms. Fill-after keeps the
     * final position once the animation ends.
     */
    private void addAnimationToView(View view) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }


    /**
     * Builds the whole popup in code: a rounded grey panel that is the full screen width and three
     * quarters of the screen height, with a 100 dp button column on the left and a white content
     * pane filling the rest. The popup is focusable and anchored to the bottom of the given view.
     */
    private  void showPopupWindow(Activity activity, View anchor) {

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;


        int totalWindowWidth = screenWidth;
        // Divides before multiplying, so the remainder is dropped first. A height of 2342 px gives
        // 585 * 3 = 1755 px, the same as 2340 px would.
        int totalWindowHeight = screenHeight / 4 * 3;

        LinearLayout totalPopupWindow = new LinearLayout(activity);  //总弹窗
        totalPopupWindow.setLayoutParams(new ViewGroup.LayoutParams(totalWindowWidth , totalWindowHeight));
        totalPopupWindow.setOrientation(LinearLayout.HORIZONTAL);

        //设置背景，圆角
        GradientDrawable shape =  new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(dip2px(activity, 20));
        shape.setColor(Color.parseColor("#cccccc")); // 背景色
        totalPopupWindow.setBackground(shape);  // 使用背景形状作为背景

        int menuWidth = dip2px(activity, 100);

        LinearLayout menuLayout = new LinearLayout(activity);  //菜单项
        menuLayout.setLayoutParams(new LinearLayout.LayoutParams(menuWidth , ViewGroup.LayoutParams.MATCH_PARENT));
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        menuLayout.setBackgroundColor(Color.LTGRAY); //设置背景颜色

        // The content pane takes the full width minus the menu. On a 1080 px screen at density 3
        // the menu is 300 px, leaving 780 px.
        int contentWidth = totalWindowWidth - menuWidth;  //内容区域宽度

        LinearLayout contentLayout = new LinearLayout(activity);  //内容区域
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(contentWidth , ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(Color.WHITE); //设置背景颜色

        //默认显示 设备信息 内容
        updateContentView(activity,contentLayout,getDevInfo(activity));

        //按钮列表
        String[] buttons = {"设备信息","事件查看","接口调用","接入检测","插件列表","隐藏浮标"};

        // Each button stores its own label as its tag, and the shared click logic switches on that
        // tag. A label changed in the array must therefore also be changed in the matching case,
        // or the click does nothing.
        for(String button:buttons){
            Button buttonView = new Button(activity);
            buttonView.setText(button);
            buttonView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            buttonView.setTag(button);   //设置tag
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every tab except the last rebuilds its list view from current data, so
                    // events recorded while the popup is open appear after tapping the tab again.
                    // The last label asks for confirmation and then removes the floating button.
                    String buttonName = v.getTag().toString();
                    switch(buttonName){
                        case "设备信息":
                            updateContentView(activity,contentLayout,getDevInfo(activity));
                            break;
                        case "事件查看":
                            updateContentView(activity,contentLayout,getEventList(activity));
                            break;
                        case "接口调用":
                            updateContentView(activity,contentLayout,getInterfaceList(activity));
                            break;
                        case "接入检测":
                            updateContentView(activity, contentLayout, getCheckList(activity));
                            break;
                        case "插件列表":
                            updateContentView(activity,contentLayout,getPluginList(activity));
                            break;
                        case "隐藏浮标":
                            hideDebugView(activity);
                            break;

                    }
                }
            });
            Log.i("EDF", "button = "+buttonView.getTag());
            menuLayout.addView(buttonView);
        }



        totalPopupWindow.addView(menuLayout);


        totalPopupWindow.addView(contentLayout);


        // 添加动画
        addAnimationToView(totalPopupWindow);


        // 创建一个 PopupWindow
        PopupWindow popupWindow = new PopupWindow(totalPopupWindow, totalWindowWidth, totalWindowHeight, true);

        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(android.R.drawable.screen_background_light_transparent));

        // 显示在屏幕底部
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }



    /**
     * Shows a confirm dialog. Only the positive button acts, by calling removeFromDecorView;
     * cancel passes a null listener, so the dialog simply closes.
     */
    private void hideDebugView(Activity activity) {

        //确认是否删除
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("提示");
        dialog.setMessage("是否关闭调试工具");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeFromDecorView();

            }
        });

        dialog.setNegativeButton("取消",null); //取消按钮

        dialog.create().show();

    }


    /**
     * Clearing the pane first means it holds exactly one child, the view of the currently chosen
     * tab.
     */
    private void  updateContentView(Activity activity, LinearLayout contentLayout,View view){
        //更新内容
        contentLayout.removeAllViews();
        contentLayout.addView(view);
    }


    /**
     * Produces one row per checklist name, with the status showing whether any recorded interface
     * call used that exact name. For example, after addInterfaceCall("doLogin", ...) the doLogin
     * row shows true and the others show false until they are called.
     */
    private ListView getCheckList(Activity gameActivity) {
        //拼装列表
        List<String> list = new ArrayList<String>();
        for(String inter:interfaceChecklist){
            list.add("检查项："+inter+" 状态："+containsInterfaceName(inter));
        }

        ArrayAdapter<String> arrayAdapter;

        arrayAdapter = new ArrayAdapter<>(gameActivity, android.R.layout.simple_list_item_1,
                list);
        ListView listView = new ListView(gameActivity);
        listView.setAdapter(arrayAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击复制
                ClipboardManager clipboard = (ClipboardManager) gameActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                //获取点击的item
                String key = list.get(position);
                //复制到剪切板
                ClipData clip = ClipData.newPlainText("label", key.substring(key.indexOf(":")+1));
                clipboard.setPrimaryClip(clip);
            }
        });
        return listView;

    }

    /**
     * Linear scan over all recorded calls, stopping at the first match; with no recorded calls it
     * returns false for every name.
     */
    private boolean containsInterfaceName(String name) {
        for (CallInterface callInterface : interfaceList) {
            if (callInterface.interfaceName.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * One multi-line row per recorded call, oldest first. A tap copies from just after the first
     * ASCII colon anywhere in the row, which can only be in the parameters, or copies the whole
     * row when there is none.
     */
    private ListView getInterfaceList(Activity gameActivity) {
        //拼装列表
        List<String> list = new ArrayList<String>();
        for(CallInterface callInterface:interfaceList){
            list.add("接口："+callInterface.interfaceName+"\r\n"+"调用时间："+callInterface.callTime+"\r\n"+"参数："+callInterface.interfaceParams);
        }

        ArrayAdapter<String> arrayAdapter;

        arrayAdapter = new ArrayAdapter<>(gameActivity, android.R.layout.simple_list_item_1,
                list);
        ListView listView = new ListView(gameActivity);
        listView.setAdapter(arrayAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击复制
                ClipboardManager clipboard = (ClipboardManager) gameActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                //获取点击的item
                String key = list.get(position);
                //复制到剪切板
                ClipData clip = ClipData.newPlainText("label", key.substring(key.indexOf(":")+1));
                clipboard.setPrimaryClip(clip);
            }
        });
        return listView;

    }


    //事件列表
    private ListView getEventList(Activity gameActivity) {
        //拼装列表
        List<String> list = new ArrayList<String>();
        for(EventInDebug eventInDebug:eventList){
            list.add("事件："+eventInDebug.eventName+"\r\n"+"调用时间："+eventInDebug.eventTime+"\r\n"+"参数："+eventInDebug.eventParams);
        }

        ArrayAdapter<String> arrayAdapter;

        arrayAdapter = new ArrayAdapter<>(gameActivity, android.R.layout.simple_list_item_1,
                list);
        ListView listView = new ListView(gameActivity);
        listView.setAdapter(arrayAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击复制
                ClipboardManager clipboard = (ClipboardManager) gameActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                //获取点击的item
                String key = list.get(position);
                //复制到剪切板
                ClipData clip = ClipData.newPlainText("label", key.substring(key.indexOf(":")+1));
                clipboard.setPrimaryClip(clip);
            }
        });
        return listView;

    }



    /**
     * Adds the floating button only when none is present, so repeated calls keep a single button.
     * After removeFromDecorView clears the field, the next call creates a new one.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void addViewToDecorView(Activity activity) {
        //1.创建浮标
        if(debugView != null){
            Log.i("EDF", "debugView is showing");
            return;
        }
        debugView = createDebugView(activity);

        //2.确定父辈view
        decorView = (ViewGroup) activity.getWindow().getDecorView();

        //3.创建LayoutParams,设置debugView的位置参数
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(dip2px(activity, 40), dip2px(activity, 40));

        // When the window's root is a FrameLayout, the 40 dp square is pinned to the left edge at
        // three quarters of the screen height, for example a top margin of 1800 px on a 2400 px
        // screen. Otherwise it gets plain size parameters and the parent decides its position.
        if(decorView instanceof  FrameLayout){
            //说明是FrameLayout布局，可以设置屏幕xy
            FrameLayout.LayoutParams flayoutParams = new FrameLayout.LayoutParams(dip2px(activity, 40), dip2px(activity, 40)); // 设置宽高
            flayoutParams.gravity = Gravity.LEFT; // 设置 Gravity 为 LEFT

            //获取屏幕高度
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenHeight = dm.heightPixels;
            // 设置位置到屏幕的底部左3/4
            flayoutParams.topMargin = screenHeight / 4 * 3;
            debugView.setLayoutParams(flayoutParams);
        }else{
            debugView.setLayoutParams(layoutParams);
        }




        //4.添加到decorView
        debugView.setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;
            // Movement of at most 10 px on both axes counts as a tap. For example, 8 px right and
            // 5 px down opens the popup, while 12 px right moves the button.
            private static final int CLICK_THRESHOLD = 10;  //防误触阈值（px）


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 记录初始位置和触摸点
                        initialX = (int) v.getX();
                        initialY = (int) v.getY();
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // 计算移动距离
                        int moveX = (int) (event.getRawX() - initialTouchX);
                        int moveY = (int) (event.getRawY() - initialTouchY);
                        // 防误触检测
                        if (Math.abs(moveX) > CLICK_THRESHOLD || Math.abs(moveY) > CLICK_THRESHOLD) {
                            // 根据移动距离更新浮标的位置；
                            v.setX(initialX + moveX);
                            v.setY(initialY + moveY);
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // 防误触检测
                        if (Math.abs(event.getRawX() - initialTouchX) <= CLICK_THRESHOLD && Math.abs(event.getRawY() - initialTouchY) <= CLICK_THRESHOLD) {
                            // 显示 PopupWindow
                            showPopupWindow(activity, decorView);
                        } else {
                            //触摸一段距离后，放开后，让浮标自动贴边
                            autoCloseSide(activity);
                        }
                        break;
                }
                return false;
            }
        });
        decorView.addView(debugView);

    }


    /**
     * Returns early when decorView is null, since instanceof is false for null. A button already
     * touching or past either edge is left where it is. Otherwise its right edge decides the side:
     * with a parent 1080 px wide and a 110 px button at x 300, the right edge 410 is within the
     * left half, so the target is 0. At x 700 the target is 970 in portrait.
     */
    private void autoCloseSide(Activity activity) {
        if (!(decorView instanceof ViewGroup)) {
            return;
        }

        int parentWidth = decorView.getWidth();  // 获取父级容器的宽度
        // This cast requires FrameLayout parameters; in the code shown, those are set only on the
        // FrameLayout branch of addViewToDecorView.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) debugView.getLayoutParams(); // 获取悬浮按钮的 LayoutParams
        int x = (int) debugView.getX();  // 获取当前悬浮按钮的 x 坐标
        int right = x + debugView.getWidth();    // 计算悬浮按钮的右边界坐标

        int buttonWidth = debugView.getWidth(); // 获取悬浮按钮的宽度

        boolean isLeftNearScreen = x <= 0; // 检查悬浮按钮是否靠近了屏幕的左边缘
        boolean isRightNearScreen = right >= parentWidth; // 检查悬浮按钮是否靠近了屏幕的右边缘

        if (isLeftNearScreen || isRightNearScreen) {
            return;
        }
        float targetXPosition; // 目标 X 坐标

        if (right <= parentWidth / 2) {
            targetXPosition = 0;  // 准备移动到左边缘
        } else {
            // 移动到右边缘
            Configuration configuration = activity.getResources().getConfiguration();
            int ori = configuration.orientation; //获取屏幕方向
            // In landscape the navigation bar height is also subtracted from the right-side
            // target, so that the button stops before the area that bar may take.
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
                targetXPosition = parentWidth - buttonWidth - getNavigationBarHeight(activity);

            } else {
                //竖屏
                targetXPosition = parentWidth - buttonWidth;
            }


        }

        //动画效果
        float fromX = debugView.getTranslationX();  // 初始的 translationX 值
        float toX = targetXPosition - debugView.getLeft();
        ObjectAnimator animator = ObjectAnimator.ofFloat(debugView, "translationX", fromX, toX);

        float currentX = debugView.getX();
        // Only this animator is started; it moves the view's x property from where it is now to
        // the target over 300 ms.
        ObjectAnimator animatorA = ObjectAnimator.ofFloat(debugView, "x", currentX, targetXPosition);
        animatorA.setDuration(300);
        animatorA.start();

    }


    /**
     * Clearing the field after removal is what allows addViewToDecorView to add the button again
     * later.
     */
    private void removeFromDecorView() {
        if(decorView!=null && debugView!=null){
            decorView.removeView(debugView);
            debugView = null;
        }
    }


    //创建浮标
    private View createDebugView(Activity activity) {

        // 创建一个 Button 作为悬浮按钮的视图
        Button floatingButton = new Button(activity);
        floatingButton.setText("✽");  // 设置按钮的文本
        floatingButton.setTextColor(Color.WHITE);  // 设置按钮的文本颜色为白色
        floatingButton.setTextSize(16); // 设置按钮的文本大小为16sp



        // 创建一个圆角矩形背景
        GradientDrawable circleDrawable = new GradientDrawable();
        circleDrawable.setShape(GradientDrawable.RECTANGLE);  // 设置形状为矩形
        // A 20 dp radius on a 40 dp square view is half its side, which is why the rectangle is
        // drawn as a circle.
        circleDrawable.setCornerRadius(dip2px(activity, 20)); // 设置圆角半径为20dp，使其看起来像一个圆形
        circleDrawable.setColor(Color.parseColor("#FF333333"));  // 设置颜色为 #FF333333（深灰色）

        // 使用圆形渐变作为按钮的背景
        floatingButton.setBackground(circleDrawable);

        return floatingButton;
    }



    //我的设备信息项
    private ListView getDevInfo(Activity gameActivity) {
         //获取设备信息
         HashMap<String, String> publicData = Point.getPublicData(gameActivity);

        //拼装列表
        List<String> list = new ArrayList<String>();
        for(Map.Entry<String, String> entry : publicData.entrySet()){
            System.out.println("key= "+ entry.getKey() + " and value= " + entry.getValue());
            list.add(entry.getKey()+":"+entry.getValue());
        }
        SharedPreferences prefs=gameActivity.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN,"");
        list.add("firebaseToken:"+token);
        ArrayAdapter<String> arrayAdapter;

        arrayAdapter = new ArrayAdapter<>(gameActivity, android.R.layout.simple_list_item_1,
                list);
        ListView listView = new ListView(gameActivity);
        listView.setAdapter(arrayAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击复制
                ClipboardManager clipboard = (ClipboardManager) gameActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                //获取点击的item
                String key = list.get(position);
                //复制到剪切板
                ClipData clip = ClipData.newPlainText("label", key.substring(key.indexOf(":")+1));
                clipboard.setPrimaryClip(clip);
            }
        });
        return listView;
    }


    /**
     * Rows for entries that lack their class or are switched off are wrapped in red font markup.
     * The adapter parses every row as HTML when it is drawn, while a tap copies the stored string,
     * markup included, after the first ASCII colon, or the whole string when there is none.
     */
    private ListView getPluginList(Activity gameActivity) {
        //插件列表  获取，结构体显示list列表
        initPlugin(gameActivity);
        List<String> list = new ArrayList<String>();
        for(Plugin plugin:pluginslist){
            if(plugin.isExist && plugin.enable){
                list.add("插件名："+plugin.name+" "+"状态："+plugin.isExist+" "+"开关："+plugin.enable);
            }else{
                list.add("<font color='#FF0000'>插件名："+plugin.name+" "+"状态："+plugin.isExist+" "+"开关："+plugin.enable+"</font>");   //红色显示
            }
        }

        //支持html格式化的输出
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(gameActivity, android.R.layout.simple_list_item_1,
                list) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = view.findViewById(android.R.id.text1);
                String htmlStr = textView.getText().toString();
                LogUtils.i("EDF", "==== " + htmlStr);
                // The base adapter has already set the raw string, so it is read back from the
                // text view and replaced with the parsed, styled text.
                textView.setText(Html.fromHtml(htmlStr, Html.FROM_HTML_MODE_LEGACY));
                return view;
            }
        };
        ListView lvPlugin = new ListView(gameActivity);
        lvPlugin.setAdapter(arrayAdapter);

        lvPlugin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击复制
                ClipboardManager clipboard = (ClipboardManager) gameActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                //获取点击的item
                String key = list.get(position);
                //复制到剪切板
                ClipData clip = ClipData.newPlainText("label", key.substring(key.indexOf(":")+1));
                clipboard.setPrimaryClip(clip);
            }
        });
        return lvPlugin;
    }



    //添加事件
    public void addEvent(String eventName, String eventParams) {
        // Appends with the current time; nothing here limits the list's size.
        eventList.add(new EventInDebug(eventName, eventParams));
    }



    //是否开启调试工具，存在通过检测，即可显示
    public void showDebugView(Activity activity) {

        // The button is added only when the flag is true; otherwise the call does nothing, even if
        // a button was wanted.
        boolean isLogValues= DebugHelper.getInstance().getLogValues();
        if(isLogValues){
            addViewToDecorView(activity);
        }
    }

    public int getNavigationBarHeight(Context context) {
        // Looks up the platform's own dimension by name; getIdentifier returns 0 when it does not
        // exist, and this method then returns 0.
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Entries added here feed both the interface tab and the true/false status in the check tab.
     */
    public void addInterfaceCall(String methodName, String methodParams) {
        interfaceList.add(new CallInterface(methodName, methodParams));
    }
}
