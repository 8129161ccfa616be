package com.huawei.hms.iap.entity;

import java.util.List;

/**
 * Stand-in for HMS IAP's ProductInfoReq: the product ids whose details are asked for.
 */
public class ProductInfoReq {
    private int priceType;
    private List<String> productIds;

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setProductIds(List<String> productIds) {
        this.productIds = productIds;
    }

    public List<String> getProductIds() {
        return productIds;
    }
}
