/*
 * Links PrivacyAgreementCallback to the privacy dialog. run reads the manager, activity, debug
 * flag and callback from that callback's public fields when it runs, not when it is built, and
 * passes them to showPrivacyDialog together with the stored text.
 */
package com.torrevan.logic.manager.impl;

import com.torrevan.logic.login.bean.response.PrivacyTextBean;

/**
 * Posted to the UI thread by PrivacyAgreementCallback when the server forces the agreement alert:
 * shows the privacy dialog with the request's activity, debug flag and init callback.
 */
public class ForceAlertRunnable implements Runnable {
    public final PrivacyAgreementCallback agreementCallback;
    public final PrivacyTextBean privacyText;

    public ForceAlertRunnable(PrivacyAgreementCallback agreementCallback, PrivacyTextBean privacyText) {
        this.agreementCallback = agreementCallback;
        this.privacyText = privacyText;
    }

    @Override
    public void run() {
        agreementCallback.manager.showPrivacyDialog(agreementCallback.activity, privacyText, agreementCallback.debug, agreementCallback.callBack);
    }
}
