/*
 * Every request body built on this class carries a CommonBean taken from DeviceUtils when the
 * object is created.
 */
package com.torrevan.baselib.data;

import com.torrevan.baselib.https.bean.CommonBean;
import com.torrevan.baselib.utils.DeviceUtils;

/**
 * Base of the request bodies. Carries the "common" object, which HttpManger's captcha retry
 * fills with the requestLimit answer before sending the body again.
 */
public class MRequestBase {
    /**
     * Taken once per instance at construction, so a body reflects the device facts as they were
     * when it was built.
     */
    private final CommonBean common = DeviceUtils.getCommonBean();
}
