// Stand-in for the efs crash/performance reporting SDK (com.efs.sdk.base.protocol.ILogProtocol): one log the app
// reports (a crash, a performance sample, ...). Its text is its toString().
package com.efs.sdk.base.protocol;

public interface ILogProtocol {
    String getLogType();
}
