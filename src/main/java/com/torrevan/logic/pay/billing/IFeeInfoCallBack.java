/*
 * Single-method callback that reports a fee point lookup as a status code and a product list.
 */
package com.torrevan.logic.pay.billing;

import java.util.List;

/**
 * Fee point info result: code 0 with the products found, -1 on failure.
 */
public interface IFeeInfoCallBack {
    void infoCallBack(int code, List<ProductInfo> list);
}
