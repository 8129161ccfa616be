/*
 * Shows the login chooser inside the dialog that RegisterViewManager manages, then starts a login
 * for the way the user picks. The constructor fills the static login-type state from LaunchConfig
 * and the intent. init() then inflates the layout and calls bindViews, which adds the buttons and
 * may open the "more" dialog at once, so the constructor must run before init. A tap on a button
 * passes a debounce and an agreement check, then doLogin hands the button's tag to doLoginAPI. On
 * success the view closes and the result goes to the static callBack; on failure a toast is shown.
 */
package ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torrevan.baselib.https.base.IGameCallBack;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.R;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.configs.LoginType;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.manager.SdkApiManager;
import com.torrevan.logic.manager.impl.ApiSDKManager;
import com.torrevan.logic.manager.impl.LoginManager;
import com.torrevan.logic.manager.impl.SDKInitManager;

import weldaza.LaunchConfig;
import norvazo.ConfirmDialog;
import fenlarex.LoginUiHelper;
import drarolia.RegisterViewManager;
import login.LoginViewConfig;

import java.util.Arrays;

/**
 * Each button press and close action is routed through onClick by comparing view references.
 * Because of that, every field it compares must be assigned by bindViews or createMoreLoginView
 * before those views can be clicked.
 */
public class LoginView implements View.OnClickListener {
    /**
     * The initializer value applies only until a LoginView is built; the constructor then replaces
     * it with Global.isShowLogo.
     */
    public static boolean showLogo = true;
    public static final String TAG = "EDF_SDK";
    public int debugClickCount = 0;
    /**
     * This is read once, when the class loads. bindViews uses it to pick the logo image: 1 selects
     * one image, 2 selects another, and any other value leaves the layout's own visibility.
     */
    public static final int loginType = SDKInitManager.getInstance().getLoginType();
    public static String[] loginTypes;

    public static boolean hasMore;
    public static int mainCount;
    /**
     * This is static, so a value set by an earlier instance stays in place when a later intent
     * carries no known type.
     */
    public static String lastLogin = "";
    /**
     * One timestamp is shared by every login button, so the one-second debounce covers all of them
     * together, not each button on its own.
     */
    public long lastClickTime = 0;
    public Activity activity;
    public View rootView;
    public ImageView logoView;
    public LinearLayout buttonContainer;
    public TextView moreView;
    public ImageView customView;
    public CheckBox agreeCheckBox;
    public TextView userAgreementView;
    public TextView privacyView;
    public TextView debugView;
    public LinearLayout closeView;

    public AlertDialog moreDialog;
    public ImageView moreCloseView;

    /**
     * This static callback receives the final login result and the -100 "close" failures.
     * bindViews fills it from LoginManager only when it is still null.
     */
    public static IGameCallBack<LoginResult> callBack;

    public LoginView(Activity context, Intent intent) {
        this.activity = context;
        loginTypes = LaunchConfig.loginTypes;
        showLogo = Global.isShowLogo;
        // Needs LaunchConfig.loginTypes to be non-null. The first three entries become the main
        // buttons. For example, 5 types give mainCount 3 and hasMore true, and the dialog holds
        // the entries at index 3 and 4. These fields are static, so each new LoginView resets them
        // for every instance.
        hasMore = loginTypes.length > 3;
        mainCount = loginTypes.length > 3 ? 3 : loginTypes.length;
        // This must run after loginTypes is set. lastLogin decides which button shows the
        // last-login tip and whether checkAutoShowMore opens the dialog.
        parseLoginType(intent);
    }

    /**
     * All login buttons, both in the main row and in the more dialog, share this listener. The
     * button's tag tells it which way to log in.
     */
    public final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            // A blocked tap still moves lastClickTime forward, so fast tapping keeps the block
            // going. For example, taps at 0, 800 and 1600 ms: the tap at 800 is blocked and resets
            // the time, so the tap at 1600 is only 800 ms later and is blocked too.
            if (currentTime - lastClickTime < 1000) {
                lastClickTime = currentTime;
                LogUtils.i("LoginActivity", "防重复点击生效");
                return;
            }
            lastClickTime = currentTime;
            // When the agreement row is hidden, the box is ticked here, so the confirm dialog
            // below never appears in that case.
            if (!Global.isShowAgreement) {
                agreeCheckBox.setChecked(true);
            }
            if (!agreeCheckBox.isChecked()) {
                ConfirmDialog dialog = new ConfirmDialog(activity, activity.getString(GetResUtils
                        .getStringId(activity.getApplicationContext(), "btn_cancel")));
                // Confirming ticks the box, which also updates Global.clickAgreement through its
                // listener, and then logs in with the same button that was tapped.
                dialog.setOnConfirmListener(() -> {
                    agreeCheckBox.setChecked(true);
                    doLogin(v);
                });
                dialog.show();
            } else {
                doLogin(v);
            }
        }
    };

    public void closeLogin() {
        // The more dialog is dismissed first, so it does not stay on screen after the login dialog
        // goes back.
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }

        RegisterViewManager.getInstance().goBack();
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            closeLogin();
            // -100 is the code that marks a close by the user. createLoginCallBack shows no toast
            // for it.
            callBack.onFailure(-100, "close Login View");
        } else if (v == customView) {
            SdkApiManager.getInstance().showCustomerService(activity);
        } else if (v == moreView) {
            showMoreLogin(loginTypes);
        } else if (v == moreCloseView) {
            // moreCloseView is assigned only when the more dialog is built, so this branch can
            // only match while that dialog exists.
            moreDialog.dismiss();
        } else if (v == privacyView) {
            SdkApiManager.getInstance().showUserPrivacy(activity);
        } else if (v == userAgreementView) {
            SdkApiManager.getInstance().showUserAgree(activity);
        } else if (v == debugView) {
            // Every tenth tap opens the sandbox when the debug panel is enabled
            debugClickCount++;
            if (debugClickCount % 10 == 0) {
                // The counter keeps growing even when the panel is disabled, so taps made earlier
                // still count toward the next tenth tap.
                if (!ConstantUtils.isDebugPanel) {
                    return;
                }
                ApiSDKManager.getInstance().openDebugPanel(activity);
            }
        }
    }

    public final boolean isKeyboardShowing() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This reports whether the input method is currently accepting text, and that is used as
        // the test for whether the keyboard is up.
        return imm.isAcceptingText();
    }

    public final void hideKeyboard() {
        LogUtils.i("isNavigationBarVisible = " + hasNavigationBar(activity.getWindow().getDecorView()));
        // When a bottom navigation bar is present, the keyboard is left as it is and nothing is
        // hidden.
        if (hasNavigationBar(activity.getWindow().getDecorView())) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static boolean hasNavigationBar(View view) {
        // Insets are null while the view is not attached to a window; in that case the method
        // reports no navigation bar.
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(view);
        if (insets != null) {
            Insets navInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            // Only the bottom inset is checked, so a navigation bar on the side of the screen does
            // not count.
            return navInsets != null && navInsets.bottom > 0;
        }
        return false;
    }

    public final void doLogin(View v) {
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }
        // addLoginButtons sets the tag to the login-way string from the type array, for example
        // "GOOGLE". That string is passed unchanged to doLoginAPI.
        String loginWay = (String) v.getTag();
        ApiSDKManager.getInstance().doLoginAPI(activity, loginWay, createLoginCallBack());
    }

    public final IGameCallBack<LoginResult> createLoginCallBack() {
        return new IGameCallBack<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The login view is closed before RegisterViewManager and the caller are told
                // about the success.
                closeLogin();
                RegisterViewManager.getInstance().onLoginSuccess();
                // This goes through the static callBack, which bindViews must have set before any
                // login could start.
                getCallBack().onSuccess(loginResult);
            }

            @Override
            public void onFailure(final int code, final String errMsg) {
                // The toast is posted to the UI thread, so this failure path also works when it is
                // called from another thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code != -100) {
                            Toast.makeText(activity, "[" + code + "]" + errMsg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        };
    }

    public static IGameCallBack getCallBack() {
        return callBack;
    }

    public final void parseLoginType(Intent intent) {
        // A missing extra reads as 0. Any value that matches no case leaves lastLogin as it was.
        switch (intent.getIntExtra("loginType", 0)) {
            case LoginType.TOURIST_LOGIN_TYPE:
                lastLogin = "VISITOR";
                break;
            case LoginType.ACCOUNT_PSD_LOGIN_TYPE:
                lastLogin = "CUSTOMER";
                break;
            case LoginType.TWITTER_LOGIN_TYPE:
                lastLogin = "TWITTER";
                break;
            case LoginType.GOOGLE_LOGIN_TYPE:
                lastLogin = "GOOGLE";
                break;
            case LoginType.HUAWEI_LOGIN_TYPE:
                lastLogin = "HUAWEI";
                break;
            case LoginType.FACEBOOK_LOGIN_TYPE:
                lastLogin = "FACEBOOK";
                break;
            case LoginType.GOOGLE_WEB_LOGIN_TYPE:
                lastLogin = "GOOGLE_WEB";
                break;
            default:
                break;
        }
    }

    public final int getLoginButtonWidth() {
        // For example, a 360 dp wide screen gives (360 - 40) / 3 = 106. addLoginButtons then
        // raises that to its minimum of 200.
        int screenWidth = getScreenWidthDp();
        int padding = 40;
        return (screenWidth - padding) / 3;
    }

    public final int getScreenWidthDp() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // These are the default display's metrics, read fresh on every call, so a rotation changes
        // the result.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        // The result is cut to a whole number. For example, 1080 px at density 3.0 gives 360 dp.
        return (int) (widthPixels / density);
    }

    // Opens the extra login dialog when the last login way is not among the main buttons
    public final void checkAutoShowMore() {
        if (loginTypes == null || lastLogin == null) {
            LogUtils.e("EDF", "currentArray or lastlogin is null");
            return;
        }
        Arrays.binarySearch(loginTypes, lastLogin);
        if (hasMore) {
            int circleTimes = mainCount;
            // For example, with five types and lastLogin "E", the tail is [D, E]; it contains "E",
            // so the dialog opens. With lastLogin "B" nothing happens, because B already has a
            // main button.
            if (circleTimes < loginTypes.length) {
                String[] currentArray = Arrays.copyOfRange(loginTypes, circleTimes, loginTypes.length);
                if (Arrays.asList(currentArray).contains(lastLogin)) {
                    showMoreLogin(loginTypes);
                }
            } else {
                LogUtils.w("EDF", "circleTimes exceeds currentArray length");
            }

        }
    }

    public final boolean isExtraWideScreen(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        float widthDp = widthPixels / displayMetrics.density; // Convert pixels to dp
        float heightDp = heightPixels / displayMetrics.density; // Convert pixels to dp
        LogUtils.d("EDF", "Width in widthPixels: " + displayMetrics.widthPixels);
        LogUtils.d("EDF", "Height in heightPixels: " + displayMetrics.heightPixels);
        LogUtils.d("EDF", "Width in dp: " + widthDp);
        LogUtils.d("EDF", "Height in dp: " + heightDp);
        LogUtils.d("EDF", "metrics.density : " + displayMetrics.density);
        // For example, 3200 px at density 2.0 is 1600 dp, which counts as extra wide. The same
        // 1600 dp at density 2.5 does not.
        if (widthDp > 1500 && displayMetrics.density <= 2) {
            return true;
        }
        return false;
    }

    public void init(Activity activity) {
        this.activity = activity;
        // If the layout name were empty, null would come back and no views would be bound.
        rootView = inflateLayout(activity, "edf_activity_login");
        if (rootView == null) {
            return;
        }
        bindViews(rootView);
    }

    public final View inflateLayout(Activity activity, String layoutName) {
        if (TextUtils.isEmpty(layoutName)) {
            LogUtils.e(TAG, "Layout is empty");
            return null;
        }
        int layoutId = LoginUiHelper.getLayoutId(activity, layoutName);
        Bitmap backgroundBitmap = LoginUiHelper.getBackgroundBitmap(activity);
        View registerView = inflateView(activity, layoutId);
        // The inflated view is handed to RegisterViewManager, which shows it as a dialog over the
        // background bitmap. The key listener below handles Back for that dialog.
        RegisterViewManager.getInstance().showDialog(activity, registerView, backgroundBitmap, layoutName, new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                LogUtils.i("Account View on key back");
                // Only the release of Back is acted on. The press reaches this same branch test,
                // fails it and returns false, so one Back gesture runs this logic once.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    LogUtils.i(" isKeyboardShowing2 = " + RegisterViewManager.getInstance().isKeyboardShowing());
                    // The first Back only hides an open keyboard and consumes the key. A later
                    // Back closes the view.
                    if (RegisterViewManager.getInstance().isKeyboardShowing()) {
                        hideKeyboard();
                        return true;
                    }
                    closeLogin();
                    // The -100 close failure is reported only once RegisterViewManager reports
                    // that all of its views are closed.
                    if (RegisterViewManager.getInstance().isAllClosed()) {
                        callBack.onFailure(-100, "close Login View");
                    }
                    return true;
                }
                return false;
            }
        });
        registerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isKeyboardShowing()) {
                    InputMethodManager imm = (InputMethodManager) LoginView.this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(RegisterViewManager.getInstance().getDialogView().getWindowToken(), 0);
                }
                // Returning false lets the touch keep going to the child views, so hiding the
                // keyboard does not swallow taps on the buttons.
                return false;
            }
        });
        return registerView;
    }

    public final View inflateView(Activity activity, int layoutId) {
        View view = LayoutInflater.from(activity).inflate(layoutId, null);
        view.setBackgroundColor(Color.TRANSPARENT);
        // A clickable root takes the whole touch sequence, so the touch listener set in
        // inflateLayout sees taps on the empty areas too.
        view.setClickable(true);
        return view;
    }

    public final void bindViews(View root) {

        // The chooser is the first screen, so its back arrow is hidden and only the close button
        // is offered.
        root.findViewById(R.id.title_back).setVisibility(View.GONE);
        closeView = root.findViewById(R.id.title_close);
        closeView.setOnClickListener(this);
        logoView = root.findViewById(R.id.login_logo);
        if (showLogo) {
            if (loginType == 1) {
                logoView.setVisibility(View.VISIBLE);
                logoView.setBackgroundResource(R.mipmap.logo);
            } else if (loginType == 2) {
                logoView.setVisibility(View.VISIBLE);
                logoView.setBackgroundResource(R.mipmap.game);
            }
        } else {
            logoView.setVisibility(View.GONE);
        }
        buttonContainer = root.findViewById(R.id.login_btn_container);
        // This passes the static loginTypes array itself. addLoginButtons checks for that same
        // reference and then draws only the first mainCount entries.
        addLoginButtons(activity, loginTypes, buttonContainer);

        moreView = root.findViewById(R.id.login_way_more);
        moreView.setOnClickListener(this);
        if (hasMore) {
            moreView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE still keeps the space of the "more" link, so the layout around it does not
            // shift when there is nothing more to show.
            moreView.setVisibility(View.INVISIBLE);
        }

        customView = root.findViewById(R.id.login_custom);
        if (Global.SHOWCUSTOM) {
            customView.setVisibility(View.VISIBLE);
            customView.setOnClickListener(this);
        } else {
            customView.setVisibility(View.GONE);
        }

        LinearLayout tail = root.findViewById(R.id.login_tail_linearLayout);
        if (Global.isShowAgreement) {
            tail.setVisibility(View.VISIBLE);
        } else {
            tail.setVisibility(View.GONE);
        }

        agreeCheckBox = root.findViewById(R.id.agreelicense);
        userAgreementView = root.findViewById(R.id.userAgreement);
        userAgreementView.setOnClickListener(this);
        privacyView = root.findViewById(R.id.privacyAgreement);
        privacyView.setOnClickListener(this);
        debugView = root.findViewById(R.id.login_tail_debugPanel);
        debugView.setText("v2.31.0.38");
        debugView.setOnClickListener(this);
        // The box and Global.clickAgreement are kept in step both ways. The box starts from the
        // global, and the listener writes each change back to it.
        agreeCheckBox.setChecked(Global.clickAgreement);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Global.clickAgreement = isChecked;
            }
        });

        // This runs on every layout pass of the window, so a change made to Global.clickAgreement
        // elsewhere shows up in the box here.
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (agreeCheckBox != null) {
                    agreeCheckBox.setChecked(Global.clickAgreement);
                }
            }
        });

        if (callBack == null) {
            callBack = LoginManager.getInstance().getCallBack();
        }
        // This runs last, after the main buttons exist, so the more dialog can open on top of a
        // view that is already complete.
        checkAutoShowMore();

    }

    public final void showMoreLogin(String[] currentArray) {
        // Returning early when the dialog is already showing keeps checkAutoShowMore and the
        // "more" link from stacking a second dialog.
        if (moreDialog != null && moreDialog.isShowing()) {
            LogUtils.i("EDF", "showMoreLogin");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog);
        View moreLoginView = createMoreLoginView(activity, currentArray);
        builder.setView(moreLoginView);
        moreDialog = builder.create();
        Window window = moreDialog.getWindow();
        if (window != null) {
            // Not focusable and not touch-modal: touches outside the dialog still reach the login
            // view underneath, and the window never takes the keyboard focus.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        moreDialog.show();
    }

    public final View createMoreLoginView(Context context, String[] array) {
        // The dialog lists only the entries after the main row. For example, five types with
        // mainCount 3 give the entries at index 3 and 4.
        String[] moreTypes = Arrays.copyOfRange(array, mainCount, array.length);
        View moreLoginView = LayoutInflater.from(context).inflate(R.layout
                .edf_dialog_more_login, null);
        // This field is replaced each time a dialog is built, so onClick always matches the close
        // button of the newest dialog.
        moreCloseView = moreLoginView.findViewById(R.id.dialog_title_close);
        moreCloseView.setOnClickListener(this);
        LinearLayout buttonsLayout = moreLoginView.findViewById(R.id.login_btn_more_container);
        addLoginButtons(context, moreTypes, buttonsLayout);
        return moreLoginView;
    }

    public final void addLoginButtons(Context context, String[] array, LinearLayout buttonsLayout) {
        // The main row draws mainCount entries; the "More ways" dialog draws all of its own.
        int maxCount = mainCount;
        if (array == null) {
            return;
        } else if (array != loginTypes) {
            maxCount = array.length;
        }
        int width = getLoginButtonWidth();
        // The width is first held between 200 and 300 dp. A wide or extra-wide screen then
        // replaces it with a fixed 400 by 100.
        if (width < 200) {
            width = 200;
        }
        if (width > 300) {
            width = 300;
        }
        int height = 50;
        // Both checks set the same size, so meeting either one, or both, gives the same result.
        if (isWideScreen(context)) {
            width = 400;
            height = 100;
        }
        if (isExtraWideScreen(context)) {
            width = 400;
            height = 100;
        }
        LogUtils.i("EDF", "getLoginButtonWidth = " + width);
        for (int index = 0; index < maxCount; index++) {
            LoginViewConfig item = new LoginViewConfig(array[index]);
            RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(context).inflate
                    (R.layout.edf_login_item_view, null);
            ImageView iconView = itemView.findViewById(R.id.login_item_icon);
            Drawable drawable = loadLoginIcon(context, item);
            if (drawable != null) {
                iconView.setImageDrawable(drawable);
            }
            TextView textView = itemView.findViewById(R.id.login_item_type);
            textView.setTextColor(Color.parseColor(item.getTextColor()));
            textView.setText(GetResUtils.getStringId(context, item.getLoginViewAltId()));
            ViewGroup.MarginLayoutParams lp;
            // Buttons stacked vertically, or a row with fewer than two, get 5 dp margins above and
            // below. Buttons in a row get 5 dp on the left and right.
            if (buttonsLayout.getOrientation() == LinearLayout.VERTICAL || maxCount < 2) {
                lp = new LinearLayout.LayoutParams(item.dpToPx(context, width),
                        item.dpToPx(context, height));
                lp.setMargins(0, item.dpToPx(context, 5), 0, item.dpToPx(context, 5));
            } else {
                lp = new LinearLayout.LayoutParams(item.dpToPx(context, width),
                        item.dpToPx(context, height));
                lp.setMargins(item.dpToPx(context, 5), 0, item.dpToPx(context, 5), 0);
            }

            itemView.setLayoutParams(lp);
            View itemLayout = itemView.findViewById(R.id.edf_login_item_layout);
            Drawable background = context.getResources().getDrawable(GetResUtils.getDrawableId(context,
                    item.getBtnShapeId()));
            itemLayout.setBackground(background);
            // doLogin reads this tag back to learn the login way of the button that was tapped.
            itemView.setTag(array[index]);

            itemView.setOnClickListener(itemClickListener);

            LogUtils.i("EDF", "loginWay = " + array[index] + "  " + lastLogin);
            LogUtils.i("EDF", "loginWay = " + lastLogin.equals(array[index]));
            // Only the button whose login way equals lastLogin shows the last-login tip and its
            // triangle. All other buttons hide both.
            if (lastLogin.equals(array[index])) {
                itemView.findViewById(R.id.edf_login_item_last_login_tip).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.edf_login_item_last_login_triangle).setVisibility(View.VISIBLE);
            } else {
                itemView.findViewById(R.id.edf_login_item_last_login_tip).setVisibility(View.GONE);
                itemView.findViewById(R.id.edf_login_item_last_login_triangle).setVisibility(View.GONE);
            }
            // The gravity is set again on every pass of the loop, which has the same effect as
            // setting it once.
            buttonsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            buttonsLayout.addView(itemView);

        }
    }

    public final boolean isWideScreen(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float widthDp = displayMetrics.widthPixels;
        float heightDp = displayMetrics.heightPixels;
        widthDp /= displayMetrics.density; // Convert pixels to dp
        heightDp /= displayMetrics.density; // Convert pixels to dp
        LogUtils.d("EDF", "Width in widthPixels: " + displayMetrics.widthPixels);
        LogUtils.d("EDF", "Height in heightPixels: " + displayMetrics.heightPixels);
        LogUtils.d("EDF", "Width in dp: " + widthDp);
        LogUtils.d("EDF", "Height in dp: " + heightDp);
        LogUtils.d("EDF", "metrics.density : " + displayMetrics.density);
        // For example, 1920 px at density 1.0 is 1920 dp and counts as wide. Any density above 1
        // fails this test, whatever the width.
        if (widthDp > 1000 && displayMetrics.density <= 1) {
            return true;
        }
        return false;
    }


    public final Drawable loadLoginIcon(Context context, LoginViewConfig item) {
        Drawable drawable = null;
        // Any exception from the resource lookup is caught and logged, and null is returned. The
        // caller then keeps the icon that the layout already has.
        try {
            drawable = context.getResources().getDrawable(GetResUtils.getDrawableId(context,
                    item.getLoginViewId()));
        } catch (Exception e) {
            LogUtils.e("EDF", " login icon can't find");
        }
        return drawable;

    }
}
