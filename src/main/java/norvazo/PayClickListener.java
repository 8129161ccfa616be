/*
 * Starts a repeat purchase when a row's pay label is tapped. After showing loading, it drops taps
 * that arrive within 1500 ms of the last accepted one, stores the item in
 * RepurchaseDialog.currentItem and sends a reorder request whose reply goes to PayOrderCallback.
 */
package norvazo;

import android.view.View;

import app.net.api.HwApiClient;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.login.bean.response.RepurchaseItem;
import com.torrevan.logic.pay.billing.GooglePayChannel;

public class PayClickListener  implements View.OnClickListener {

    public final RepurchaseAdapter adapter;
    public final RepurchaseAdapter.ViewHolder holder;
    public final RepurchaseItem item;


    public PayClickListener(RepurchaseAdapter adapter, RepurchaseAdapter.ViewHolder holder, RepurchaseItem item) {
        this.adapter = adapter;

        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        //调用支付，跳转google钱包支付
        LoadingHelper.showLoading(adapter.activity);

        holder.payText.setTextColor(GetResUtils.getColor(adapter.activity, "repurchase_paid"));
        long clickTime = System.currentTimeMillis();
        // The timestamp is kept on the adapter, so all rows share one window: taps at 10000 and
        // 11200 ms differ by 1200, so the second one returns here.
        if((clickTime - RepurchaseAdapter.getLastClickTime(adapter)) < 1500){
            LogUtils.i("LoginActivity", "防重复点击生效");
            return;
        }
        RepurchaseAdapter.setLastClickTime(adapter, clickTime);
        RepurchaseDialog.currentItem = item;
        HwApiClient.getInstance().reorder(adapter.activity, item.getId(), GooglePayChannel.CHANNEL_CODE, new PayOrderCallback(this));
    }
}
