/*
 * Shows a member's list of repurchase items and marks the ones whose payment succeeded. Most state
 * is static, so loadData, refreshView and notifyPayStatus work without a dialog reference. The
 * constructor stores the activity and the member id, and initView binds the views. initData then
 * needs listView to be bound, builds the adapter over the shared items list and fetches the data
 * through HwApiClient. show and dismiss toggle isShow, and dismiss also clears the adapter, the
 * activity and currentItem, which makes later pay notifications and late list loads do nothing.
 */
package norvazo;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import app.net.api.HwApiClient;
import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.BaseDialog;
import com.torrevan.logic.login.bean.response.RepurchaseItem;
import com.torrevan.logic.pay.PayUtils;

import java.util.ArrayList;
import java.util.List;

public  class RepurchaseDialog extends BaseDialog implements View.OnClickListener {


    /**
     * Static, so every constructor or setMemberId call overwrites the value used by all loads.
     */
    public static String memberId;

    /**
     * The adapter renders this list, and loadData refills it in place so the adapter keeps seeing
     * the same list object.
     */
    public static List<RepurchaseItem> items = new ArrayList<>();
    public Button closeButton;
    public ListView listView;
    public static RepurchaseAdapter adapter;
    public static Activity activity;
    public static View emptyView;
    /**
     * notifyPayStatus records a success for this item; dismiss sets it to null, and that makes
     * notifyPayStatus ignore any result.
     */
    public static RepurchaseItem currentItem;
    public Button refreshButton;
    public static boolean isShow;
    /**
     * This class only adds ids and never clears them, so refreshView keeps marking those ids as
     * paid across reloads and across dialog instances.
     */
    public static List<String> paySuccesslist = new ArrayList<>();


    public RepurchaseDialog(Activity context, String userId) {
        super(context, "RepurchaseDialog");
        this.activity = context;
        this.memberId = userId;
        setLayoutByName("edf_repurchase_dialog", "edf_repurchase_dialog");
    }

    @Override
    public void initData() {
        PayUtils.init(this.activity);
        adapter = new RepurchaseAdapter(activity, items);
        // listView must already have been bound by initView, or this call fails.
        listView.setAdapter(adapter);

        loadData();
    }

    public static void loadData() {
        // Both callbacks hide the loader, whether the request succeeds or fails.
        LoadingHelper.showLoading(activity);
        HwApiClient.getInstance().listRefundSnapshots(activity,
                memberId, new GsonCallback<ResultBean<ArrayList<RepurchaseItem>>>() {
                    @Override
                    public void onFinish(ResultBean<ArrayList<RepurchaseItem>> resultBean) {
                        LoadingHelper.hideLoading();
                        LogUtils.i("EDF", "data = " + resultBean.getData());
                        ArrayList<RepurchaseItem> data = resultBean.getData();
                        // The list is cleared even for a null or empty response, so an empty
                        // result leaves items empty and refreshView shows the empty view.
                        getItems().clear();
                        if (data != null && data.size() != 0) {
                            getItems().addAll(data);
                        }
                        // dismiss clears the adapter: a list that arrives after the dialog closed is not shown
                        if (adapter != null) {
                            refresh();
                        }
                    }

                    @Override
                    public void onFailure(ResultBean<ArrayList<RepurchaseItem>> resultBean) {
                        // The toast is skipped once dismiss has set activity to null, or when no
                        // result object was delivered.
                        if (getActivity() != null && resultBean != null) {
                            ToastUtils.show(getActivity(), resultBean.getCode() + ":" + resultBean.getMsg());
                        }
                        LoadingHelper.hideLoading();
                    }
                });
    }

    public static List getItems() {
        return items;
    }

    /**
     * Assumes adapter and emptyView are set; loadData calls it only while adapter is non-null.
     */
    public static void refreshView() {
        LogUtils.i("EDF", " paySuccesslist " + paySuccesslist);
        // mark items whose payment already succeeded as paid
        for (RepurchaseItem item : items) {
            if (paySuccesslist.contains(item.getId())) {
                // Paid status is kept as the string "2", matching the numeric success code in
                // notifyPayStatus.
                item.setPayStatus("2");
            }
        }
        LogUtils.i("EDF", " list " + items);
        adapter.notifyDataSetChanged();
        if (items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    public static void refresh() {

        refreshView();
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void reloadItems() {
        loadData();
    }

    @Override
    public void initView() {
        closeButton = findViewById(GetResUtils.getId(activity, "edf_confirm_go_to_login"));
        closeButton.setOnClickListener(this);
        refreshButton = findViewById(GetResUtils.getId(activity, "repurchase_refesh"));
        refreshButton.setOnClickListener(this);
        listView = findViewById(GetResUtils.getId(activity, "repurchase_listview"));

        emptyView = findViewById(GetResUtils.getId(activity, "empty"));
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
        } else if (v == refreshButton) {
            // With no member id there is nothing to request, so the refresh click is ignored.
            if (TextUtils.isEmpty(memberId)) {
                return;
            }
            loadData();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        isShow = false;
        currentItem = null;
        // Clearing these makes loadData skip its refresh and makes notifyPayStatus return early
        // after the dialog closes.
        adapter = null;
        activity = null;
    }

    @Override
    public void show() {
        super.show();
        isShow = true;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public static void notifyPayStatus(int payResult) {
        // Results are acted on only while the dialog is showing and fully set up, and each missing
        // piece is logged.
        if (adapter == null || items == null || currentItem == null || activity == null || !isShow) {
            LogUtils.i("EDF", "unsupport RepurchaseDialog repurchaseAdapter = " + adapter);
            LogUtils.i("EDF", "unsupport RepurchaseDialog list = " + items);
            LogUtils.i("EDF", "unsupport RepurchaseDialog currentItem = " + currentItem);
            LogUtils.i("EDF", "unsupport RepurchaseDialog mActivity = " + activity);
            LogUtils.i("EDF", "unsupport RepurchaseDialog isShow = " + isShow);
            return;
        }
        LogUtils.i("EDF", " notifyPayStatus " + payResult);
        // 2 means the payment succeeded
        if (payResult == 2) {
            // For example, with currentItem id "A", a result of 2 adds "A", and every later
            // refresh sets that item's status to "2".
            paySuccesslist.add(currentItem.getId());
        }
        // The work runs on the UI thread because it touches the adapter and the views. refresh
        // marks the current list right away, and the reload marks the new list again when it
        // arrives.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reloadItems();
                refresh();
            }
        });
    }
}
