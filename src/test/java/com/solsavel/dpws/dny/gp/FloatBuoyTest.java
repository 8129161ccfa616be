package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        assertTrue(DragonControllerView.instance.isAttached);

        // after 2 s the button sits half hidden at the edge: a tap brings it back, the next opens it
        run("wait 2500", "tap abc_dragon_icon_hide", "tap abc_dragon_icon");
        assertTrue(app.top() instanceof BuoyWebActivity);
        assertEquals("https://sdkapi.example/userCenter/index.html", page());

        run("back", "wait 2500", "drag abc_dragon_icon_hide 160 465", "tap hide_float_tip_close");
        assertEquals(View.GONE, DragonControllerView.instance.getVisibility());
    }
}
