/*
 * Shows a warning to guest users with agree and refuse buttons. The layout is set by name in the
 * constructor, and initView finds the buttons and text by resource name. Any click dismisses the
 * dialog first; then agree opens the bind page through ApiSDKManager, and refuse reports
 * REFUSE_STATE with "refuse" to the listener.
 */
package norvazo;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.BaseDialog;
import com.torrevan.logic.R;
import com.torrevan.logic.manager.impl.ApiSDKManager;

/**
 * @Description : 游客警告
 */
public class TouristNoticeDialog extends BaseDialog implements View.OnClickListener {
    public final TouristNoticeListener listener;
    /**
     * This value is passed to stateChange when the guest refuses; the agree path never calls the
     * listener.
     */
    public static final int REFUSE_STATE = -1;
    public final Activity activity;
    public final boolean switchMode;

    public TouristNoticeDialog(Activity context, TouristNoticeListener listener, boolean switchMode){
        super(context, "TouristGuidDialog");
        this.activity = context;
        this.listener = listener;
        this.switchMode = switchMode;
        setLayoutByName("edf_tourist_notice_dialog", "edf_tourist_notice_dialog");
    }

    @Override
    public void initView() {
        refuseButton = findViewById(GetResUtils.getId(activity, "tourist_notice_refuse_btn"));
        refuseButton.setOnClickListener(this);
        // switchMode only picks the switch label instead of the refuse label; a click on this
        // button still reports REFUSE_STATE.
        if(switchMode){
            refuseButton.setText(R.string.tourist_notice_switch);
        }else {
            refuseButton.setText(R.string.tourist_notice_refuse);
        }
        agreeButton = findViewById(GetResUtils.getId(activity, "tourist_notice_agree_btn"));
        agreeButton.setOnClickListener(this);
        noticeText = findViewById(GetResUtils.getId(activity, "tourist_notice_text"));
        noticeText.setText(GetResUtils.getString(activity, "tourist_notice_text"));
    }
    public Button refuseButton;
    public Button agreeButton;
    public TextView noticeText;

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before acting, so it closes whichever view was clicked.
        dismiss();
        if(v == agreeButton){
            // 跳转绑定界面
            ApiSDKManager.getInstance().gotoBindPage(activity);
        }
        if (v == refuseButton) {
            listener.stateChange(REFUSE_STATE, "refuse");
        }
    }

    public interface TouristNoticeListener{
        void stateChange(int switchState, String extra);
    }
}
