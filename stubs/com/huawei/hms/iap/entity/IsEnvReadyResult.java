package com.huawei.hms.iap.entity;

/**
 * Stand-in for HMS IAP's IsEnvReadyResult: the answer that the IAP environment is ready.
 */
public class IsEnvReadyResult {
}
