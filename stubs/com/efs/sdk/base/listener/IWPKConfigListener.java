// Stand-in for the efs crash/performance reporting SDK (com.efs.sdk.base.listener.IWPKConfigListener): told the
// settings after each refresh.
package com.efs.sdk.base.listener;

import java.util.Map;

public interface IWPKConfigListener {
    void onChange(Map<String, String> config);
}
