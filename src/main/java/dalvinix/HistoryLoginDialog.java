/*
 * A saved-account login dialog. It shows one stored account in its main row and can log in with
 * that account's saved token, switch to another stored account through a dropdown popup, delete
 * stored accounts, or open the login-channel dialog. The constructor builds the views first and
 * then loads history, because showing the first entry writes into those views. The field
 * currentHistory is shared by the main row, the popup adapter, the token login and the channel
 * dialogs. The popup's adapter is given historyList itself, so a deletion made in the popup also
 * changes the dialog's list.
 */
package dalvinix;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.log.Logger;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.R;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.configs.LoginType;
import com.torrevan.logic.login.bean.response.AccountPsdLoginBean;
import com.torrevan.logic.login.bean.response.HistoryBean;
import com.torrevan.logic.manager.impl.ApiSDKManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import login.AccountLoginUtils;
import login.LoginViewConfig;
import login.LoginDialogHelper;
import helpers.LoginHistoryStore;
import fenlarex.LoginUtils;
import fenlarex.LoginRequests;
import norvazo.ConfirmDialog;
import dialog.BaseDialog;
import dialog.LoginDialog;
import norvazo.LoadingHelper;

/**
 * A single onClick handles every button and tells them apart by comparing the clicked View's
 * identity with the stored fields.
 */
public class HistoryLoginDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Filled from LoginHistoryStore and deduplicated in place. The popup adapter receives this
     * same list object, so its removals shrink this list too, and popup positions index it
     * directly.
     */
    public ArrayList <HistoryBean> historyList;

    public TextView otherLogin;
    public ImageView historyIcon;
    public TextView accountNameView;

    public ImageView lastTimeIcon;
    public TextView lastTimeText;

    public ImageView deleteIcon;

    public ImageView moreIcon;

    public Button loginButton;

    public ImageView closeButton;

    public ImageView logoView;

    public LinearLayout dialogLayout;

    public ScrollView scrollView;


    public CheckBox licenseCheckBox;
    public ImageView accountIcon;

    public LinearLayout agreementLayout;
    public TextView agreementText;
    public LinearLayout historyLayout;


    /**
     * The entry shown in the main row. Its user id, token, account and login type drive the token
     * login and the channel dialogs.
     */
    public HistoryBean currentHistory;

    /**
     * initViews must run before loadHistory, because refreshCurrentHistory sets the icon and text
     * views that initViews looks up.
     */
    public HistoryLoginDialog(Context context) {
        super(context);
        initViews();
        loadHistory();
    }

    private void loadHistory() {
        historyList = LoginHistoryStore.getInstance(getContext()).getHistoryList();
        LogUtils.d("EDF_SDK",historyList.toString());
        removeDuplicateHistory();

        LogUtils.d("EDF_SDK","removeDuplicateHistory = "+historyList.toString());
        // Entry 0 after deduplication is shown first, so the store's ordering decides which
        // account appears first.
        currentHistory =  historyList.get(0);
        refreshCurrentHistory(currentHistory);
    }

    private void initViews() {
        setContentView(R.layout.edf_history_login_dialog);

        closeButton = findViewById(R.id.ivClose);
        logoView = findViewById(R.id.loginDialogLogo);

        if(Global.isShowLogo){
            logoView.setVisibility(View.VISIBLE);
        }else{
            logoView.setVisibility(View.GONE);
        }

        dialogLayout = findViewById(R.id.loginDialog);
        scrollView = findViewById(R.id.scrollView);
        historyLayout = findViewById(R.id.loginDialogHistoryLayout);
        historyIcon = findViewById(R.id.loginDialogHistoryIcon);
        accountNameView = findViewById(R.id.loginDialogHistroyName);
        lastTimeIcon = findViewById(R.id.loginDialogHistroyLastTimeIcon);
        lastTimeText = findViewById(R.id.loginDialogHistroyLastTimeText);

        deleteIcon = findViewById(R.id.loginDialogHistroyAccountDelIcon);
        moreIcon = findViewById(R.id.loginDialogHistroyAccountMoreIcon);
        loginButton = findViewById(R.id.loginDialogLogin);
        otherLogin = findViewById(R.id.loginDialogHistroyOther);
        licenseCheckBox = findViewById(R.id.loginDialogAgreelicense);
        agreementLayout = findViewById(R.id.loginDialogAgreelicenseLayout);
        agreementText= findViewById(R.id.loginDialogAgreelicenseText);

        // The main row's delete icon stays invisible, so entries can only be deleted from the
        // popup rows.
        deleteIcon.setVisibility(View.INVISIBLE);

        closeButton.setOnClickListener(this);

        deleteIcon.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        otherLogin.setOnClickListener(this);
        licenseCheckBox.setChecked(true);
        if(Global.isShowAgreement){
            agreementLayout.setVisibility(View.VISIBLE);
        }else{
            agreementLayout.setVisibility(View.GONE);
        }
        // This overrides the setChecked(true) above, so the box's starting state follows
        // Global.clickAgreement alone.
        if(Global.clickAgreement){
            licenseCheckBox.setChecked(true);
        }else{
            licenseCheckBox.setChecked(false);
        }
        LoginDialogHelper.setAgreementText(getActivity(),agreementText);

        float screenHeightDp = LoginDialogHelper.getScreenHeightDp(getActivity());
        // On short screens the dialog and its scroll area are capped to fit. For example, a 240dp
        // screen gives a 220dp dialog and a 175dp scroll view, converted to pixels. At more than
        // 260dp, the heights from the layout are kept.
        if (screenHeightDp > 260) {
            LogUtils.i("screenHeightDp > 260");
        } else {
            LogUtils.i("screenHeightDp <= 260");
            dialogLayout.getLayoutParams().height = (LoginViewConfig.dpToPx(getContext(),screenHeightDp - 20));
            scrollView.getLayoutParams().height = (LoginViewConfig.dpToPx(getContext(),screenHeightDp - 65));
        }
    }

    /**
     * Keeps the first entry for each user id and preserves list order.
     */
    public final void removeDuplicateHistory() {
        // Set.add returns false for an id that was already seen, and that entry is dropped. For
        // example, ids [5, 7, 5] become [5, 7], and the first 5 is the one kept.
        Set <Long> uniqueIds = new LinkedHashSet <>();
        Iterator <HistoryBean> iterator = historyList.iterator();
        while (iterator.hasNext()) {
            HistoryBean history = iterator.next();
            if (! uniqueIds.add(history.getUserId())) {
                // Removing through the iterator rather than the list avoids a
                // ConcurrentModificationException during the loop.
                iterator.remove();
            }
        }
    }
    /**
     * A single debounce time shared by all buttons. It is updated only when a click is accepted.
     * With an accepted click at 1000 ms, a click at 1300 ms is ignored (300 < 500) and a click at
     * 1600 ms goes through.
     */
    public long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 500) {
            LogUtils.i("EDF_SDK", "click too fast");
            return;
        }
        lastClickTime = currentTime;

        if (v == closeButton) {
            dismiss();

        }else if (v == otherLogin) {
            // The channel dialog receives the current account's login type. "OTHER" closes both
            // dialogs. Any other type runs the action registered in ApiSDKManager.loginActions
            // with this activity and then closes both. A type with no registered action only shows
            // a toast and leaves both dialogs open.
            LoginDialog loginChannelDialog = new LoginDialog(getContext(),currentHistory.getLoginType());
            loginChannelDialog.setLoginCallback(loginType -> {
                if(loginType.equals("OTHER")){
                    loginChannelDialog.dismiss();
                    dismiss();
                }else{
                    if(ApiSDKManager.loginActions.get(loginType) != null) {
                        ApiSDKManager.loginActions.get(loginType).accept(getActivity());
                        loginChannelDialog.dismiss();
                        dismiss();
                    }else{
                        ToastUtils.show(getContext(),"unSupport loginType");
                    }
                }
            });

            loginChannelDialog.show();

        } else if (v == deleteIcon) {
            // The delete icon is hidden in this view, so a click does nothing.
        } else if (v == moreIcon) {
            Logger.d("loginDialogHistroyAccountMoreIcon");
            // Inflate the popup layout
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // The popup is inflated without a parent, so its size comes from the PopupWindow
            // constructor below: 305dp wide and wrapping its content in height.
            View popupView = inflater.inflate(R.layout.edf_history_login_popupwindow, null);
            ListView popupListView = popupView.findViewById(R.id.login_history);
            popupListView.setAdapter(new HistoryAdapter(getContext(), historyList));

            PopupWindow popupWindow = new PopupWindow(popupView,LoginViewConfig.dpToPx(getContext(),305),WindowManager.LayoutParams.WRAP_CONTENT);
            popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView <?> parent, View view, int position, long id) {
                    // The position maps straight onto historyList because the adapter shows that
                    // same list, even after deletions made in the popup.
                    currentHistory = historyList.get(position);
                    refreshCurrentHistory(currentHistory);
                    popupWindow.dismiss();
                }
            });
            popupWindow.setOutsideTouchable(true);
            // A y offset of minus the row's height moves the popup up from the row's bottom edge,
            // so the list opens over the main account row.
            popupWindow.showAsDropDown(historyLayout, 0, -historyLayout.getHeight());
        } else if (v == loginButton) {
            // If the agreement box is unchecked, a confirmation dialog is shown instead.
            // Confirming ticks the box and then runs the same login.
            if (licenseCheckBox.isChecked()) {
                loginWithCurrentHistory();
            } else {
                ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(),GetResUtils.getString(getContext(),"btn_cancel"));
                confirmDialog.setOnConfirmListener(() -> {
                    licenseCheckBox.setChecked(true);
                    loginWithCurrentHistory();
                });
                confirmDialog.show();
            }
        }
    }

    public final void loginWithCurrentHistory() {
        // The loading indicator shown here is hidden in each of the three callbacks below.
        LoadingHelper.showLoading(getActivity());
        // Logs in with the stored user id, token, account and login type of the current entry
        // rather than asking for a password.
        LoginRequests.tokenLoginWithCallback(getActivity(),currentHistory.getUserId(), currentHistory.getToken(),currentHistory.getAccount(),currentHistory.getLoginType(),new AccountLoginUtils.SdkLoginCallback() {
            @Override
            public void onResponse(String response) {
                LoadingHelper.hideLoading();
                dismiss();
                // An empty response only closes the dialog. Otherwise the JSON is parsed into
                // AccountPsdLoginBean and handed to LoginUtils together with the stored account
                // and login type.
                if(!TextUtils.isEmpty(response)) {
                    AccountPsdLoginBean bean = JSON.parseObject(response, new TypeReference <AccountPsdLoginBean>() {
                    });
                    LoginUtils.handleAccountLogin(getActivity(), currentHistory.getAccount(), currentHistory.getLoginType(), bean);
                }
            }
            @Override
            public void onError() {
                LoadingHelper.hideLoading();
                dismiss();
            }

            @Override
            public void onVerified() {
                LoadingHelper.hideLoading();
                Global.currentAccountName = currentHistory.getAccount();
                openOtherLoginDialog();
            }
        });

    }

    /**
     * Uses the same callback rules as the "other login" button: "OTHER" closes both dialogs, a
     * registered action runs and closes both, and an unknown type only shows a toast.
     */
    public final void openOtherLoginDialog() {
        LoginDialog loginChannelDialog = new LoginDialog(getContext(),currentHistory.getLoginType());
        loginChannelDialog.setLoginCallback(loginType -> {
            if(loginType.equals("OTHER")){
                loginChannelDialog.dismiss();
                dismiss();
            }else{
                if(ApiSDKManager.loginActions.get(loginType) != null) {
                    ApiSDKManager.loginActions.get(loginType).accept(getActivity());
                    loginChannelDialog.dismiss();
                    dismiss();
                }else{
                    ToastUtils.show(getContext(),"unSupport loginType");
                }
            }
        });
        loginChannelDialog.show();
    }

    /**
     * The parameter shadows the field, so this renders whichever entry is passed in. The login
     * type is upper-cased through LoginType, and LoginViewConfig supplies the icon name that
     * GetResUtils resolves to a drawable id.
     */
    public final void refreshCurrentHistory(HistoryBean currentHistory) {

        LogUtils.d("EDF_SDK","currentAccount loginType = "+ LoginType.getLoginTypeToUpCase(currentHistory.getLoginType()));

        LoginViewConfig currentAccountType = new LoginViewConfig(LoginType.getLoginTypeToUpCase(currentHistory.getLoginType()));
        historyIcon.setImageResource(GetResUtils.getDrawableId(getContext(),currentAccountType.getIconId()));
        accountNameView.setText(currentHistory.getAccount());
        lastTimeText.setText(currentHistory.getTimeFormat());
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public ImageView loginTypeIcon;
        public TextView accountName;
        public TextView lastTimeText;
        public ImageView lastTimeIcon;
        public ImageView deleteIcon;
        public ImageView moreIcon;
    }

    /**
     * A non-static inner class, so that deleting an entry can reassign the dialog's currentHistory
     * and redraw its main row.
     */
    public class HistoryAdapter extends BaseAdapter {
        public Context context;
        public List <HistoryBean> items;
        public OnItemActionListener listener;

        public HistoryAdapter(Context context, List <HistoryBean> items) {
            this.context = context;
            this.items = items;
        }

        public HistoryAdapter(Context context, List <HistoryBean> items, OnItemActionListener listener) {
            this.context = context;
            this.items = items;
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, so ids shift after a removal.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and tagged with its holder. A recycled row reuses the holder
            // stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.edf_history_login_item, parent, false);
                holder = new ViewHolder();
                holder.loginTypeIcon = convertView.findViewById(R.id.loginDialogHistoryIcon);
                holder.accountName = convertView.findViewById(R.id.loginDialogHistroyName);
                holder.lastTimeText = convertView.findViewById(R.id.loginDialogHistroyLastTimeText);
                holder.lastTimeIcon = convertView.findViewById(R.id.loginDialogHistroyLastTimeIcon);
                holder.deleteIcon = convertView.findViewById(R.id.loginDialogHistroyAccountDelIcon);
                holder.moreIcon = convertView.findViewById(R.id.loginDialogHistroyAccountMoreIcon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HistoryBean item = items.get(position);

            LogUtils.i("LoginType:"+LoginType.getLoginTypeToUpCase(item.getLoginType()));
            LoginViewConfig currentAccountType = new LoginViewConfig(LoginType.getLoginTypeToUpCase(item.getLoginType()));
            holder.loginTypeIcon.setImageResource(GetResUtils.getDrawableId(getContext(),currentAccountType.getIconId()));
            holder.accountName.setText(item.getAccount());
            holder.lastTimeText.setText(item.getTimeFormat());

            // Only the first row shows the more icon, with the drop-up image. INVISIBLE rather
            // than GONE keeps the same width in every row.
            if(position==0){
             holder.moreIcon.setVisibility(View.VISIBLE);
             holder.moreIcon.setImageResource(GetResUtils.getDrawableId(getContext(),"dialog_login_drop_up_menu"));
            }else{
             holder.moreIcon.setVisibility(View.INVISIBLE);
            }

            // The listener is set again on every bind, so a recycled row deletes the position it
            // is currently showing.
            holder.deleteIcon.setOnClickListener(v -> {
                // 删除时弹窗确认
                showDeleteDialog(position);
            });
            return convertView;
        }

        // Asks for confirmation, then sets the delete flag on the entry.
        public final void showDeleteDialog(int position) {
            LoginNoticeDialog confirmDialog = new LoginNoticeDialog(getContext());
            confirmDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The entry is stored with a delete flag through LoginHistoryStore rather than
                    // erased, then dropped from the shown list.
                    HistoryBean item = items.get(position);
                    // The entry is flagged and written back through updateHistory. Removing it
                    // from items also removes it from the dialog's historyList, because both hold
                    // the same list.
                    item.setDelete(true);
                    LoginHistoryStore.getInstance(getContext()).updateHistory(item);//标记该账号位删除标识
                    items.remove(position);
                    notifyDataSetChanged();
                    // The shown entry is gone: the next one takes its place in the main row.
                    if (item == currentHistory && items.size() > 0) {
                        currentHistory = items.get(0);
                        refreshCurrentHistory(currentHistory);
                    }
                    confirmDialog.dismiss();
                    // Once the last entry is gone, this dialog closes and the channel dialog
                    // opens. It uses the login type in currentHistory, which is not reassigned
                    // here because no entry is left to take its place.
                    if (items.size() == 0) {
                        HistoryLoginDialog.this.dismiss();

                        LoginDialog loginChannelDialog = new LoginDialog(getContext(),currentHistory.getLoginType());
                        loginChannelDialog.setLoginCallback(loginType -> {
                            // Comparing with the literal first keeps this branch from failing on a
                            // null login type.
                            if ("OTHER".equals(loginType)) {
                                loginChannelDialog.dismiss();
                                dismiss();
                            } else if (ApiSDKManager.loginActions.get(loginType) != null) {
                                ApiSDKManager.loginActions.get(loginType).accept(getActivity());
                                loginChannelDialog.dismiss();
                                dismiss();
                            } else {
                                ToastUtils.show(getContext(), "unSupport loginType");
                            }
                        });
                        loginChannelDialog.show();

                    }
                }
            });

           // Cancelling only closes the confirmation, and the entry stays in the list and in the
           // store.
           confirmDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.show();
        }

        // 更新数据方法
        public void setItems(List <HistoryBean> newItems) {
            // After this replacement, the adapter no longer shares its list with the dialog's
            // historyList, so later removals stop reaching it.
            this.items = newItems;
            notifyDataSetChanged();
        }
    }

    // 定义回调接口
    public interface OnItemActionListener {
        /**
         * Row callbacks keyed by position. Only the three-argument adapter constructor takes an
         * implementation.
         */
        void onItemLongClick(int position);

        void onItemClick(int position);

        void onItemDelete(int position);
    }

}
