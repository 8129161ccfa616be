/*
 * Builds a tip dialog with an optional title, content and two buttons whose listeners the caller
 * supplies. The title stays hidden until setTitleText is called. After the first layout pass, a
 * one-shot listener measures the content and sets the container height from whether the title
 * shows and whether the content is taller than 25 dp. The dialog's own onClick only keeps a 500 ms
 * debounce time.
 */
package norvazo;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.logic.R;

import dialog.BaseDialog;
import util.DensityUtils;

public class TipDialog extends BaseDialog implements View.OnClickListener {

    public TextView titleText;
    public TextView contentText;
    public Button cancelButton;
    public Button confirmButton;
    public LinearLayout tipLayout;
    /**
     * Time of the last accepted onClick in milliseconds; the starting value of 0 lets the first
     * click through.
     */
    public long lastClickTime = 0;

    public TipDialog(Context context) {
        super(context);
        // initViews runs in the constructor, so every view field is set before any setter can be
        // called.
        initViews();
    }

    public final void initViews() {
        setContentView(R.layout.edf_tip_dialog_notice);
        titleText = findViewById(R.id.dialogTipTitle);
        tipLayout = findViewById(R.id.dialogTip);
        contentText = findViewById(R.id.dialogTipContent);
        cancelButton = findViewById(R.id.dialogTipCancel);
        confirmButton = findViewById(R.id.dialogTipComfirm);
        // The title is hidden by default, which selects the no-title heights unless setTitleText
        // runs before layout.
        titleText.setVisibility(View.GONE);
        contentText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself at once, so sizing happens on the first layout only;
                // later text changes do not resize the box.
                contentText.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int height = contentText.getHeight();
                int width = contentText.getWidth();
                int titleTextVisibility = titleText.getVisibility();
                LogUtils.i("EDF_SDK", "initView width = " + width +"  " + DensityUtils.pxToDp(getContext(), width));
                LogUtils.i("EDF_SDK", "initView height = " + height +"  " + DensityUtils.pxToDp(getContext(), height));
                // dialog height depends on whether the title is shown and on the content height
                if(titleTextVisibility== View.GONE && (DensityUtils.pxToDp(getContext(), height) > 25)){
                    tipLayout.getLayoutParams().height = DensityUtils.dpToPx(getContext(),200f);
                }else if(titleTextVisibility== View.GONE && (DensityUtils.pxToDp(getContext(), height) <= 25)){
                    tipLayout.getLayoutParams().height = DensityUtils.dpToPx(getContext(),170f);
                }else if(titleTextVisibility!= View.GONE && (DensityUtils.pxToDp(getContext(), height) > 25)){
                    tipLayout.getLayoutParams().height = DensityUtils.dpToPx(getContext(),250f);
                }else{
                    tipLayout.getLayoutParams().height = DensityUtils.dpToPx(getContext(),180f);
                }
                LogUtils.i("EDF_SDK", "dialogTip height = " + tipLayout.getLayoutParams().height +" dp=  " + DensityUtils.pxToDp(getContext(),tipLayout.getLayoutParams().height));
            }
        });

    }

    @Override
    public void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        // Clicks less than 500 ms after the last accepted one are dropped; e.g. clicks at 1000
        // then 1300 ms make the second return early.
        if((clickTime - lastClickTime) < 500){
            LogUtils.i("EDF_SDK", "click too fast");
            return;
        }else{
            lastClickTime = clickTime;
        }
    }

    public void setTitleText(String title){
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
    }

    public void setCancelText(String cancel){
        cancelButton.setText(cancel);
    }

    public void setConfirmText(String confirm){
        confirmButton.setText(confirm);
    }

    public void setContentText(String content){
        contentText.setText(content);
        // This sets 200 dp straight away; if layout has not run yet, the listener's first pass
        // replaces it.
        tipLayout.getLayoutParams().height = DensityUtils.dpToPx(getContext(),200f);
    }


    public void setCancelListener(View.OnClickListener listener){
        cancelButton.setOnClickListener(listener);
    }

    public void setConfirmListener(View.OnClickListener listener){
        confirmButton.setOnClickListener(listener);
    }

    public final void reset() {

    }
}
