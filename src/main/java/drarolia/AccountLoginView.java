/*
 * Builds and runs an account-and-password login dialog. autoMaticallLogin stores the activity and
 * a static callback, then initLoginView inflates a layout by name, shows it through
 * RegisterViewManager, and bindViews wires the controls to this class's single onClick. A login
 * click reads both fields, ignores repeats within one second, asks for agreement when the checkbox
 * is clear, and passes the credentials to LoginRequests.customerLogin; JSON later given to
 * setCustomParams is parsed and forwarded to LoginUtils. Closing by back arrow, close button or
 * back key tears the view down and reports OAuthFailed(-100) while the manager still shows a
 * dialog. A nested adapter fills the fields from saved login history and marks entries deleted in
 * LoginHistoryStore.
 */
package drarolia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.reflex.ILoginCallBack;
import com.torrevan.baselib.reflex.ILoginInterface;
import com.torrevan.baselib.reflex.IThirdPartUserInfo;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.R;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.configs.LoginType;
import com.torrevan.logic.login.bean.response.AccountPsdLoginBean;
import com.torrevan.logic.login.bean.response.HistoryBean;
import com.torrevan.logic.manager.impl.GameCenterManager;

import norvazo.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import helpers.LoginHistoryStore;
import fenlarex.LoginUtils;
import fenlarex.LoginRequests;
import fenlarex.LoginUiHelper;

public class AccountLoginView implements ILoginInterface, View.OnClickListener {

    private static final String TAG = "AccountLoginUtils";
    /**
     * Returned unchanged by getRequestCode; nothing in this class compares incoming request codes
     * against it.
     */
    public static final int REQUEST_CODE = 99999;

    private TextView registerText;
    private TextView userAgreementText;
    private TextView privacyText;
    private TextView forgetPasswordText;
    private Button loginButton;
    private EditText accountEdit;
    private EditText passwordEdit;
    private CheckBox agreeCheckBox;
    private ListView historyListView;
    private Activity activity;
    private String account;
    private String password;
    private String lastAccount;
    /**
     * Flipped by each tap on btnToggle; it starts false, so the first tap reveals the password.
     */
    public boolean passwordVisible = false;
    private ImageView customView;
    private LinearLayout titleBack;
    private LinearLayout titleClose;
    private View loginView;
    private ViewGroup parentView;
    private ArrayList<HistoryBean> list;
    private HistoryBean selected;
    private ImageView btnDelete;
    /**
     * Static, so it is shared by every instance; onClick, the agreement checkbox and the back-key
     * handler all read it, so autoMaticallLogin must have set it before the view is used.
     */
    private static ILoginCallBack loginCallBack;
    /**
     * Time in milliseconds of the last login click that was accepted; it is compared with
     * CLICK_INTERVAL to drop repeats.
     */
    private long lastClickTime;
    private static final long CLICK_INTERVAL = 1*1000;
    private ImageView btnToggle;
    private ImageView historyToggle;
    private LinearLayout historyLayout;
    /**
     * Event code for the last click; onClick sends it through dataSubmit, and a branch that does
     * not set it resends the previous value.
     */
    private String tracking;
    /**
     * Written by editorActionListener with the most recent IME action id from either text field.
     */
    int actionId = 0;
    private View view;

    public AccountLoginView(Activity activity) {
        this.activity = activity;
    }

    public ILoginCallBack getLoginCallBack() {
        return loginCallBack;
    }

    /**
     * Entry point: both arguments must be non-null, or it logs and returns without building any
     * view. The activity is stored before initLoginView so that dialogs and toasts use the
     * caller's window.
     */
    @Override
    public void autoMaticallLogin(Activity activity, ILoginCallBack callBack) {
        if (null == activity || null == callBack) {
            LogUtils.e(TAG, "on...........AccountLoginUtils....null:");
            return;
        }
        this.activity = activity;
        loginCallBack = callBack;
        initLoginView(activity);
    }

    /**
     * Does no setup; it logs and returns true whatever context is passed.
     */
    @Override
    public boolean init(Application context) {
        LogUtils.e(TAG, "on...........AccountLoginUtils....init:");
        return true;
    }

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }

    /**
     * Left empty, so results delivered for REQUEST_CODE have no effect here.
     */
    @Override
    public void setActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * create AccountLoginView
     * @param activity
     */
    public void initLoginView(Activity activity) {
        this.activity = activity;
        // createLoginView also shows the dialog, so the view is visible before bindViews attaches
        // any listener.
        this.loginView = createLoginView(activity, "edf_login_account");

        // null comes back only when the layout name is empty; then nothing is bound and no
        // listeners exist.
        if (loginView == null) {
            return;
        }
        bindViews(loginView);
    }

    /**
     * Looks up the controls by id and points their clicks at onClick, then applies the Global
     * display flags. Every id looked up here must exist in the inflated layout, because the
     * results are dereferenced without null checks.
     */
    private void bindViews(View view){
        accountEdit = view.findViewById(R.id.login_userAccount);
        passwordEdit = view.findViewById(R.id.login_userPsd);
        btnToggle = view.findViewById(R.id.login_showpsd);
        btnToggle.setOnClickListener(this);
        loginButton = view.findViewById(R.id.login_commit);
        loginButton.setOnClickListener(this);
        registerText = view.findViewById(R.id.register);
        registerText.setOnClickListener(this);
        forgetPasswordText = view.findViewById(R.id.forgetPsd);
        forgetPasswordText.setOnClickListener(this);
        agreeCheckBox = view.findViewById(R.id.agreelicense);
        userAgreementText = view.findViewById(R.id.userAgreement);
        userAgreementText.setOnClickListener(this);
        privacyText = view.findViewById(R.id.privacyAgreement);
        privacyText.setOnClickListener(this);
        titleBack = view.findViewById(R.id.title_back);
        titleBack.setOnClickListener(this);
        titleClose = view.findViewById(R.id.title_close);
        titleClose.setOnClickListener(this);
        customView = view.findViewById(R.id.login_custom);
        // The custom-service icon gets a click listener only when it is shown; when hidden it is
        // GONE and takes no layout space.
        if (Global.SHOWCUSTOM) {
            customView.setVisibility(View.VISIBLE);
            customView.setOnClickListener(this);
        } else {
            customView.setVisibility(View.GONE);
        }

        if (Global.isShowLogo) {
            // Only LOGOTYPE values 1 and 2 pick an image. Any other value with isShowLogo set
            // leaves the logo's visibility and background as the layout defines them.
            if (Global.LOGOTYPE == 1) {
                view.findViewById(R.id.login_logo).setVisibility(View.VISIBLE);
                view.findViewById(R.id.login_logo).setBackgroundResource(R.mipmap.logo);
            } else if (Global.LOGOTYPE == 2){
                view.findViewById(R.id.login_logo).setVisibility(View.VISIBLE);
                view.findViewById(R.id.login_logo).setBackgroundResource(R.mipmap.game);
            }

        } else {
            view.findViewById(R.id.login_logo).setVisibility(View.INVISIBLE);

        }
        LinearLayout agreementLayout = view.findViewById(R.id.login_tail_linearLayout);
        if (Global.isShowAgreement) {
            agreementLayout.setVisibility(View.VISIBLE);
        } else {
            agreementLayout.setVisibility(View.GONE);
        }
        // Restores the last agreement state from Global, so a rebuilt view shows the same tick the
        // user left.
        agreeCheckBox.setChecked(Global.clickAgreement);
        // Reports each change to the callback first and then stores it in Global. A programmatic
        // setChecked(true) from the confirm dialog also passes through here.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getLoginCallBack().privacyCheck(isChecked);
                Global.clickAgreement = isChecked;
            }
        });

        if (Global.isShowAgreement) {
            view.findViewById(R.id.privacy_lisence).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.privacy_lisence).setVisibility(View.GONE);
        }

        if (Global.isShowForgetPsd) {
            forgetPasswordText.setVisibility(View.VISIBLE);
        } else {
            forgetPasswordText.setVisibility(View.GONE);
        }

        // Pre-fills the account once, then clears the global so that a later rebuild or reload
        // does not fill it again.
        if (!TextUtils.isEmpty(Global.currentAccountName)) {
            accountEdit.setText(Global.currentAccountName);
            Global.currentAccountName = "";
        }

        accountEdit.setOnEditorActionListener(editorActionListener);
        passwordEdit.setOnEditorActionListener(editorActionListener);

        // The scroll listener is attached to the whole login view, with the login button as the
        // anchor to keep above the keyboard.
        LoginUtils.setImmersiveMode(activity);
        adjustScrollOnKeyboard(loginView,loginButton);
    }

    /**
     * Records the IME action id in the outer field. Returning false lets the platform still
     * perform its default action, such as moving focus or closing the keyboard.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            LogUtils.i("onEditorAction = " + actionId);
            AccountLoginView.this.actionId = actionId;
            return false;
        }
    };

    /**
     * destroy AccountLoginView
     */
    @Override
    public void onDestroy() {
        // Detaches the view only when a parent is known. RegisterViewManager.goBack always runs,
        // even when there is no parent to detach from.
        if (parentView != null) {
            parentView.removeView(loginView);
            parentView.invalidate();
        }
        LogUtils.i("accountLogview onDestroy ");
        RegisterViewManager.getInstance().goBack();
    }

    /**
     * The login view is removed before the result is handled. With null or empty JSON nothing else
     * happens. Otherwise the JSON is parsed into AccountPsdLoginBean and passed on with the
     * account captured at the last login click, so account is null if no login click has run.
     */
    @Override
    public void setCustomParams(String jsonData) {
        if (parentView != null) {
            parentView.removeView(loginView);
            parentView.invalidate();
        }
        if (!TextUtils.isEmpty(jsonData)) {
            AccountPsdLoginBean bean = JSON.parseObject(jsonData,
                    new TypeReference<AccountPsdLoginBean>() {
                    });
            LoginUtils.handleAccountLogin(activity,account,LoginType.ACCOUNT_PSD_LOGIN_TYPE,bean);
        }
    }

    /**
     * Each branch compares the clicked view by identity with a stored control. Apart from the
     * early returns in the login branch, every path ends by sending tracking through
     * loginCallBack.dataSubmit.
     */
    @Override
    public void onClick(View v) {
        if (btnToggle == v) {
            // Toggling swaps the transformation method: HideReturns shows plain text and Password
            // masks it, and the eye icon changes to match.
            passwordVisible = !passwordVisible;
            if (passwordVisible) {
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                btnToggle.setImageResource(R.mipmap.open_eyes);
            } else {
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                btnToggle.setImageResource(R.mipmap.close_eyes);
            }
            tracking = "2_006_click";
        } else if (loginButton == v) {
            LogUtils.i("EDF_SDK","click =========");
            // Throttles repeated taps. With clicks at 5000 ms and 5600 ms the gap is 600, below
            // 1000, so the second returns at once. lastClickTime keeps 5000, so a click at 6100
            // (gap 1100) goes through. Dropped clicks send no tracking event.
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime < CLICK_INTERVAL) {
                return;
            } else {
                lastClickTime = currentTime;
            }
            LogUtils.i("EDF_SDK","click done =========");

            // Copies the fields into members; doAccountLogin and setCustomParams read these later
            // rather than the widgets.
            account = accountEdit.getText().toString();
            password = passwordEdit.getText().toString();
            // When both fields are empty only the account message is shown. The return skips the
            // tracking submit.
            if (account.length() == 0 || password.length() == 0) {
                String message;
                if (account.length() == 0) {
                    message = activity.getResources().getText(R.string.account_error_msg).toString();

                } else {
                    message = activity.getResources().getText(R.string.psd_error_msg).toString();
                }
                Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();

                return;
            }

            tracking = "2_007_click";
            // With the box clear, a ConfirmDialog asks first. Confirming ticks the box, which also
            // fires the agreement listener, and then logs in. Closing the dialog any other way
            // does nothing further. In both cases the tracking event is sent as soon as onClick
            // ends, before the login result.
            if (!agreeCheckBox.isChecked()) {
                ConfirmDialog confirmDialog = new ConfirmDialog(activity, activity.getString(GetResUtils.getStringId(activity,"btn_cancel")));
                confirmDialog.setOnConfirmListener(() -> {
                    agreeCheckBox.setChecked(true);
                    doAccountLogin();
                });
                confirmDialog.show();
            } else {
                doAccountLogin();
            }
        } else if (registerText == v) {
            // Detaches the login view before RegisterView shows its own layout, passing this
            // instance along with it.
            if(parentView != null) {
                parentView.removeView(loginView);
            }
            new RegisterView().showRegisterDialog(activity,this,"edf_login_regist");
            tracking = "2_008_click";
        } else if (userAgreementText == v) {
            openWebUrl(Global.userAgreementUrl);
            tracking = "2_011_click";
        } else if (privacyText == v) {
            openWebUrl(Global.userPrivacyAgreementUrl);
            tracking = "2_012_click";
        } else if (forgetPasswordText == v) {
            openWebUrl(Global.retrievePasswordUrl);
            tracking = "2_009_click";
        } else if (titleBack == v) {
            // onDestroy calls goBack first. OAuthFailed(-100) is reported only if the manager
            // still says a dialog is showing after that.
            tracking = "2_001_click";
            onDestroy();
            if (RegisterViewManager.getInstance().isShowing()) {
                loginCallBack.OAuthFailed(-100, "Account View Closed");
            }
        } else if(titleClose == v) {
            tracking = "2_002_click";
            onDestroy();
            if (RegisterViewManager.getInstance().isShowing()) {
                loginCallBack.OAuthFailed(-100, "Account View Closed");
            }

        } else if (btnDelete == v) {
            // selected must be non-null here. It is cleared after the entry is stored as deleted,
            // so the same entry is not marked again.
            selected.setDelete(true);
            LoginHistoryStore.getInstance(activity).updateHistory(selected);
            accountEdit.setText("");
            passwordEdit.setText("");
            btnDelete.setVisibility(View.GONE);
            selected = null;
            tracking = "2_015_click";
        } else if (historyToggle == v) {
            tracking = "2_013_click";
            if (historyLayout.getVisibility() == View.VISIBLE) {
                historyLayout.setVisibility(View.GONE);
            } else {
                historyLayout.setVisibility(View.VISIBLE);
            }
        } else if (customView == v) {
            tracking = "2_003_click";
            openWebUrl(Global.serviceUrl);
        }
        // Reached by every branch except the login branch's early returns, which is why the static
        // callback must already be set.
        loginCallBack.dataSubmit(tracking);
    }

    /**
     * Exceptions thrown while starting the request are only logged. No callback reports them, so
     * the dialog stays open with no message.
     */
    private void doAccountLogin() {
        try {
            LogUtils.i("EDF_SDK","doAccountLogin=========");
            tracking = "2_007_click";
            LoginRequests.customerLogin(activity,account, password);
        } catch (Exception e) {
            LogUtils.e("EDF_SDK", "Error during login: " + e.getMessage());
        }
    }

    /**
     * When the decor view has a bottom navigation-bar inset the method returns early and the
     * keyboard is left open.
     */
    private void hideKeyboard() {
        LogUtils.i("isNavigationBarVisible = " + hasNavigationBar(activity.getWindow().getDecorView()));
        if (hasNavigationBar(activity.getWindow().getDecorView())) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);

    }

    /**
     * isAcceptingText is true while an input connection is active, so this can stay true just
     * after the keyboard was hidden.
     */
    private boolean isKeyboardShowing() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        return imm.isAcceptingText();

    }

    private void hideHistoryViews() {
        btnDelete.setVisibility(View.GONE);
        historyToggle.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
    }

    /**
     * Returns false when the view is not attached (null insets). It returns true only when the
     * navigation-bar inset is at the bottom, so a side navigation bar in landscape counts as none.
     */
    public static boolean hasNavigationBar(View decorView) {
        boolean hasNavigationBar = false;
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(decorView);

        if (insets != null) {  // 检查insets是否为null
            Insets navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            hasNavigationBar = navigationBarInsets != null && navigationBarInsets.bottom > 0;
        }

        return hasNavigationBar;
    }

    /**
     * Binds saved history rows and writes the picked entry into the login widgets passed to its
     * constructor. It holds the caller's list, so removals here change that list directly.
     */
    public static class HistoryAdapter extends BaseAdapter {
        private List<HistoryBean> histories;
        private Context context;
        private EditText accountEdit;
        private EditText passwordEdit;
        private ImageView btnDelete;
        private ImageView btnToggle;
        private LinearLayout historyLayout;
        private OnHistoryPickListener listener;
        /**
         * One holder field is shared by the adapter and reassigned on every getView call; the
         * per-row holder lives in each row's tag.
         */
        private ViewHolder holder;


        public HistoryAdapter(Context context, EditText accountEdit, EditText passwordEdit
                , ImageView btnDelete, ImageView btnToggle, LinearLayout historyLayout, List<HistoryBean> histories
                , OnHistoryPickListener listener) {
            this.histories = histories;
            this.context = context;
            this.accountEdit = accountEdit;
            this.passwordEdit = passwordEdit;
            this.historyLayout = historyLayout;
            this.btnDelete = btnDelete;
            this.btnToggle = btnToggle;
            this.listener = listener;
        }
        @Override
        public int getCount() {
            // A null list gives a count of 0, so the list never calls getItem or getItemId on it.
            return histories != null ? histories.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return histories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return histories.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated and its child views are cached in a ViewHolder stored as the
            // tag. Recycled rows reuse that tag and skip the lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.edf_history_item_view, null);
                holder.accountText = convertView.findViewById(R.id.history_item_text);
                holder.deleteIcon = convertView.findViewById(R.id.login_history_delete);
                holder.itemLayout = convertView.findViewById(R.id.rl_history_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HistoryBean history = histories.get(position);
            holder.accountText.setText(history.getAccount());
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the position captured when the row was bound.
                    // notifyDataSetChanged then rebinds the rows, so the listeners capture fresh
                    // positions. For example, deleting position 1 of 3 leaves rows 0 and 1 bound
                    // to the two remaining entries.
                    histories.remove(position);
                    history.setDelete(true);
                    /**
                     * do delete
                     */
                    LoginHistoryStore.getInstance(context).updateHistory(history);
                    // Once the last entry is gone, the toggle passed in and the dropdown are
                    // hidden so an empty list cannot be opened.
                    if (histories.size() == 0) {
                        btnToggle.setVisibility(View.GONE);
                        historyLayout.setVisibility(View.GONE);
                    }
                    notifyDataSetChanged();
                }
            });
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The saved token, not a typed password, fills the password field. The delete
                    // button becomes visible and the dropdown closes before the listener is told
                    // which entry was picked.
                    accountEdit.setText(history.getAccount());
                    passwordEdit.setText(history.getToken());
                    if (btnDelete.getVisibility() == View.GONE) {
                        btnDelete.setVisibility(View.VISIBLE);
                    }
                    if (historyLayout.getVisibility() == View.VISIBLE) {
                        historyLayout.setVisibility(View.GONE);
                    }
                    listener.onHistoryPicked(history);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
        
        /**
         * Caches the three child views of a history row so that recycled rows skip findViewById.
         */
        public static class ViewHolder {
            private TextView accountText;
            private ImageView deleteIcon;
            private RelativeLayout itemLayout;

        }
    }

    /**
     * Called from the history adapter after a row's account and token have been copied into the
     * fields.
     */
    public interface OnHistoryPickListener {
        public void onHistoryPicked(HistoryBean history);
    }

    /**
     * On each global layout pass, compares the visible window frame with the root height to tell
     * whether the keyboard is up, then scrolls so the anchor's bottom edge sits at the visible
     * bottom.
     */
    public void adjustScrollOnKeyboard(final View scrollView, final View anchorView) {
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                scrollView.getWindowVisibleDisplayFrame(r);

                // The keyboard height is the part of the root view below the visible frame.
                // Example: root 2000 and r.bottom 1200 give 800, which is above 2000/4 = 500, so
                // the keyboard counts as shown. A 100-pixel bar stays under the threshold.
                int screenHeight = scrollView.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;

                if (keypadHeight > screenHeight / 4) {
                    // Keyboard is shown

                    int[] location = new int[2];
                    anchorView.getLocationInWindow(location);
                    // Example: an anchor at y 1100 with height 150 ends at 1250; minus r.bottom
                    // 1200 this scrolls by 50. If the anchor already ends above r.bottom, the
                    // value is negative.
                    int scrollY = location[1] + anchorView.getHeight() - r.bottom;
                    scrollView.scrollTo(0, scrollY);

                } else {
                    // Keyboard is hidden

                    scrollView.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * Null or empty URLs are ignored, so a Global URL that was never configured makes its link do
     * nothing.
     */
    public void openWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        GameCenterManager.getInstance().gotoWebManagerCenter(activity, url);
    }

    /**
     * Detaches the current view, then runs the full build again. That shows a new dialog and
     * rebinds every listener on fresh widgets.
     */
    public void reloadView(Activity activity){
        if(parentView != null) {
            parentView.removeView(loginView);
        }
        initLoginView(activity);
    }
    /**
     * Resolves the layout id from its name, inflates it over the background bitmap, and hands both
     * to RegisterViewManager.showDialog. It returns null only for an empty name.
     */
    private View createLoginView(Activity context, String layoutName) {
        if (TextUtils.isEmpty(layoutName)) {
            LogUtils.e(TAG, "Layout is empty");
            return null;
        }
        View layoutView;
        int layoutId = LoginUiHelper.getLayoutId(context, layoutName);
        Bitmap blurBitmap = LoginUiHelper.getBackgroundBitmap(context);
        layoutView = inflateLayout(context, layoutId);


        RegisterViewManager.getInstance().showDialog(context,layoutView,blurBitmap,
                layoutName,new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        LogUtils.i("Account View on key back");
                        // Acting only on ACTION_UP makes one press run once, not once for DOWN and
                        // again for UP. With the keyboard up, the first press only hides it and a
                        // later press closes the view. Both cases return true so the dialog does
                        // not handle the key itself.
                        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                            LogUtils.i(" isKeyboardShowing2 = " + RegisterViewManager.getInstance().isKeyboardShowing());
                            if (RegisterViewManager.getInstance().isKeyboardShowing()) {
                                hideKeyboard();
                                return true;
                            } else {
                                onDestroy();
                                if (RegisterViewManager.getInstance().isShowing()) {
                                    getLoginCallBack().OAuthFailed(-100, "Account View Closed");
                                }
                                return true;
                            }

                        }
                        // Keys other than back are left to the dialog's default handling.
                        return false;
                    }
                });

        // A touch anywhere on the layout hides an open keyboard using the dialog view's window
        // token. Returning false lets the touch still reach click handling.
        layoutView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (isKeyboardShowing()) {
                    InputMethodManager inputMethodManager = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(RegisterViewManager.getInstance().getDialogView().getWindowToken(), 0);


                }
                return false;
            }
        });


        return layoutView;
    }

    /**
     * Inflated without a parent, so the caller decides where it is attached.
     */
    private View inflateLayout(Activity context, int layoutId) {
        View layoutView = LayoutInflater.from(context).inflate(layoutId, null);
        // A transparent background lets the dialog's background bitmap show through.
        layoutView.setBackgroundColor(Color.TRANSPARENT);
        // A clickable root takes touches on empty areas, so they do not pass through to views
        // underneath.
        layoutView.setClickable(true);
        return layoutView;
    }

    /**
     * Draws sourceBitmap into the mask image view. If building the drawable throws, the mask falls
     * back to a transparent background.
     */
    private void setBlurBackground(Activity context, View v, Bitmap sourceBitmap) {
        FrameLayout maskLayout = v.findViewById(R.id.login_view_mask_layer);

        ImageView maskLayer = maskLayout.findViewById(R.id.login_background_img);
        ColorMatrix cm = new ColorMatrix();
        // A saturation of 1 is the identity matrix, so the filter keeps the bitmap's colours
        // unchanged.
        cm.setSaturation(1);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
        try {
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), sourceBitmap);
            drawable.setColorFilter(filter);
            maskLayer.setImageDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
            maskLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        // These flags let the mask lay out behind the system bars, keeping its size stable when
        // they appear or hide.
        maskLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
    /**
     * Left empty, so third-party user info passed here is ignored by this view.
     */
    @Override
    public void getThirdTypeUserInfo(IThirdPartUserInfo userInfo) {
    }
}
