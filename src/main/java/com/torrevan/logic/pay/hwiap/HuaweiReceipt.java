/*
 * Plain mutable holder for a receipt: a currency string, an actual amount held as a long, and the
 * receipt text, each read and written through its own getter and setter.
 */
package com.torrevan.logic.pay.hwiap;

public class HuaweiReceipt {
    private String currency;
    /**
     * Kept as a whole-number long, not a floating value; the unit is not fixed here.
     */
    private long moneyActual;
    private String receipt;

    public String getCurrency() {
        return currency;
    }

    public long getMoneyActual() {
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
