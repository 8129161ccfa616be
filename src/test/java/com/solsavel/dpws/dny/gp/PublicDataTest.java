/*
 * After launch, checks MainActivity's public data JSON. The uuid matches getUUID and is 36
 * characters long, and the package name and channel sort id are set. The ad id and the OAID are
 * both empty.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class PublicDataTest extends AppTest {

    @Test
    public void publicDataAndIdsComeFromTheAnalyticsLibrary() throws Exception {
        launch();
        JSONObject data = new JSONObject(MainActivity.GetStaticPublicData());
        assertEquals(36, MainActivity.getUUID().length());
        assertEquals(MainActivity.getUUID(), data.getString("uuid"));
        assertEquals("com.solsavel.dpws.dny.gp", data.getString("package_name"));
        assertEquals("1", data.getString("channel_sort_id"));
        // no login yet, so no ad id; the three device ids are always empty
        assertEquals("", MainActivity.getAdId());
        assertEquals("", MainActivity.GetLYSDKOAID());
    }
}
