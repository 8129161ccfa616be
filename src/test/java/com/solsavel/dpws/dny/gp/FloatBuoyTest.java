/*
 * Follows the floating button after login: tapping it open to the center page, dragging it onto
 * the hide area, showing it again on the same instance, and showing it from a thread other than
 * the UI thread.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;

import com.torrevan.logic.floatview.BuoyWebActivity;
import com.torrevan.logic.floatview.DragonControllerView;

import org.junit.Test;

import standin.SdkServer;

public class FloatBuoyTest extends WebTest {

    @Test
    public void floatButtonAfterLoginOpensTheBuoyPageAndHidesOnItsHideArea() throws Exception {
        System.setProperty("standin.announcements", "off");
        launch();
        SdkServer.registerAccount("player10", "secret10");
        login("secret10");
        // The button is attached once the login finishes.
        assertTrue(DragonControllerView.instance.isAttached);

        // after 2 s the button sits half hidden at the edge: a tap brings it back, the next opens it
        run("wait 2500", "tap abc_dragon_icon_hide", "tap abc_dragon_icon");
        assertTrue(app.top() instanceof BuoyWebActivity);
        assertEquals("https://sdkapi.example/userCenter/index.html", page());

        // After back and another 2.5 s, the half-hidden icon is dragged to 160, 465 and the tip
        // that follows is closed.
        run("back", "wait 2500", "drag abc_dragon_icon_hide 160 465", "tap hide_float_tip_close");
        assertEquals(View.GONE, DragonControllerView.instance.getVisibility());

        // shown again while in the window: the same button, with its icon
        DragonControllerView view = DragonControllerView.instance;
        view.show(0, 100);
        run("wait 0");
        assertSame(view, DragonControllerView.instance);
        assertEquals(1, view.getChildCount());
        // show reuses the hidden instance with its single child rather than making a new one.
        assertTrue(view.isAttached);

        // hidden, then shown by a call from another thread: attached once the UI thread has added it
        view.hideDragon();
        DragonControllerView again = DragonControllerView.getInstance(app.top());
        Thread caller = new Thread(() -> {
            Looper.prepare();
            // Looper.prepare gives the thread a looper, which any Handler made there needs; loop
            // is never called.
            again.showDragon(0, 100);
        });
        caller.start();
        caller.join();
        run("wait 0");
        // join makes sure showDragon returned, and wait 0 before the check gives the UI thread its
        // turn to add the view.
        assertTrue(again.isAttached);
    }
}
