// Stand-in for the efs crash/performance reporting SDK (com.efs.sdk.base.listener.IWPKLogListener): told of each
// log the app sends.
package com.efs.sdk.base.listener;

import com.efs.sdk.base.protocol.ILogProtocol;

public interface IWPKLogListener {
    void onLogGenerate(ILogProtocol log);
}
