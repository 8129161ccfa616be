/*
 * Writes a screenshot into a temp PNG, sends the ShareImage command, answers the image picker with
 * that file, and expects the share callback to report 1.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

/** Share: the picked image goes to the share dialog, and the game hears the share went through. */
public class ShareImageTest extends AppTest {

    @Test
    public void pickedImageIsShared() throws Exception {
        launch();
        File image = File.createTempFile("share", ".png");
        run("shot " + image, "ShareImage picture", "pick " + image);
        assertEquals("1", sent("_SDKShareCallBack"));
    }
}
