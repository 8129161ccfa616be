/*
 * A single-method hook through which the host supplies SLS credentials as JSON text.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

/**
 * 由主工程提供阿里云SLS的STS凭证，返回 {"accessKeyId":..,"accessKeySecret":..,"token":..}
 */
public interface AliyunSLSTokenProxy {
    String getToken();
}
