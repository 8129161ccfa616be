/*
 * Builds and shows drop-down popups that list years and months, and passes the tapped number to a
 * caller's listener. showYearPicker and showMonthPicker store the listener, create their popup on
 * the first call through createYearPopup or createMonthPopup, then show it below the anchor.
 * Creating a popup fills its value list through loadYears or loadMonths and wraps that list in a
 * NumberPickerAdapter. A tap in the list marks that row selected, hands its value to the stored
 * listener and dismisses the popup. resetSelection clears the highlight in whichever adapters
 * exist.
 */
package aldebex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.torrevan.logic.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Process-wide singleton holding one year popup and one month popup for one Activity. Each is built
 * on first use and reused afterwards.
 */
public class DatePickerHelper {

    /**
     * Holds the helper from the last getInstance call; being static, it keeps a reference to that
     * Activity until a call with another Activity replaces it.
     */
    public static DatePickerHelper sInstance;
    public final Activity activity;

    public List<Integer> years;
    public List<Integer> months;

    public NumberPickerAdapter yearAdapter;
    public NumberPickerAdapter monthAdapter;

    public PopupWindow yearPopup;
    public PopupWindow monthPopup;

    /**
     * Replaced on every show call, while the popup and its click handler are built only once, so a
     * tap reports to the listener of the most recent show.
     */
    public OnValueSelectedListener yearListener;
    public OnValueSelectedListener monthListener;

    public DatePickerHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The helper is bound to the Activity of the last call. A call with a different Activity (a new
     * one after a rotation) gets a new helper, with its own popups.
     */
    public static DatePickerHelper getInstance(Activity activity) {
        if (sInstance == null || sInstance.activity != activity) {
            sInstance = new DatePickerHelper(activity);
        }
        return sInstance;
    }

    /**
     * Rebuilds years and replaces yearAdapter and yearPopup. The popup width is taken from the
     * anchor's width at this moment and kept on later shows.
     */
    public final void createYearPopup(View anchor) {
        loadYears();

        View content = LayoutInflater.from(activity)
                .inflate(R.layout.edf_number_picker, null);

        ListView listView = content.findViewById(R.id.lvYears);
        yearAdapter = new NumberPickerAdapter(activity, years);

        listView.setAdapter(yearAdapter);

        // The last argument makes the popup focusable. Together with the background and
        // outside-touchable settings below, a touch outside the popup dismisses it.
        yearPopup = new PopupWindow(
                content,
                anchor.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
        );

        yearPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        yearPopup.setOutsideTouchable(true);
        yearPopup.setFocusable(true);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            yearAdapter.setSelectedPosition(position); // highlight
            // The listener is read at tap time, not at creation. getSelectedValue returns
            // years.get(position) because the position was just set, so position 0 gives the
            // current year.
            yearListener.onValueSelected(
                    yearAdapter.getSelectedValue());
            yearPopup.dismiss();
        });
        yearPopup.setOnDismissListener(() -> {

        });

    }

    /**
     * Fills the list newest first, from the current year Y down to 1900 inclusive. That gives Y -
     * 1899 entries, with the current year at position 0.
     */
    public final void loadYears() {
        years = new ArrayList<>();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int year = currentYear; year >= 1900; year--) {
            years.add(year);
        }
    }

    /**
     * Built the same way as the year popup, over the twelve month values, and it uses the same
     * layout and list id.
     */
    public final void createMonthPopup(View anchor) {
        loadMonths();

        View content = LayoutInflater.from(activity)
                .inflate(R.layout.edf_number_picker, null);

        ListView listView = content.findViewById(R.id.lvYears);
        monthAdapter = new NumberPickerAdapter(activity, months);
        listView.setAdapter(monthAdapter);

        monthPopup = new PopupWindow(
                content,
                anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT,
                true
        );

        monthPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        monthPopup.setOutsideTouchable(true);
        monthPopup.setFocusable(true);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            monthAdapter.setSelectedPosition(position); // highlight
            monthListener.onValueSelected(
                    monthAdapter.getSelectedValue());
            monthPopup.dismiss();
        });
        monthPopup.setOnDismissListener(() -> {

        });
    }


    /**
     * The listener is stored before anything else so that a reused popup reports to this caller.
     * The popup is created only while yearPopup is null, so the year list is computed once per
     * helper.
     */
    public void showYearPicker(View anchor, OnValueSelectedListener listener) {
        this.yearListener = listener;

        if (yearPopup == null) {
            createYearPopup(anchor);
        }

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // Offsets of 0 place the popup directly under the anchor, aligned with its left edge.
        yearPopup.showAsDropDown(anchor,
                0,
                0
        );
    }

    /**
     * Same order as showYearPicker: store the listener, create the popup if it is missing, then
     * show it under the anchor.
     */
    public void showMonthPicker(View anchor, OnValueSelectedListener listener) {
        this.monthListener = listener;

        if (monthPopup == null) {
            createMonthPopup(anchor);
        }

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        monthPopup.showAsDropDown(anchor,
                0,
                0
        );
    }

    /**
     * Position p holds month p + 1, so position 0 is 1 and position 11 is 12.
     */
    public final void loadMonths() {
        months = new ArrayList<>();
        for (int month = 1; month <= 12; month++) {
            months.add(month);
        }
    }

    /**
     * Converts dip to pixels, rounding to nearest by adding 0.5 before truncating: 10 dip at
     * density 2.75 gives 27.5 + 0.5 = 28. If reading the density throws, the dip value is returned
     * truncated.
     */
    public static int dipToPx(Context context, float dip) {
        try {
            float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dip * scale + 0.5f);
        } catch (Exception e) {
            return (int) dip;
        }
    }

    /**
     * Receives the number in the tapped row, either a year or a month number from 1 to 12.
     */
    public interface OnValueSelectedListener {
        void onValueSelected(int value);
    }

    /**
     * Clears highlights only; the popups, lists and listeners are kept. An adapter that has not
     * been created yet is skipped.
     */
    public void resetSelection() {
        if (yearAdapter != null) {
            yearAdapter.clearSelection();
        }
        if (monthAdapter != null) {
            monthAdapter.clearSelection();
        }
    }



}
