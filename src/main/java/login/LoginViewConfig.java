/*
 * Maps a login type string to the view id, alternate view id, button shape id, text color and icon
 * id used to draw that login option, and converts between dp and pixels. The constructor stores
 * the type and at once derives all five fields from it, and the getters just return them. The two
 * converters are static and share no state with the rest of the class.
 */
package login;

import android.content.Context;

public class LoginViewConfig {
    /**
     * Hex color string, either white or black, chosen per login type.
     */
    public String textColor;
    public String loginViewId = null;
    /**
     * Same as loginViewId except for CUSTOMER, ACCOUNT, OTHER, APPLE and unmatched types, which
     * get a different alternate id.
     */
    public String loginViewAltId = null;
    public String btnShapeId = null;
    public String iconId = null;
    public String loginType;

    /**
     * loginType must be non-null, since applyLoginType calls equals on it and would throw a
     * NullPointerException.
     */
    public LoginViewConfig(String loginType) {
        this.loginType = loginType;
        applyLoginType();
    }

    public String getTextColor() {
        return textColor;
    }

    public String getIconId() {
        return iconId;
    }

    public String getLoginViewAltId() {
        return loginViewAltId;
    }

    /**
     * Every branch assigns all five fields, so calling this again after changing loginType fully
     * replaces the old values. Matching is exact and case-sensitive, so "google" falls through to
     * the last branch. The method is final, so a subclass cannot change what the constructor runs.
     */
    public final void applyLoginType() {
        if (loginType.equals("VISITOR") || loginType.equals("GUEST")) {
            loginViewId = "login_view_tourist";
            loginViewAltId = "login_view_tourist";
            btnShapeId = "login_btn_shape_guest";
            textColor = "#ffffff";
            iconId = "edf_login_dialog_fast_icon";
        } else  if (loginType.equals("GOOGLE")) {
            loginViewId = "login_view_google";
            loginViewAltId = "login_view_google";
            btnShapeId = "login_btn_shape_google";
            textColor = "#000000";
            iconId = "edf_login_dialog_google_icon";
        } else if (loginType.equals("FACEBOOK")) {
            loginViewId = "login_view_facebook";
            loginViewAltId = "login_view_facebook";
            btnShapeId = "login_btn_shape_facebook";
            textColor = "#ffffff";
            iconId = "edf_login_dialog_facebook_icon";
        } else if (loginType.equals("CUSTOMER") || loginType.equals("ACCOUNT")) {
            loginViewId = "login_view_password";
            loginViewAltId = "login_view_password_view";
            btnShapeId = "login_btn_shape_account";
            textColor = "#ffffff";
            iconId = "edf_login_dialog_account_icon";
        } else if (loginType.equals("HUAWEI")) {
            loginViewId = "login_view_huawei";
            loginViewAltId = "login_view_huawei";
            btnShapeId = "login_btn_shape_huawei";
            textColor = "#000000";
            iconId = "edf_login_dialog_huawei_icon";
        } else if (loginType.equals("OTHER")) {
            loginViewId = "login_other";
            loginViewAltId = "login_view_other_login";
            btnShapeId = "login_btn_shape_account";
            textColor = "#ffffff";
            iconId = "edf_login_dialog_other_icon";
        }else if (loginType.equals("APPLE")) {
            loginViewId = "login_other";
            loginViewAltId = "login_view_other_login";
            btnShapeId = "login_btn_shape_account";
            textColor = "#ffffff";
            iconId = "edf_login_dialog_apple_icon";
        } else if (loginType.equals("LINE")) {
            loginViewId = "login_view_line";
            loginViewAltId = "login_view_line";
            btnShapeId = "login_btn_shape_line";
            textColor = "#FFFFFF";
            iconId = "edf_login_dialog_line_icon";
        }else if (loginType.equals("TWITTER")) {
            loginViewId = "login_view_twitter";
            loginViewAltId = "login_view_twitter";
            btnShapeId = "login_btn_shape_twitter";
            textColor = "#FFFFFF";
            iconId = "edf_login_dialog_twitter_icon";
        } else if (loginType.equals("GOOGLE_WEB")) {
            loginViewId = "login_view_google";
            loginViewAltId = "login_view_google";
            btnShapeId = "login_btn_shape_google";
            textColor = "#000000";
            iconId = "edf_login_dialog_google_icon";
        }else if (loginType.equals("DMM")) {
            loginViewId = "login_view_dmm";
            loginViewAltId = "login_view_dmm";
            btnShapeId = "login_btn_shape_dmm";
            textColor = "#ffffff";
            iconId = "edf_login_dialog_dmm_icon";
        }else if (loginType.equals("EMAIL")) {
            loginViewId = "login_view_email";
            loginViewAltId = "login_view_email";
            btnShapeId = "login_btn_shape_email";
            textColor = "#ffffff";
            iconId = "edf_login_dialog_email_icon";
        }else if (loginType.equals("GOOGLE_CREDENTIAL")) {
            loginViewId = "login_view_google";
            loginViewAltId = "login_view_google";
            btnShapeId = "login_btn_shape_google";
            textColor = "#000000";
            iconId = "edf_login_dialog_google_icon";
        } else {
            loginViewId = "login_other";
            loginViewAltId = "login_view_other_login";
            btnShapeId = "login_btn_shape_account";
            textColor = "#ffffff";
            iconId = "edf_login_dialog_more_icon";
        }
    }

    public String getLoginViewId() {
        return loginViewId;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getBtnShapeId() {
        return btnShapeId;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dpValue) {
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Rounds to the nearest integer by adding 0.5 before truncating: with density 2.75, 10
            // dp gives 27.5 + 0.5 = 28.0, so 28 px.
            return (int) (dpValue * scale + 0.5f);
        } catch (Exception e) {
        }
        // Reached only when reading the density throws, such as with a null context; the dp value
        // is then returned truncated, as if the density were 1.
        return (int) dpValue;
    }

    // 像素--》dp
    public static int pxToDp(Context context, float pxValue) {
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Inverse of dpToPx with the same rounding: 28 px at density 2.75 gives 10.18 + 0.5,
            // truncated to 10.
            return (int) (pxValue / scale + 0.5f);
        } catch (Exception e) {
        }
        // Same fallback: the pixel value truncated.
        return (int) pxValue;
    }
}
