/*
 * Shows a dialog of saved login histories and logs in again with the saved token of the row the
 * user picks. autoMaticallLogin loads the history list, inflates the dialog through
 * RegisterViewManager and binds its views; HistoryAdapter fills the list and reports a picked row
 * back through OnHistoryItemSelectedListener, which updates selectedHistory. The login button runs
 * loginWithHistory, whose SdkLoginCallback either hands a parsed response to LoginUtils or, once
 * the token is verified, swaps a wrapping callback into LoginManager before calling its login.
 * Closing the dialog and deleting the last history both report to the static ILoginCallBack, which
 * has to be set by autoMaticallLogin before any of these paths run.
 */
package login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.torrevan.baselib.https.base.IGameCallBack;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.reflex.ILoginCallBack;
import com.torrevan.baselib.reflex.ILoginInterface;
import com.torrevan.baselib.reflex.IThirdPartUserInfo;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.R;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.bean.response.AccountPsdLoginBean;
import com.torrevan.logic.login.bean.response.HistoryBean;
import com.torrevan.logic.login.bean.response.LoginResult;
import com.torrevan.logic.manager.impl.GameCenterManager;
import com.torrevan.logic.manager.impl.LoginManager;

import java.util.ArrayList;
import java.util.List;

import drarolia.RegisterViewManager;
import fenlarex.LoginUtils;
import helpers.LoginHistoryStore;
import fenlarex.LoginRequests;
import fenlarex.LoginUiHelper;
import norvazo.ConfirmDialog;
import norvazo.LoadingHelper;
import ui.LoginView;

/**
 * Acts as the ILoginInterface for history login and as the single click listener for the dialog's
 * buttons, telling them apart by view identity in onClick.
 */
public class AccountLoginUtils implements ILoginInterface, View.OnClickListener {
    public static final String TAG = "AccountLoginUtils";
    /**
     * Minimum gap in milliseconds between two accepted login button clicks.
     */
    public static final long CLICK_INTERVAL = 1000L;
    /**
     * Returned by getRequestCode; setActivityResult ignores results for it.
     */
    public static final int REQUEST_CODE = 99998;
    /**
     * The LoginManager callback that was in place before onVerified swapped in the wrapper; the
     * wrapper's onSuccess forwards to it.
     */
    public IGameCallBack<LoginResult> gameCallBack;
    /**
     * Static so the nested static HistoryAdapter and other code can reach the caller's callback
     * without an instance.
     */
    public static ILoginCallBack staticLoginCallback;
    public Activity activity;
    public View historyView;
    public CheckBox agreeCheckBox;
    public TextView userAgreement;
    public TextView privacyAgreement;
    public LinearLayout backButton;
    public LinearLayout closeButton;
    public ViewGroup container;
    public TextView moreLoginText;
    public ImageView expandIcon;
    public ImageView historyDeleteIcon;
    public Button loginButton;
    public EditText accountInput;
    public ListView historyList;
    public String pendingToken;
    public List<HistoryBean> pendingHistory;
    /**
     * The history row a login will use; null after the delete icon is clicked, which makes the
     * login button do nothing.
     */
    public HistoryBean selectedHistory;
    public HistoryAdapter historyAdapter;
    public FrameLayout historyExpandLayout;
    /**
     * Passed into HistoryAdapter as its items list, so deletions in the adapter shrink this list
     * as well.
     */
    public ArrayList<HistoryBean> histories;
    /**
     * Time of the last accepted login click; ignored clicks leave it unchanged.
     */
    public long lastClickTime = 0L;
    // Message 1 closes the history view; any other message opens the other login options
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            // The base dispatch runs first, then the switch acts on msg.what.
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    // Sent by the wrapper callback's onSuccess so the dialog is closed on the main
                    // thread.
                    onDestroy();
                    break;
                default:
                    // Reached by the empty message HistoryAdapter sends after the last history is
                    // deleted.
                    openLoginView();
                    break;
            }
        }
    };

    @Override
    public void getThirdTypeUserInfo(IThirdPartUserInfo userInfo) {

    }

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }

    @Override
    public boolean init(Application baseApplication) {
        // No setup is needed here, so initialisation reports success.
        return true;
    }

    @Override
    public void setCustomParams(String params) {

    }
    @Override
    public void setActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void autoMaticallLogin(Activity activity, ILoginCallBack callBack) {
        // Both arguments are required; with either missing nothing is shown.
        if (activity != null && callBack != null) {
            this.activity = activity;
            staticLoginCallback = callBack;
            // Loaded before showHistoryLogin because bindViews reads histories to pick the first
            // row.
            histories = LoginHistoryStore.getInstance(activity).getHistoryList();
            showHistoryLogin(this.activity);
            return;
        }
        // The missing-argument case is logged only in debug builds.
        if (ConstantUtils.IS_DEBUG) {
            LogUtils.e(TAG, "on...........AccountLoginUtils....null:");
        }
    }

    public final void openLoginView() {
        // The history dialog is dismissed before LoginView is built so the two are not shown
        // together.
        onDestroy();
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // The selected row's login type is passed on so LoginView can start from it; with no
        // selection the intent carries no extra.
        if (selectedHistory != null) {
            intent.putExtra("loginType", selectedHistory.getLoginType());
        }
        new LoginView(activity, intent).init(activity);
    }

    /**
     * Requires selectedHistory to be non-null; onClick checks this before calling. The request
     * uses the row's userId, token, account and login type, and its callback ends in one of three
     * ways.
     */
    public final void loginWithHistory() {
        LoadingHelper.showLoading(activity);
        SdkLoginCallback sdkLoginCallback = new SdkLoginCallback() {
            @Override
            public void onResponse(String response) {
                LoadingHelper.hideLoading();
                onDestroy();
                // An empty response closes the dialog and stops without telling the caller
                // anything further.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                // The JSON is parsed with fastjson into AccountPsdLoginBean, and LoginUtils
                // finishes the account login with the selected row's account and type.
                AccountPsdLoginBean accountPsdLoginBean = JSON.parseObject(
                        response,
                        new TypeReference<AccountPsdLoginBean>() {
                        });
                LoginUtils.handleAccountLogin(activity, selectedHistory.getAccount(), selectedHistory.getLoginType(), accountPsdLoginBean);
            }

            @Override
            public void onError() {
                LoadingHelper.hideLoading();
                // On error the loading indicator and the dialog are closed, with no message to the
                // user.
                onDestroy();
            }

            @Override
            public void onVerified() {
                LoadingHelper.hideLoading();
                Global.currentAccountName = selectedHistory.getAccount();
                // The callback LoginManager held before is saved before it is replaced, so the
                // success path below can still hand the result on to it. A wrapper left there by
                // an earlier verified attempt is not saved: its onSuccess would call itself.
                IGameCallBack<LoginResult> loginCallback = createLoginCallback();
                if (!loginCallback.getClass().isInstance(LoginManager.getInstance().getLoginCallBack())) {
                    gameCallBack = LoginManager.getInstance().getLoginCallBack();
                }
                LoginManager.getInstance().setLoginCallBack(loginCallback);
                // LoginManager now reports to the wrapper, so success closes the dialog before
                // reaching the saved gameCallBack.
                LoginManager.getInstance().login(activity);
            }
        };
        LoginRequests.tokenLoginWithCallback(activity, selectedHistory.getUserId(), selectedHistory.getToken(), selectedHistory.getAccount(), selectedHistory.getLoginType(), sdkLoginCallback);
    }

    @Override
    public void onClick(View v) {
        if (userAgreement == v) {
            openWebUrl(Global.userAgreementUrl);
        } else if (privacyAgreement == v) {
            openWebUrl(Global.userPrivacyAgreementUrl);
        } else if (backButton == v) {
            onDestroy();
            if (!RegisterViewManager.getInstance().isAllClosed()) {
                return;
            }
            staticLoginCallback.OAuthFailed(-100, "History View Closed");
        } else if (closeButton == v) {
            onDestroy();
            if (!RegisterViewManager.getInstance().isAllClosed()) {
                return;
            }
            staticLoginCallback.OAuthFailed(-100, "History View Closed");
        } else if (historyDeleteIcon == v) {
            accountInput.setText("");
            historyDeleteIcon.setVisibility(View.GONE);
            selectedHistory = null;
        } else if (expandIcon == v) {
            if (historyExpandLayout.getVisibility() != View.VISIBLE) {
                historyExpandLayout.setVisibility(View.VISIBLE);
                historyDeleteIcon.setVisibility(View.GONE);
                loginButton.setVisibility(View.INVISIBLE);
            } else {
                historyExpandLayout.setVisibility(View.GONE);
                historyDeleteIcon.setVisibility(View.GONE);
                loginButton.setVisibility(View.VISIBLE);
            }
        } else if (loginButton == v) {
            LogUtils.i("EDF_SDK", "click =========");
            // Debounce: with lastClickTime 4500, a click at 5000 gives 500 < 1000 and is ignored;
            // a click at 5600 gives 1100, is accepted and sets lastClickTime to 5600.
            long now = System.currentTimeMillis();
            if (now - lastClickTime < CLICK_INTERVAL) {
                return;
            } else {
                lastClickTime = now;
            }
            LogUtils.i("EDF_SDK", "click done =========");
            if (selectedHistory == null) {
                return;
            }
            if (staticLoginCallback == null) {
                return;
            }
            // Without agreement a ConfirmDialog is shown; confirming ticks the box, which fires
            // the checkbox listener (privacyCheck and Global.clickAgreement), and then logs in.
            if (!agreeCheckBox.isChecked()) {
                ConfirmDialog dialog = new ConfirmDialog(activity, activity.getString(GetResUtils.getStringId(activity, "btn_cancel")));
                dialog.setOnConfirmListener(() -> {
                    agreeCheckBox.setChecked(true);
                    loginWithHistory();
                });
                dialog.show();
            } else {
                loginWithHistory();
            }
        } else if (moreLoginText == v) {
            openLoginView();
        }
    }

    @Override
    public void onDestroy() {
        RegisterViewManager.getInstance().dismiss();
    }

    public static ILoginCallBack getStaticLoginCallback() {
        return staticLoginCallback;
    }

    /**
     * Builds the wrapper that onVerified installs in LoginManager.
     */
    public final IGameCallBack<LoginResult> createLoginCallback() {
        return new IGameCallBack<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                handler.sendEmptyMessage(1);
                // gameCallBack is the callback saved in onVerified before the swap.
                gameCallBack.onSuccess(loginResult);
            }

            @Override
            public void onFailure(int resultCode, String msg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code -100 marks a user-closed view, so no toast is shown for it; other
                        // failures show "[code]message" on the UI thread.
                        if (resultCode != -100) {
                            Toast.makeText(activity, "[" + resultCode + "]" + msg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        };
    }

    /**
     * Hides the history controls, used when there is no history to show.
     */
    public final void hideHistoryViews() {
        historyDeleteIcon.setVisibility(View.GONE);
        expandIcon.setVisibility(View.GONE);
        historyExpandLayout.setVisibility(View.GONE);
    }

    public void showHistoryLogin(Activity activity) {
        // A null view means nothing was shown, so there is nothing to bind.
        historyView = createHistoryDialogView(activity, "edf_login_history");
        if (historyView == null) {
            return;
        }
        LoginUtils.setImmersiveMode(activity);
        bindViews(historyView);
    }

    public final void bindViews(View historyView) {
        accountInput = historyView.findViewById(R.id.login_userAccount);
        // The account can't be typed; it is set only from history rows.
        accountInput.setEnabled(false);
        loginButton = historyView.findViewById(R.id.login_commit);
        loginButton.setOnClickListener(this);
        agreeCheckBox = historyView.findViewById(R.id.agreelicense);
        userAgreement = historyView.findViewById(R.id.userAgreement);
        userAgreement.setOnClickListener(this);
        privacyAgreement = historyView.findViewById(R.id.privacyAgreement);
        privacyAgreement.setOnClickListener(this);
        backButton = historyView.findViewById(R.id.title_back);
        backButton.setOnClickListener(this);
        closeButton = historyView.findViewById(R.id.title_close);
        closeButton.setOnClickListener(this);
        LinearLayout agreementLayout = historyView.findViewById(R.id.login_tail_linearLayout);
        if (Global.isShowAgreement) {
            agreementLayout.setVisibility(View.VISIBLE);
        } else {
            agreementLayout.setVisibility(View.GONE);
        }

        // LOGOTYPE 1 and 2 pick different images; any other value leaves the logo as the layout
        // defines it.
        if (Global.isShowLogo) {
            if (Global.LOGOTYPE == 1) {
                historyView.findViewById(R.id.login_logo).setVisibility(View.VISIBLE);
                historyView.findViewById(R.id.login_logo).setBackgroundResource(R.mipmap.logo);
            } else if (Global.LOGOTYPE == 2) {
                historyView.findViewById(R.id.login_logo).setVisibility(View.VISIBLE);
                historyView.findViewById(R.id.login_logo).setBackgroundResource(R.mipmap.game);
            }
        } else {
            historyView.findViewById(R.id.login_logo).setVisibility(View.INVISIBLE);
        }

        // Set before the listener is attached, so restoring the saved state does not call
        // privacyCheck.
        agreeCheckBox.setChecked(Global.clickAgreement);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                getStaticLoginCallback().privacyCheck(isChecked);
                Global.clickAgreement = isChecked;
            }
        });
        moreLoginText = historyView.findViewById(R.id.history_more_login); // 切换登录;
        moreLoginText.setOnClickListener(this);
        historyExpandLayout = historyView.findViewById(R.id.login_expand_history);
        historyExpandLayout.setVisibility(View.GONE);
        historyDeleteIcon = historyView.findViewById(R.id.login_history_delete);
        historyDeleteIcon.setVisibility(View.GONE);
        expandIcon = historyView.findViewById(R.id.login_history_expand);
        historyList = historyView.findViewById(R.id.login_history);
        // The expand icon appears only when there is at least one history.
        if (histories.size() > 0) {
            expandIcon.setVisibility(View.VISIBLE);
        } else {
            expandIcon.setVisibility(View.GONE);
        }
        // With histories present the first one is preselected and shown, and the adapter is built
        // with it as selectedHistory.
        if (histories.size() > 0) {
            selectedHistory = histories.get(0);// 历史记录第一条
            accountInput.setText(selectedHistory.getAccount());
            if (histories.size() > 0) {
                historyDeleteIcon.setOnClickListener(this);
                expandIcon.setVisibility(View.VISIBLE);
                expandIcon.setOnClickListener(this);
                setupHistoryAdapter(histories);
            } else {
                hideHistoryViews();
            }
        } else {
            hideHistoryViews();
        }
    }

    public final void setupHistoryAdapter(List<HistoryBean> histories) {
        // The adapter gets the dialog's own views so it can change them directly; its listener
        // keeps selectedHistory in step with the row picked or with the first row after a change.
        historyAdapter = new HistoryAdapter(activity, handler, accountInput, selectedHistory.getToken(), historyDeleteIcon,
                expandIcon, loginButton, historyExpandLayout, histories, new OnHistoryItemSelectedListener() {
            @Override
            public void onHistoryItemSelected(HistoryBean history) {
                AccountLoginUtils.this.selectedHistory = history;
                // Picking a row while the list is expanded collapses it and brings the login
                // button back.
                if (AccountLoginUtils.this.loginButton.getVisibility() == View.INVISIBLE || AccountLoginUtils.this.loginButton.getVisibility() == View.GONE) {
                    AccountLoginUtils.this.loginButton.setVisibility(View.VISIBLE);
                    AccountLoginUtils.this.historyExpandLayout.setVisibility(View.GONE);
                }
            }
        });
        historyList.setAdapter(historyAdapter);
    }

    /**
     * Sets the bitmap as the mask layer's background image and lets that layer lay out behind the
     * system bars.
     */
    public final void setMaskBackground(Activity activity, View view, Bitmap bitmap) {
        FrameLayout maskLayer = view.findViewById(R.id.login_view_mask_layer);
        ImageView backgroundImage = maskLayer.findViewById(R.id.login_background_img);
        ColorMatrix colorMatrix = new ColorMatrix();
        // A saturation of 1.0 is the identity matrix, so the bitmap's colors are unchanged.
        colorMatrix.setSaturation(1.0F);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        try {
            BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
            drawable.setColorFilter(filter);
            backgroundImage.setImageDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        maskLayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public final View createHistoryDialogView(Activity activity, String layoutName) {
        // An empty layout name is logged and returns null, which showHistoryLogin treats as
        // nothing to show.
        if (TextUtils.isEmpty(layoutName)) {
            LogUtils.e(TAG, "Layout is empty");
            return null;
        }
        // The layout is looked up by name, so the name must match a layout resource.
        int layoutId = LoginUiHelper.getLayoutId(activity, layoutName);
        Bitmap background = LoginUiHelper.getBackgroundBitmap(activity);
        View view = inflateView(activity, layoutId);
        RegisterViewManager.getInstance().showDialog(activity, view, background, layoutName, new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                LogUtils.i("History View on key back");
                // Acts on the key-up of back only; the key-down returns false and is passed on,
                // and consuming the key-up keeps the dialog's own back handling from running.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    LogUtils.i("History View on key back");
                    onDestroy();
                    // As with the back and close buttons, -100 is reported only once no registered
                    // views remain.
                    if (RegisterViewManager.getInstance().isAllClosed()) {
                        getStaticLoginCallback().OAuthFailed(-100, "History View Closed");
                    }
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    public final View inflateView(Activity activity, int layoutId) {
        // Inflated without a parent, so the root's layout parameters are not applied here.
        View view = LayoutInflater.from(activity).inflate(layoutId, null);
        // Transparent, so the dialog background shows through.
        view.setBackgroundColor(Color.TRANSPARENT);
        // A clickable root consumes touches on its empty areas instead of passing them through.
        view.setClickable(true);
        return view;
    }

    public void openWebUrl(String url) {
        GameCenterManager.getInstance().gotoWebManagerCenter(activity, url);
    }

    /**
     * The three outcomes of the token login request: verified, a response body to parse, or an
     * error.
     */
    public interface SdkLoginCallback {
        void onVerified();

        void onResponse(String json);

        void onError();
    }

    /**
     * Called by HistoryAdapter whenever the row that should be selected changes.
     */
    public interface OnHistoryItemSelectedListener {

        void onHistoryItemSelected(HistoryBean selectedHistory);

    }

    /**
     * Caches the row's views in the row tag so a recycled row skips the findViewById lookups.
     */
    public static class ViewHolder {
        public TextView text;
        public ImageView deleteIcon;
        public RelativeLayout itemLayout;

    }

    /**
     * Fills the history list and handles row picks and deletions, updating the dialog's shared
     * views directly.
     */
    public static class HistoryAdapter extends BaseAdapter
    {

        public List<HistoryBean> items;
        public Activity activity;
        public EditText accountInput;
        public String token;
        public FrameLayout historyExpandLayout;

        public ImageView deleteIcon;
        public ImageView expandIcon;

        public OnHistoryItemSelectedListener listener;
        public Button loginButton;
        public Handler handler;
        public ViewHolder holder;

        public HistoryAdapter(Activity activity, Handler handler, EditText accountInput, String token,
                              ImageView deleteIcon, ImageView expandIcon, Button loginButton, FrameLayout historyExpandLayout, List<HistoryBean> items, OnHistoryItemSelectedListener listener)
        {
            this.items = items;
            this.activity = activity;
            this.accountInput = accountInput;
            // Kept from the selection when the adapter is built.
            this.token = token;
            this.historyExpandLayout = historyExpandLayout;
            this.deleteIcon = deleteIcon;
            this.expandIcon = expandIcon;
            this.listener = listener;
            this.loginButton = loginButton;
            this.handler = handler;
        }

        @Override
        public int getCount()
        {
            // A null list is shown as empty.
            return this.items != null ? this.items.size() : 0;
        }

        @Override
        public Object getItem(int position)
        {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Null entries get id 0; others use the bean's own id.
            return this.items.get(position) == null ? 0 : this.items.get(position).getId();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // A new row is inflated and tagged with its holder; a recycled row reuses the holder
            // from its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.edf_history_item_view, null);
                holder.text = convertView.findViewById(R.id.history_item_text);
                holder.deleteIcon = convertView.findViewById(R.id.login_history_delete);
                holder.itemLayout = convertView.findViewById(R.id.rl_history_item);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            HistoryBean historyBean = items.get(position);
            if (historyBean != null) {
                holder.text.setText(historyBean.getAccount());
            }
            // Listeners are set again on each bind so they capture this row's position and bean,
            // not those of an earlier row shown in the same recycled view.
            holder.deleteIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (historyBean == null) {
                        return;
                    }
                    AlertDialog dialog = buildDeleteDialog(activity, position, historyBean);
                    dialog.show();
                }
            });
            holder.itemLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (historyBean == null) {
                        return;
                    }
                    // Picking a row collapses the list, shows its account and hands the bean to
                    // the listener, which makes it selectedHistory.
                    deleteIcon.setVisibility(View.GONE);
                    if (historyExpandLayout.getVisibility() == View.VISIBLE) {
                        historyExpandLayout.setVisibility(View.GONE);
                    }
                    accountInput.setText(historyBean.getAccount());
                    listener.onHistoryItemSelected(historyBean);

                }
            });
            return convertView;
        }

        /**
         * Builds the confirmation for removing one history at the given position.
         */
        public final AlertDialog buildDeleteDialog(final Activity activity, final int position, final HistoryBean historyBean)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.login_token_delete_notice);
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton(R.string.delete_comfirm, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    // The entry is marked deleted and saved back through LoginHistoryStore, then
                    // removed from the in-memory list by position.
                    historyBean.setDelete(true);
                    LoginHistoryStore.getInstance(activity).updateHistory(historyBean);
                    items.remove(position);
                    // When the last history is gone, the dialog is reset to an empty state before
                    // handing over to the other login options.
                    if (items.size() == 0) {
                        expandIcon.setVisibility(View.GONE);
                        historyExpandLayout.setVisibility(View.GONE);
                        loginButton.setVisibility(View.VISIBLE);
                        accountInput.setText("");
                        deleteIcon.setVisibility(View.GONE);
                        // A message with what 0 takes the handler's default branch, which closes
                        // this view and opens LoginView before the caller is told with code
                        // 999.
                        handler.obtainMessage().sendToTarget();
                        staticLoginCallback.OAuthFailed(999, "more");
                    }
                    // The deleted bean is briefly selected, but notifyDataSetChanged then selects
                    // the new first row: deleting B from [A, B, C] leaves [A, C], and A ends up
                    // shown and selected.
                    listener.onHistoryItemSelected(historyBean);
                    notifyDataSetChanged();
                }
            });
            return builder.create();
        }

        @Override
        public void notifyDataSetChanged()
        {
            super.notifyDataSetChanged();
            // An empty list collapses the history area and shows the login button, leaving the
            // selection unchanged.
            if (items.size() <= 0) {
                historyExpandLayout.setVisibility(View.GONE);
                loginButton.setVisibility(View.VISIBLE);
                return;
            }
            // A null first row leaves the current selection unchanged; otherwise it becomes the
            // shown account and the selection.
            HistoryBean historyBean = items.get(0);
            if (historyBean == null) {
                return;
            }
            accountInput.setText(historyBean.getAccount());

            listener.onHistoryItemSelected(historyBean);
        }
    }
}
