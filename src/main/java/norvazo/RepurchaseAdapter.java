/*
 * Lists repurchase items, binding each row's order id, amount and pay label and attaching a new
 * PayClickListener on every bind. Rows are recycled through a ViewHolder kept as the view tag, and
 * resources are looked up by name. The adapter also holds the last-click time that
 * PayClickListener reads and writes through the static accessors.
 */
package norvazo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.login.bean.response.RepurchaseItem;

import java.util.List;

public class RepurchaseAdapter extends BaseAdapter {
    public List<RepurchaseItem> items;
    public Activity activity ;
    /**
     * Milliseconds of the last accepted pay tap, starting at 0; there is one value for all rows.
     */
    public long lastClickTime;

    public RepurchaseAdapter(Activity activity, List<RepurchaseItem> items) {
        this.items = items;
        this.activity = activity;
    }

    public static long getLastClickTime(RepurchaseAdapter adapter) {
        return adapter.lastClickTime;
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
        // The row position is used as the id, so ids follow position rather than the item.
        return position;
    }

    /**
     * Caches the three row views so that recycled rows skip findViewById.
     */
    public class ViewHolder{
        public TextView orderIdText;
        public TextView priceText;
        public TextView payText;

    }
    public boolean isEmpty(){
        return items.isEmpty();
    }

    public static long setLastClickTime(RepurchaseAdapter adapter, long time) {
        adapter.lastClickTime = time;
        return time;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so a new row is inflated and tagged
        // with a new holder; otherwise the holder saved in the tag is reused.
        if (convertView == null){
            convertView = LayoutInflater.from(activity).inflate(GetResUtils.getLayoutId(activity, "edf_repurchase_item"),parent,false);
            holder = new ViewHolder();
            holder.orderIdText = convertView.findViewById(GetResUtils.getId(activity, "repurchase_item_order"));
            holder.priceText = convertView.findViewById(GetResUtils.getId(activity, "repurchase_item_price"));
            holder.payText = convertView.findViewById(GetResUtils.getId(activity, "edf_item_pay"));
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        RepurchaseItem item = items.get(position);
        holder.orderIdText.setText(item.getDisplayOrderId());
        holder.priceText.setText(item.getAmountStr());
        // Pay status "2" shows the repaid label in the paid colour; any other status, including
        // "3" and null, shows the repay label in light yellow.
        if("2".equals(item.getPayStatus())){
            holder.payText.setText(GetResUtils.getString(activity, "edf_repurchase_repaid"));
            holder.payText.setTextColor(GetResUtils.getColor(activity, "repurchase_paid"));
        }else if("3".equals(item.getPayStatus())){
            holder.payText.setText(GetResUtils.getString(activity, "edf_repurchase_repay"));
            holder.payText.setTextColor(GetResUtils.getColor(activity, "logic_edf_color_light_yellow"));
        }else{
            holder.payText.setText(GetResUtils.getString(activity, "edf_repurchase_repay"));
            holder.payText.setTextColor(GetResUtils.getColor(activity, "logic_edf_color_light_yellow"));
        }
        // The listener is rebound on every getView, so a recycled row's listener points at the
        // current item and holder, not the ones it first showed.
        holder.payText.setOnClickListener(new PayClickListener(this, holder, item));
        return convertView;
    }
}
