/*
 * Builds a non-cancelable alert from a type code, a message and a callback; the type only decides
 * which buttons appear. With EXIT_GAME_TOURIST_TIME_TIP the player gets two choices. The other
 * three codes, and any unknown code, produce a single exit button.
 */
package com.tormerel.jtlyanalyticsV2.addiction.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 防沉迷提示：提醒类型可去实名或继续游戏，其它类型只能退出游戏
 */
public class RatingWarnDialog extends AlertDialog {
    public static final int EXIT_GAME_TOURIST_TIMEOUT = 1;
    public static final int EXIT_GAME_TOURIST_TIME_TIP = 2;
    public static final int EXIT_GAME_NOAGE_TIMEOUT = 3;
    public static final int EXIT_GAME_NOAGE_TIME_LIMIT = 4;

    public interface WarnCallBackInterface {
        void toreal();

        void cancel();
    }

    public RatingWarnDialog(Activity activity, int type, String tips, final WarnCallBackInterface callBack) {
        super(activity);
        setMessage(tips);
        // Back presses and outside taps cannot close the dialog, so every dismissal goes through
        // one of the button callbacks.
        setCancelable(false);
        if (type == EXIT_GAME_TOURIST_TIME_TIP) {
            setButton(BUTTON_POSITIVE, "Verify identity", new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callBack.toreal();
                }
            });
            setButton(BUTTON_NEGATIVE, "Continue", new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callBack.cancel();
                }
            });
        } else {
            // The exit button calls cancel, the same callback method as Continue. The caller must
            // track the type it passed to tell the two apart.
            setButton(BUTTON_POSITIVE, "Exit game", new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callBack.cancel();
                }
            });
        }
    }
}
