/*
 * Adds a roleName to the standard pay line and checks that PayManager's pre-order bean holds it,
 * along with the serverName s1 from pay.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torrevan.logic.manager.impl.PayManager;

import org.junit.Test;

public class PayRoleTest extends PayJobTest {

    @Test
    public void thePreOrderCarriesTheGamesRoleAndServerNames() throws Exception {
        startAndLogin("tap tourist_notice_refuse_btn");
        run(pay("gem_60", 1, 160).replace("\"roleId\":\"r1\",", "\"roleId\":\"r1\",\"roleName\":\"hero1\","));
        // Gson turns the bean into a tree, so its fields are read by their JSON names.
        JsonObject order = new Gson().toJsonTree(PayManager.preOrderParamBean).getAsJsonObject();
        assertEquals("hero1", order.get("roleName").getAsString());
        assertEquals("s1", order.get("serverName").getAsString());
    }
}
