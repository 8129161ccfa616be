/*
 * Picks the first row of both pickers and agrees through every dialog, ending with pay callback
 * code 1.
 */
package com.solsavel.dpws.dny.gp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JpAgeConfirmedPayTest extends JpAgeTest {

    /** Born this January (the first row of each picker): the server's limit for under 16 refuses the pack (4420). */
    @Test
    public void confirmedBirthMonthGoesOnToPayAndTheMonthlyLimitNoticeEndsIt() throws Exception {
        loginAndPay();
        // Each picker's item is tapped right after its row opens the picker, so the order of these
        // taps matters.
        run("tap jp_legal_content_text_date_year_ll", "tap edf_number_picker_item_text",
                "tap jp_legal_content_text_date_mouth_ll", "tap edf_number_picker_item_text",
                "tap jp_legal_agree_btn", "tap jp_legal_confirm_agree_btn", "tap jp_notice_agree_btn");
        assertEquals("1", sent("_SDKPayCallback"));
    }
}
