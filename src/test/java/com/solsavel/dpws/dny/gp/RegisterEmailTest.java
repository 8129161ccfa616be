/*
 * Runs the login dialog's email registration against the server. A verify code is requested, and a
 * wrong code sends the dialog back to its first step with the server's error. The code the server
 * recorded for that email then registers the email and logs it in.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

import standin.SdkServer;

public class RegisterEmailTest extends DialogLoginTest {

    @Test
    public void registeringAnEmailWithTheCodeTheServerSentLogsItIn() throws Exception {
        launch();
        run("SDKLogin", "tap loginDialogRegister", "type regDialogEtEmail mail1@example.com", "tap regDialogBtnVerify");
        String code = SdkServer.verifyCode("mail1@example.com");
        // the send button counts down until another code may be asked for
        TextView verify = app.find("regDialogBtnVerify");
        // The pattern matches only digits followed by a capital S, such as 59S, so the button
        // shows seconds rather than its label.
        assertTrue(verify.getText().toString().matches("\\d+S"));

        // a code other than the one sent takes the dialog back to its first step, with the server's message
        String wrong = code.equals("000000") ? "111111" : "000000";
        run("type regDialogEtVerifyCode " + wrong, "tap regDialogBtnRegister", "type regDialogEtPassword1 secret1",
                "type regDialogEtPassword2 secret1", "tap regDialogBtnRegister", "tap confirmDialogConfirm");
        assertEquals("*wrong verify code", app.<TextView>find("regDialogTvVerifyError").getText().toString());

        // (the dialog takes one tap in 500 ms)
        run("type regDialogEtVerifyCode " + code, "tap regDialogBtnRegister", "wait 500", "tap regDialogBtnRegister");
        assertEquals("mail1@example.com", SdkServer.account(loggedIn()).email);
    }
}
