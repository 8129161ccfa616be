/*
 * Holds the currency, amount and receipt text of one Google purchase as plain fields with getters
 * and setters; the amount is stored as a long and returned as a double.
 */
package com.torrevan.logic.pay.billing;

public class GoogleReceipt {
    private String currency; // 币种
    private long moneyActual; // 钱
    private String receipt; // 收据

    public String getCurrency() {
        return currency;
    }

    public double getMoneyActual() {
        return moneyActual;
    }

    public String getReceipt() {
        return receipt;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setMoneyActual(long moneyActual) {
        this.moneyActual = moneyActual;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }
}
