/*
 * Base for tests of the login dialog, with helpers that type an account into it and check the
 * login answer the game received.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;

import standin.SdkServer;

/** The dialog login mode: the init answer's logoType 2; no notices before login unless a test adds them. */
public abstract class DialogLoginTest extends AppTest {

    @BeforeClass
    public static void dialogMode() {
        // Runs after AppTest's startServer, since JUnit runs a superclass's @BeforeClass first,
        // and before any test of the subclass.
        System.setProperty("standin.loginType", "2");
        SdkServer.clearAnnouncements();
    }

    /** Account and password typed into the login dialog on screen; the agreement is confirmed. */
    protected void logIn(String account, String password) throws Exception {
        run("type loginDialogAccountName " + account, "type loginDialogAccountPwd " + password,
                "tap loginDialogLogin", "tap confirmDialogConfirm");
    }

    /** The game's last login answer is "1;userId;token;sign;timestamp" with a token the server issued to that user. */
    protected static long loggedIn() {
        String[] answer = sent("_SDKLoginCallback").split(";");
        assertEquals("1", answer[0]);
        assertEquals(Long.parseLong(answer[1]), SdkServer.accountOfToken(answer[2]).userId);
        // For 1;42;tokA;s;t the token must belong to user 42, and 42 is returned; with no login
        // answer, split throws NullPointerException.
        return Long.parseLong(answer[1]);
    }
}
