/*
 * Lists integers as text rows in a ListView and highlights one selected row. Row views are
 * recycled through a ViewHolder stored in each view's tag. setSelectedPosition and clearSelection
 * change the selected index and call notifyDataSetChanged, so the visible rows redraw with the new
 * colours. getSelectedValue maps the index back to its integer, or returns -1 when nothing is
 * selected.
 */
package aldebex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrevan.logic.R;

import java.util.List;

public class NumberPickerAdapter extends BaseAdapter {
    public Context context;
    public List<Integer> values;

    // selected position, -1 when nothing is selected
    public int selectedPosition = -1;

    public NumberPickerAdapter(Context context, List<Integer> values) {
        this.context = context;
        // The list is stored as given, and DatePickerHelper builds a fresh list before creating
        // each adapter.
        this.values = values;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means there is no row to recycle, so one is inflated and its label is
        // cached in the tag; otherwise the cached label is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.edf_number_picker_item, parent, false);
            holder = new ViewHolder();
            holder.label = convertView.findViewById(R.id.edf_number_picker_item_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int value = values.get(position);
        holder.label.setText(String.valueOf(value));

        // highlight selected item
        if (position == selectedPosition) {
            holder.label.setTextColor(context.getResources()
                    .getColor(android.R.color.white));
            holder.label.setBackgroundResource(
                    R.drawable.edf_confirm_dialog_confirm_background);
        } else {
            holder.label.setTextColor(context.getResources()
                    .getColor(android.R.color.black));
            holder.label.setBackgroundResource(android.R.color.white);
        }

        return convertView;
    }

    // Selection handling

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Returns -1 when no row is selected or the index is out of range. The lists built by
     * DatePickerHelper hold no negative values, so -1 cannot be mistaken for one of them.
     */
    public int getSelectedValue() {
        if (selectedPosition >= 0 && selectedPosition < values.size()) {
            return values.get(selectedPosition);
        }
        return -1;
    }

    /**
     * Resets to -1 and redraws, so no row stays highlighted.
     */
    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    // View holder

    public static class ViewHolder {
        public TextView label;
    }
}
