/*
 * Static helpers shared by the login dialogs build the clickable agreement line, wire input fields
 * and format error text. The agreement links open pages through GameCenterManager. Text watchers
 * show a clear icon when a field has text and call back on each edit, while the focus listener
 * swaps backgrounds, resizes a spacer view and scrolls the ScrollView through a delayed smooth
 * scroll. The static softInputShown flag is read by the focus listener, and the validators and the
 * password toggle stand alone.
 */
package login;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.logic.R;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.manager.impl.GameCenterManager;

import util.DensityUtils;

/**
 * 登录 Dialog 共享工具方法
 */
public class LoginDialogHelper {

    public static boolean dialogShowing = false;
    /**
     * Read only by bindFocusListener, and only on Android R and above: while it is true, gaining
     * focus leaves the spacer view's height as it is.
     */
    public static boolean softInputShown = false;

    /* ---------------- 协议文本 ---------------- */

    /**
     * ========== 设置协议文本（隐私政策 + 用户协议） ==========
     * 将协议文字中的「隐私政策」和「用户协议」设置为可点击的 SpannableString，
     * 点击后跳转对应协议网页。
     *
     * @param activity 当前 Activity 上下文
     * @param textView 协议文本展示的 TextView
     */
    public static void setAgreementText(Activity activity, TextView textView) {

        // 获取隐私政策和用户协议的本地化文本
        String privacyText = activity.getString(R.string.privacy_policy);
        // The three pieces are also searched for again below, so the span positions depend on the
        // lead-in text not repeating them.
        String andText = activity.getString(R.string.and);
        String userAgreementText = activity.getString(R.string.user_agreement);

        // 拼接完整协议文本
        String agreement = String.format(
                "%s%s%s%s",
                activity.getString(R.string.i_have_read_and_agree_the),
                privacyText,
                andText,
                userAgreementText
        );

        // 使用 SpannableString 设置可点击文本区域
        SpannableString spanString = new SpannableString(agreement);

        // ---------- 隐私政策区域 ----------
        int privacyStart = agreement.indexOf(privacyText);
        // indexOf finds the first match, which cannot be -1 because the text was formatted into
        // agreement. If the lead-in were 29 chars and the privacy text 14, the span covers 29 to
        // 43.
        int privacyEnd = privacyStart + privacyText.length();

        // If the user agreement wording also appears earlier, in the lead-in or inside the privacy
        // text, this span would attach to that earlier spot instead.
        int agreementStart = agreement.indexOf(userAgreementText);
        int agreementEnd = agreementStart + userAgreementText.length();

        // ---------- 构建点击事件（隐私政策） ----------
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 打开隐私协议网页
                openWebPage(activity, Global.userPrivacyAgreementUrl);
            }

            // super applies the default link colour and underline first, so the colour and
            // underline set after it win.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#F29947")); // 文本颜色
                ds.setUnderlineText(false); // 无下划线
            }
        };

        // ---------- 构建点击事件（用户协议） ----------
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 打开用户协议网页
                openWebPage(activity, Global.userAgreementUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#F29947"));
                ds.setUnderlineText(false);
            }
        };

        // ---------- 设置点击区域 ----------
        spanString.setSpan(privacySpan, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(userAgreementSpan, agreementStart, agreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // ---------- 应用到 TextView ----------
        textView.setText(spanString);
        // Without a LinkMovementMethod the TextView does not pass touches to ClickableSpans, and
        // the links would do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance()); // 启用点击事件
        textView.setHighlightColor(Color.TRANSPARENT); // 移除点击背景高亮色
    }

    /** 打开协议网页 */
    public static void openWebPage(Activity activity, String url) {
        // Both agreement spans come through here, so any change to how agreement pages open
        // belongs in this one method.
        GameCenterManager.getInstance().gotoWebManagerCenter(activity, url);
    }

    /* ---------------- 输入框基础 ---------------- */

    public static void bindInputWatcher(
            EditText editText,
            ImageView ivClear,
            Runnable onValidChange) {
        // Each call adds a new watcher, so binding the same field twice runs the callback twice
        // per edit.
        editText.setHintTextColor(Color.parseColor("#cccccc"));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the field is non-empty, and GONE gives its
                // space back to the layout.
                if (s.toString().length() > 0)
                    ivClear.setVisibility(View.VISIBLE);
                else
                    ivClear.setVisibility(View.GONE);
                // Runs after every edit, including one that empties the field, so the caller can
                // recheck its state at each change.
                onValidChange.run();
            }
        });
    }

    /**
     * Same as bindInputWatcher, except that the visibility toggle icon is shown once at bind time
     * and the watcher never hides it.
     */
    public static void bindInputWatcherWithVisibleView(
            EditText editText,
            ImageView ivClear,
            ImageView ivVisible,
            Runnable onValidChange) {
        ivVisible.setVisibility(View.VISIBLE);
        editText.setHintTextColor(Color.parseColor("#cccccc"));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0)
                    ivClear.setVisibility(View.VISIBLE);
                else
                    ivClear.setVisibility(View.GONE);

                onValidChange.run();
            }
        });
    }

    /**
     * On focus gain, the label is styled orange, the optional spacer view is grown and the scroll
     * view moves the field up. On focus loss, all of this is undone and the scroll returns to the
     * top. textView and view may be null, but sc may not.
     */
    public static void bindFocusListener(final Activity activity, final EditText editText, final TextView textView, final ScrollView sc, View view) {
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                editText.setBackground(activity.getResources().getDrawable(R.drawable.edf_login_dialog_edittext_focus_bg));
                // The floating label is shown only if it already holds text, so an empty label
                // stays hidden.
                if (null != textView && !TextUtils.isEmpty(textView.getText().toString())) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setTextSize(12);
                    textView.setTextColor(Color.parseColor("#F29947"));
                }
                // 获取控件在窗口内的位置
                int[] location = new int[2];
                // Window coordinates are used, so y includes everything above the dialog, not just
                // the offset within the ScrollView.
                editText.getLocationInWindow(location);
                int x = location[0];
                int y = location[1];

                LogUtils.i("EDF_SDK", "sc.postDelayed x= " + x);
                LogUtils.i("EDF_SDK", "sc.postDelayed y= " + y);
                LogUtils.i("EDF_SDK", "sc.postDelayed editText height= " + editText.getHeight());
                LogUtils.i("EDF_SDK", "sc.postDelayed height= " + sc.getHeight());
                LogUtils.i("EDF_SDK", "sc.postDelayed getScrollY= " + sc.getScrollY());

                // LayoutParams heights are in pixels, so the spacer becomes 400 px on focus and 40
                // px on blur, whatever the density.
                int height = 400;
                if (null != view) {
                    // On R and above, the spacer is grown only while softInputShown is false.
                    // Below R it is grown on every focus.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (!softInputShown) {
                            ViewGroup.LayoutParams params = view.getLayoutParams();
                            params.height = height;
                        }
                    } else {
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        params.height = height;
                    }
                }
                // Scroll so the field sits about one field height plus 20 dp above where it is.
                // With scrollY 0, y 600, height 120 and density 3, 20 dp is 60 px, so the offset
                // is 600 - 120 - 60 = 420.
                final int offset = sc.getScrollY() + y - editText.getHeight() - DensityUtils.dpToPx(activity, 20);
                scrollToOffset(sc, offset);
            } else {
                editText.setBackground(activity.getResources().getDrawable(R.drawable.edf_login_dialog_edittext_bg));
                if (null != textView) {
                    textView.setVisibility(View.INVISIBLE);
                    textView.setTextSize(8);
                }
                if (null != view) {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    params.height = 40;
                }
                // Any blur scrolls back to the top, even when focus is only moving to another
                // field.
                scrollToOffset(sc, 0);
            }
        });
    }

    /* ---------------- 文本显示 ---------------- */

    public static void showErrorText(TextView tvError, String msg) {
        // Errors get a leading asterisk, red text and 12 sp size.
        tvError.setText("*" + msg);
        tvError.setVisibility(View.VISIBLE);
        tvError.setTextColor(Color.parseColor("#ff0000"));
        tvError.setTextSize(12);
    }

    /**
     * Hints use the same format as errors but in the orange link colour.
     */
    public static void showHintText(TextView tvError, String msg) {
        // An empty or null message leaves whatever the view already shows.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        tvError.setText("*" + msg);
        tvError.setVisibility(View.VISIBLE);
        tvError.setTextColor(Color.parseColor("#F29947"));
        tvError.setTextSize(12);
    }

    /**
     * INVISIBLE keeps the view's space, so the layout does not jump. Size 8 matches the blurred
     * label style in bindFocusListener.
     */
    public static void resetTextView(TextView tvError) {
        tvError.setText("");
        tvError.setVisibility(View.INVISIBLE);
        tvError.setTextSize(8);
    }

    /* ---------------- 校验工具 ---------------- */

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidUsername(String input) {
        // The length must be 6 to 20 inclusive. "a12345" passes, while "1abcde" fails the
        // first-letter rule. Character.isLetter also accepts non-Latin letters such as CJK
        // characters.
        if (input == null || input.length() < 6 || input.length() > 20)
            return false;
        // 首字符必须是字母
        if (!Character.isLetter(input.charAt(0)))
            return false;
        // 只允许字母或数字
        for (int i = 1; i < input.length(); i++) {
            if (!Character.isLetterOrDigit(input.charAt(i)))
                return false;
        }
        return true;
    }

    /** 检测是 6~20 位字母数字字符串 */
    public static boolean isAlphanumeric(String input) {
        // Like isValidUsername but without the first-character rule, so "123456" passes. Null or
        // an out-of-range length returns false.
        if (input == null || input.length() < 6 || input.length() > 20)
            return false;
        for (char c : input.toCharArray()) {
            if (!Character.isLetterOrDigit(c))
                return false;
        }
        return true;
    }

    /**
     * The icon always shows the new state: an open eye when the text is visible and a closed eye
     * when it is masked.
     */
    public static void togglePasswordVisibility(final EditText editText, ImageView imageView) {
        // TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_VISIBLE_PASSWORD is the same value
        // set in the else branch, so an equal check means the password is visible now and gets
        // masked. Any other input type counts as masked and switches to visible.
        if (editText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            imageView.setImageResource(R.drawable.edf_login_dialog_pwd_eye_close);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            imageView.setImageResource(R.drawable.edf_login_dialog_pwd_eye_open);
        }
    }

    /**
     * Only configuration.screenHeightDp is returned. The DisplayMetrics values are computed just
     * for the log, for example 2400 px / 2.75 ≈ 873 dp.
     */
    public static float getScreenHeightDp(Activity activity) {
        Configuration configuration = activity.getResources().getConfiguration();
        // 获取当前窗口的dp宽度
        float screenWidthDp = configuration.screenWidthDp;
        // 获取当前窗口的dp高度
        float screenHeightDp = configuration.screenHeightDp;

        LogUtils.i("screenWidthDp = " + screenWidthDp);
        LogUtils.i("screenHeightDp = " + screenHeightDp);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        float density = displayMetrics.density;
        float widthDp = widthPixels / density;
        float heightDp = heightPixels / density;

        LogUtils.i("widthDp = " + widthDp);
        LogUtils.i("heightDp = " + heightDp);

        return screenHeightDp;
    }

    /**
     * A null scroll view is ignored. Each call posts its own runnable 300 ms later and none is
     * cancelled, so quick focus changes run their scrolls in posting order, and the last one
     * decides the final position.
     */
    public static void smoothScrollDelayed(final ScrollView scrollView, final int offsetPx) {
        if (scrollView != null) {
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 平滑移动到指定像素位置
                    scrollView.smoothScrollTo(0, offsetPx);
                }
            }, 300); // 延迟 300ms
        }
    }

    /** 延迟平滑移动到指定 y 坐标 */
    public static void scrollToOffset(ScrollView sc, int offset) {
        // Every scroll in this helper goes through here, so the 300 ms delay and smooth animation
        // apply to all of them.
        smoothScrollDelayed(sc, offset);
    }

}
