/*
 * Holds the alert dialogs shown for particular server answers, here a logout notice built from a
 * ResultBean and a callback.
 */
package com.torrevan.baselib.https.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.utils.GetResUtils;

/**
 * Dialogs HttpManger shows for server answers.
 */
public class TipsDialogs {

    /**
     * The session has ended (code 1101): shows the server's message; confirming tells the logout
     * listener, which logs the game out.
     */
    public static class LogoutTipsDialog extends AlertDialog {

        public LogoutTipsDialog(Activity activity, final ResultBean resultBean, final IGameCallBack<String> logoutListener) {
            super(activity);
            setMessage(resultBean.getMsg());
            // Not cancelable, so neither back nor an outside tap dismisses it, and the user has to
            // confirm.
            setCancelable(false);
            setButton(BUTTON_POSITIVE, GetResUtils.getString(activity, "base_confirm"), new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (logoutListener != null) {
                        // The server message is passed on as the success value; with a null
                        // listener the button only closes the dialog.
                        logoutListener.onSuccess(resultBean.getMsg());
                    }
                }
            });
        }
    }
}
