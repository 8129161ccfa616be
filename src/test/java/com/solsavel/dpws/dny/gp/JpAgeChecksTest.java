/*
 * Checks the refusals of the JP birth-date form. Empty fields, month 13 and a date in next year
 * each raise a toast, and no pay callback is ever sent.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torrevan.logic.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class JpAgeChecksTest extends JpAgeTest {

    @Test
    public void emptyFieldsAMonthOutside1To12AndAFutureYearAreRefused() throws Exception {
        loginAndPay();
        run("tap jp_legal_agree_btn");
        assertEquals(text(R.string.jp_legal_content_text_null), ShadowToast.getTextOfLatestToast());
        // Year 1990 is acceptable on its own, so this toast comes only from month 13, outside 1 to
        // 12.
        run("type jp_legal_content_text_date_year 1990", "type jp_legal_content_text_date_mouth 13", "tap jp_legal_agree_btn");
        assertEquals(text(R.string.jp_legal_content_text_ilegal), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // the fields were cleared, and the year after this one is refused as well
        run("tap jp_legal_agree_btn");
        assertEquals(text(R.string.jp_legal_content_text_null), ShadowToast.getTextOfLatestToast());
        // The year is read from the current calendar, so the case stays one year ahead whenever
        // the test runs.
        run("type jp_legal_content_text_date_year " + (Calendar.getInstance().get(Calendar.YEAR) + 1),
                "type jp_legal_content_text_date_mouth 1", "tap jp_legal_agree_btn");
        assertEquals(text(R.string.jp_legal_content_text_ilegal), ShadowToast.getTextOfLatestToast());
        assertNull(sent("_SDKPayCallback"));
    }

    /**
     * Reads the string resource from the test application, so the expected text follows what the
     * app itself resolves.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
