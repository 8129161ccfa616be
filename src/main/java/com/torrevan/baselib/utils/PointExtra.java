/*
 * Namespace for DataSaveCallBack, an interface with no methods that serves only as a type.
 */
package com.torrevan.baselib.utils;

/**
 * Holder of the callback type CommonUtils.doPointClickData takes.
 */
public class PointExtra {
    public interface DataSaveCallBack {
    }
}
