/*
 * Drives a countdown on a verification-code button, showing the remaining seconds and keeping it
 * unclickable until the countdown ends, then restoring the get-code label.
 */
package dalvinix;

import android.os.CountDownTimer;
import android.widget.Button;

import com.torrevan.baselib.utils.GetResUtils;

public class VerifyCodeTimer {
    public Button button;
    public CountDownTimer timer;

    public VerifyCodeTimer(Button button) {
        this.button = button;
    }

    public void startCountdown(long startMillis, long interval) {
        // Cancelling first means a restarted countdown leaves only one timer writing to the
        // button.
        this.cancelCountdown();
        this.timer = new CountDownTimer(startMillis, interval) {
            public void onTick(long millisUntilFinished) {
                VerifyCodeTimer.this.button.setClickable(false);
                // Integer division floors the seconds; for example 59,500ms remaining shows 59S.
                VerifyCodeTimer.this.button.setText(millisUntilFinished / 1000L + "S");
            }

            public void onFinish() {
                VerifyCodeTimer.this.button.setClickable(true);
                VerifyCodeTimer.this.button.setText(GetResUtils.getString(VerifyCodeTimer.this.button.getContext(), "dialog_login_register_get_code"));
            }
        };
        this.timer.start();
    }

    public void cancelCountdown() {
        if (this.timer != null) {
            // CountDownTimer.cancel does not call onFinish, so the button keeps its last countdown
            // text and stays unclickable.
            this.timer.cancel();
            this.timer = null;
        }

    }
}
