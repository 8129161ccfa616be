/*
 * Asks for a birth year and month before payment, validates them and hands them on to
 * JpLegalConfirmDialog. Tapping the year row or its text opens the shared DatePickerHelper year
 * popup anchored on the year row, and the month row and text do the same with the month popup.
 * Each pick writes its number into the matching text view. On agree, valid input clears the picker
 * highlights, dismisses this dialog and shows the confirm dialog with the same pre-order
 * parameters. Refuse reports code 1006 to PayManager's pay listener.
 */
package aldebex;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.BaseDialog;
import com.torrevan.logic.R;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.logic.pay.PayParams;

import java.util.Calendar;

public class JpLegalNoticeDialog extends BaseDialog {
    public final Activity activity;
    public final PayParams.PreOrderParamBean preOrderParam;

    public JpLegalNoticeDialog(Activity activity, PayParams.PreOrderParamBean preOrderParamBean) {
        super(activity, "JpLegalNoticeDialog");
        this.activity = activity;
        this.preOrderParam = preOrderParamBean;
        setLayoutByName("edf_jp_legal_notice_dialog", "edf_jp_legal_notice_dialog");
    }

    @Override
    public void initView() {
        final TextView yearText = findViewById(GetResUtils.getId(activity, "jp_legal_content_text_date_year"));
        final TextView monthText = findViewById(GetResUtils.getId(activity, "jp_legal_content_text_date_mouth"));

        final LinearLayout llYear = findViewById(GetResUtils.getId(activity, "jp_legal_content_text_date_year_ll"));
        final LinearLayout llMonth = findViewById(GetResUtils.getId(activity, "jp_legal_content_text_date_mouth_ll"));

        llYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getInstance is called on every click, so the helper and its popups are reused
                // while the Activity stays the same. The anchor is always the year row.
                DatePickerHelper.getInstance(activity)
                        .showYearPicker(llYear, new DatePickerHelper.OnValueSelectedListener() {
                            @Override
                            public void onValueSelected(int value) {
                                yearText.setText(String.valueOf(value));
                            }
                        });
            }
        });

        // Does the same as the row click, so tapping the text or the row around it opens the same
        // popup.
        yearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerHelper.getInstance(activity)
                        .showYearPicker(llYear, new DatePickerHelper.OnValueSelectedListener() {
                            @Override
                            public void onValueSelected(int value) {
                                yearText.setText(String.valueOf(value));
                            }
                        });
            }
        });

        // Anchored on the month row like the row click below, so both open the month popup in the
        // same place.
        monthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerHelper.getInstance(activity)
                        .showMonthPicker(llMonth, new DatePickerHelper.OnValueSelectedListener() {
                            @Override
                            public void onValueSelected(int value) {
                                monthText.setText(String.valueOf(value));
                            }
                        });
            }
        });

        llMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerHelper.getInstance(activity)
                        .showMonthPicker(llMonth, new DatePickerHelper.OnValueSelectedListener() {
                            @Override
                            public void onValueSelected(int value) {
                                monthText.setText(String.valueOf(value));
                            }
                        });
            }
        });

        Button btnCancel = findViewById(GetResUtils.getId(activity, "jp_legal_refuse_btn"));
        Button btnConfirm = findViewById(GetResUtils.getId(activity, "jp_legal_agree_btn"));

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Refusing ends the flow: the dialog closes and the pay listener receives code
                // 1006 with the failure string.
                PayManager.payCallBackListener.onPayListener(1006, GetResUtils.getString(activity, "pay_result_failed"));
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim drops surrounding spaces before the digit and range checks, and the trimmed
                // strings are what the confirm dialog receives.
                final String year = yearText.getText().toString().trim();
                final String month = monthText.getText().toString().trim();

                // isDigitsOnly returns true for an empty string, so an empty field passes here and
                // is caught by the isEmpty check below; text such as 19a0 stops here.
                if (!TextUtils.isDigitsOnly(year)) {
                    String error = activity.getString(R.string.jp_legal_content_text_null);
                    ToastUtils.show(activity, error);
                    return;
                }

                if (!TextUtils.isDigitsOnly(month)) {
                    String error = activity.getString(R.string.jp_legal_content_text_null);
                    ToastUtils.show(activity, error);
                    return;
                }

                if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(month)) {
                    Calendar calendar = Calendar.getInstance();
                    int currentYear = calendar.get(Calendar.YEAR);
                    // Valid means a year no later than the current year and a month from 1 to 12;
                    // the year has no lower bound here. With current year Y, Y and 12 pass, while
                    // Y and 13 or Y + 1 and 1 fail.
                    if (Integer.parseInt(year) <= currentYear && Integer.parseInt(month) > 0 && Integer.parseInt(month) <= 12) {
                        // Clears the highlighted rows so the popups open with no selection next
                        // time; the popups themselves stay cached in the helper.
                        DatePickerHelper.getInstance(activity).resetSelection();
                        dismiss();
                        new JpLegalConfirmDialog(activity, year, month, preOrderParam).show();
                    } else {
                        String error = activity.getString(R.string.jp_legal_content_text_ilegal);
                        ToastUtils.show(activity, error);
                        // Both fields are cleared after an out-of-range value, so both must be
                        // picked again, and the dialog stays open.
                        yearText.setText("");
                        monthText.setText("");
                    }
                } else {
                    // One of the fields is empty: only a toast is shown and the dialog stays open.
                    String error = activity.getString(R.string.jp_legal_content_text_null);
                    ToastUtils.show(activity, error);
                }
            }
        });
    }

    @Override
    public void initData() {

    }
}
