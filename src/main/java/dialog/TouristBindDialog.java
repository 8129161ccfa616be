/*
 * Notice for tourist accounts with agree and refuse buttons. It extends the baselib BaseDialog,
 * not the one in the dialog package. The constructor sets the layout by name, initView looks up
 * the views by resource name, and onClick closes the dialog, reports the choice and may store the
 * no-prompt flag. Agree also opens the bind page before the listener is told.
 */
package dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.view.BaseDialog;
import com.torrevan.logic.R;
import com.torrevan.logic.manager.impl.ApiSDKManager;

/**
 * Notice shown to tourist accounts, with agree and refuse buttons. On either choice a checked "no
 * prompt again" box stores a flag in preferences.
 */
public class TouristBindDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Status values passed to StateListener.stateChange.
     */
    public static final int STATE_AGREE = 0;
    public static final int STATE_REFUSE = -1;
    public final Activity mActivity;
    public TextView noticeTxt;
    public CheckBox noPromptCheckBox;
    /**
     * Orientation flag from the caller, read only in initView.
     */
    public final boolean mIsLandScape;
    public final StateListener mListener;
    public Button agreeButton;
    public Button refuseButton;

    public TouristBindDialog(Activity activity, StateListener listener,
                               boolean isLandScape) {
        super(activity, "TouristGuidDialog");
        this.mActivity = activity;
        this.mListener = listener;
        mIsLandScape = isLandScape;
        this.setLayoutByName("edf_tourist_notice_active_dialog", "edf_tourist_notice_active_dialog");
    }

    @Override
    public void initView() {
        // Views are looked up by resource name through GetResUtils, not R.id. If a name is missing
        // from the layout, findViewById returns null and the next call on that view throws.
        refuseButton = findViewById(GetResUtils.getId(mActivity, "tourist_notice_refuse_btn"));
        refuseButton.setOnClickListener(this);
        if (mIsLandScape) {
            refuseButton.setText(R.string.tourist_notice_refuse);
        } else {
            refuseButton.setText(R.string.tourist_notice_refuse);
        }

        agreeButton = findViewById(GetResUtils.getId(mActivity, "tourist_notice_agree_btn"));
        agreeButton.setOnClickListener(this);

        noticeTxt = findViewById(GetResUtils.getId(mActivity, "tourist_notice_text"));
        // The notice text comes from the string resource with the same name as the view.
        noticeTxt.setText(GetResUtils.getString(mActivity, "tourist_notice_text"));

        // onClick reads this box, so it must be found here before any button can be pressed.
        noPromptCheckBox = findViewById(GetResUtils.getId(
                mActivity, "no_prompt_again_checkbox"));

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Every click dismisses the dialog first, before the listener or preferences are touched.
        dismiss();
        // Agree opens the bind page first and then passes STATE_AGREE to the listener.
        if (v == agreeButton) {
            ApiSDKManager.getInstance().gotoBindPage(mActivity);
            mListener.stateChange(STATE_AGREE, "agree");
            // The flag is only ever written as true. An unchecked box never clears a value stored
            // earlier.
            if (noPromptCheckBox.isChecked()) {
                SharedPreferencesUtils.saveValueToXML(mActivity,
                        "TOURIST_BIND_STATE_FILE",
                        "TOURIST_NO_SHOW_PROMPT", true);
            }
        }
        // This is a separate check, not an else, so a click on any other view only dismisses the
        // dialog.
        if (v == refuseButton) {
            mListener.stateChange(STATE_REFUSE, "refuse");
            // Same file and key as the agree branch, so either choice made with the box checked
            // sets the flag.
            if (noPromptCheckBox.isChecked()) {
                SharedPreferencesUtils.saveValueToXML(mActivity,
                        "TOURIST_BIND_STATE_FILE",
                        "TOURIST_NO_SHOW_PROMPT", true);
            }
        }
    }

    /**
     * Receives STATE_AGREE with "agree" or STATE_REFUSE with "refuse", after the dialog has
     * already been dismissed.
     */
    public interface StateListener {
        void stateChange(int status, String message);
    }
}
