package com.huawei.hmf.tasks;

/**
 * Stand-in for Huawei HMF's OnFailureListener: called with the exception a task failed with.
 */
public interface OnFailureListener {
    void onFailure(Exception e);
}
