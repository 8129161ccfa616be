/*
 * Builds a scrollable grid of alternative login icons from LaunchConfig.loginTypes and forwards a
 * chosen login type to the LoginCallback set by the caller. The constructor fills the grid at
 * once, badging the entry equal to lastLoginType, and keeps the agreement CheckBox it was handed
 * from the calling screen. Tapping an icon routes through handleLoginItemClick, which either
 * reports the type directly or first asks for agreement in a ConfirmDialog and ticks the box on
 * confirm; the dialog then dismisses itself.
 */
package dalvinix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.R;
import weldaza.LaunchConfig;
import login.LoginViewConfig;
import norvazo.ConfirmDialog;
import dialog.BaseDialog;
import dialog.LoginDialog;

/**
 * Grid of extra login icons, one per LaunchConfig.loginTypes entry. Logging in needs the agreement
 * box ticked.
 */
public class MoreLoginDialog extends BaseDialog implements View.OnClickListener {
    public ScrollView scrollView;
    public CheckBox agreeCheckBox;
    public String lastLoginType;
    public GridLayout loginItemGrid;
    public int itemCount = 0;
    public boolean disabled = false;
    public ImageView closeButton;
    public LoginDialog.LoginCallback loginCallback;
    public ImageView loginIcon;
    public long lastClickTime = 0L;

    public MoreLoginDialog(Context context, CheckBox agreeCheckBox, String lastLoginType) {
        super(context);
        // lastLoginType must be set before initView, because createItemView calls equals on it for
        // each item, so a null value fails as soon as loginTypes has entries. agreeCheckBox is
        // read only on clicks, so assigning it afterwards works.
        this.lastLoginType = lastLoginType;
        this.initView();
        this.initWindow();
        this.agreeCheckBox = agreeCheckBox;
    }

    private void initView() {
        setContentView(R.layout.edf_login_dialog_more);
        this.closeButton = findViewById(R.id.ivClose);
        this.loginItemGrid = findViewById(R.id.loginDialogLoginOthers);

        this.scrollView = findViewById(R.id.loginDialogLoginOthersScroll);
        // Integer.MIN_VALUE is GridLayout.UNDEFINED, so the grid adds rows as items arrive instead
        // of holding a fixed count.
        this.loginItemGrid.setRowCount(Integer.MIN_VALUE);
        this.closeButton.setOnClickListener(this);
        this.initOthers();
    }

    private void handleLoginItemClick(LoginViewConfig loginItem) {
        if (!this.agreeCheckBox.isChecked()) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this.getActivity(), GetResUtils.getString(this.getContext(), "btn_cancel"));
            // The type is reported only when the user confirms; if the dialog is closed without
            // confirming, the box stays unticked and nothing is reported.
            confirmDialog.setOnConfirmListener(() -> {
                this.agreeCheckBox.setChecked(true);
                if (this.loginCallback != null) {
                    this.loginCallback.onLoginSelected(loginItem.getLoginType());
                }

            });
            confirmDialog.show();
        } else if (this.loginCallback != null) {
            this.loginCallback.onLoginSelected(loginItem.getLoginType());
        }

    }

    private void initOthers() {
        LogUtils.i("EDF", "initOthers = " + LaunchConfig.loginTypes);
        // With null loginTypes, no icons are added and the scroll height stays as laid out.
        if (LaunchConfig.loginTypes != null) {
            // Rows are length/4 rounded up, at 56dp each. For example, 5 items give 2 rows (112dp)
            // and 8 items give 2 rows.
            this.scrollView.getLayoutParams().height = ((LaunchConfig.loginTypes.length + 3) / 4) * LoginViewConfig.dpToPx(this.getContext(), 56.0F);
            // Caps the visible area at four 56dp rows; for example 20 types give 5 rows, clipped
            // to 224dp, and the ScrollView scrolls the rest.
            int maxHeight = LoginViewConfig.dpToPx(this.getContext(), 56.0F) * 4;
            if (this.scrollView.getLayoutParams().height > maxHeight) {
                this.scrollView.getLayoutParams().height = maxHeight;
            }

            for(int i = 0; i < LaunchConfig.loginTypes.length; ++i) {
                LoginViewConfig loginItem = new LoginViewConfig(LaunchConfig.loginTypes[i]);
                LogUtils.i("EDF", "itemText = " + loginItem.getLoginViewId());
                this.addLoginItem(loginItem);
            }
        }

    }

    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - this.lastClickTime < 500L) {
            LogUtils.i("EDF_SDK", "click too fast");
        } else {
            this.lastClickTime = currentTime;
            // Only the close button is wired to this listener here; icon taps use their own
            // listener and are not throttled.
            if (view == this.closeButton) {
                this.dismiss();
            }

        }
    }

    public void setLoginCallback(LoginDialog.LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    private void addLoginItem(LoginViewConfig loginItem) {
        // When disabled is true the item is skipped and itemCount is not incremented, so itemCount
        // counts only icons actually added.
        if (!this.disabled) {
            int iconId = GetResUtils.getDrawableId(this.getContext(), loginItem.getIconId());
            View view = this.createItemView(loginItem, iconId, new View.OnClickListener() {
                public void onClick(View v) {
                    LogUtils.i("EDF", "mThirdPartLoginCallBack = " + MoreLoginDialog.this.loginCallback);
                    // Without a callback a tap does nothing and the dialog stays open; with one,
                    // dismiss runs right after handleLoginItemClick, so any ConfirmDialog it shows
                    // appears as this dialog closes.
                    if (MoreLoginDialog.this.loginCallback != null) {
                        MoreLoginDialog.this.handleLoginItemClick(loginItem);
                        MoreLoginDialog.this.dismiss();
                    }

                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            int margin = 16;
            // Margins of 16dp on the left, right and bottom, none on top, so spacing between rows
            // comes only from the bottom margin.
            params.setMargins(LoginViewConfig.dpToPx(this.getContext(), margin), 0, LoginViewConfig.dpToPx(this.getContext(), margin), LoginViewConfig.dpToPx(this.getContext(), margin));
            params.width = LoginViewConfig.dpToPx(this.getContext(), 44.25F);
            params.height = LoginViewConfig.dpToPx(this.getContext(), 40.0F);
            // The GridLayout params given here become the item's layout params in place of the
            // 40dp square set in createItemView.
            this.loginItemGrid.addView(view, params);
            ++this.itemCount;
        }
    }

    private View createItemView(LoginViewConfig loginItem, int iconId, View.OnClickListener onClickListener) {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.edf_dialog_login_item_view, null);
        LogUtils.i("EDF", "createLoginItemView = " + view);
        RelativeLayout lastLoginLayout = view.findViewById(R.id.edf_login_item_layout_top);
        LogUtils.i("EDF", "lastlogin = " + this.lastLoginType + " itemText.getLoginType() = " + loginItem.getLoginType());
        if (this.lastLoginType.equals(loginItem.getLoginType())) {
            // INVISIBLE still reserves the badge's space, so icons stay aligned.
            lastLoginLayout.setVisibility(View.VISIBLE);
        } else {
            lastLoginLayout.setVisibility(View.INVISIBLE);
        }

        ImageView imageView = view.findViewById(R.id.login_item_icon);
        imageView.setImageResource(iconId);
        imageView.setOnClickListener(onClickListener);
        LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(LoginViewConfig.dpToPx(this.getContext(), 40.0F), LoginViewConfig.dpToPx(this.getContext(), 40.0F));
        view.setLayoutParams(itemLp);
        return view;
    }
}
