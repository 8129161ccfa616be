package com.huawei.hms.iap.entity;

import java.util.List;

/**
 * Stand-in for HMS IAP's ProductInfoResult: the asked-for products that the store knows.
 */
public class ProductInfoResult {
    private final List<ProductInfo> productInfoList;

    public ProductInfoResult(List<ProductInfo> productInfoList) {
        this.productInfoList = productInfoList;
    }

    public List<ProductInfo> getProductInfoList() {
        return productInfoList;
    }
}
