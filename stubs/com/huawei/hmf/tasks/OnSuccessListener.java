package com.huawei.hmf.tasks;

/**
 * Stand-in for Huawei HMF's OnSuccessListener: called with a task's result.
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
