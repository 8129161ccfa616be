/*
 * Holds one payable item's details as a plain mutable value object. The constructor fills the
 * identifiers, price, currency, title and description, and getters and setters expose every field
 * with no validation or conversion. The five display-related fields are not set by the
 * constructor, so they stay null or zero until a caller assigns them.
 */
package com.torrevan.logic.pay;

public class FeePointDetail {

    private String feepointId;

    private String productId;

    /**
     * price and priceCents are separate fields, and no code here derives one from the other, so
     * setting one leaves the other unchanged.
     */
    private long price;

    private String currency;

    private String title;

    private String description;

    private long priceCents;

    private String type;

    private String priceDollars;

    private String symbol;

    private String showPrice;

    /**
     * Stores the arguments as given, nulls included, while priceCents stays 0 and type,
     * priceDollars, symbol and showPrice stay null.
     */
    public FeePointDetail(String feepointId, String productId, long price, String currency, String title, String description) {
        super();
        this.feepointId = feepointId;
        this.productId = productId;
        this.price = price;
        this.currency = currency;
        this.title = title;
        this.description = description;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public String getFeepointId() {
        return feepointId;
    }

    public long getPrice() {
        return price;
    }

    public long getPriceCents() {
        return priceCents;
    }

    public String getPriceDollars() {
        return priceDollars;
    }

    public String getProductId() {
        return productId;
    }

    public String getShowPrice() {
        return showPrice;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFeepointId(String feepointId) {
        this.feepointId = feepointId;
    }

    /**
     * Changes only price, so priceCents, priceDollars and showPrice keep whatever values they
     * already held.
     */
    public void setPrice(long price) {
        this.price = price;
    }

    public void setPriceCents(long priceCents) {
        this.priceCents = priceCents;
    }

    public void setPriceDollars(String priceDollars) {
        this.priceDollars = priceDollars;
    }

    public void setShowPrice(String showPrice) {
        this.showPrice = showPrice;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

}
