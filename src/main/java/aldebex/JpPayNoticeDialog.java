/*
 * Displays the given HTML notice in a WebView with a single button. Any click routed to this
 * listener closes the dialog. A click on that button also reports code 1006 with the failure
 * string to PayManager's pay listener.
 */
package aldebex;

import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.view.BaseDialog;
import com.torrevan.logic.manager.impl.PayManager;

public class JpPayNoticeDialog extends BaseDialog implements View.OnClickListener {

    public final String noticeText;
    public Button agreeButton;
    public WebView noticeWebView;
    public final Activity activity;

    public JpPayNoticeDialog(Activity activity, String noticeText) {
        super(activity, "JpPayNoticeDialog");
        this.activity = activity;
        this.noticeText = noticeText;
        setLayoutByName("edf_jp_notice_dialog", "edf_jp_notice_dialog");
    }

    @Override
    public void initView() {
        agreeButton = findViewById(GetResUtils.getId(activity, "jp_notice_agree_btn"));
        agreeButton.setOnClickListener(this);
        noticeWebView = findViewById(GetResUtils.getId(activity, "jp_notice_text"));
        WebSettings settings = noticeWebView.getSettings();
        // A text zoom of 100 percent shows the notice text at its authored size.
        settings.setTextZoom(100);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        // Null base and history URLs load the string as a standalone HTML page, read as UTF-8.
        noticeWebView.loadDataWithBaseURL(null, noticeText, "text/html", "utf-8", null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v == agreeButton) {
            PayManager.payCallBackListener.onPayListener(1006, GetResUtils.getString(activity, "pay_result_failed"));
        }
    }
}
