/*
 * Immutable value carrying one captcha answer, built by CaptchaSupport from the page's ret code
 * and its ticket and randstr params.
 */
package com.torrevan.baselib.data;

/**
 * The captcha page's answer: ret "0" passed, "2" cancelled; ticket and randstr go back to the
 * server in common.requestLimit.
 */
public class RequestLimit {
    private final String ret;
    private final String ticket;
    private final String randstr;

    /**
     * Any argument may be null: a page answer without "ticket" gives a null ticket.
     */
    public RequestLimit(String ret, String ticket, String randstr) {
        this.ret = ret;
        this.ticket = ticket;
        this.randstr = randstr;
    }

    public String getRet() {
        return ret;
    }

    public String getTicket() {
        return ticket;
    }

    public String getRandstr() {
        return randstr;
    }
}
