// Stand-in for the efs crash/performance reporting SDK (com.efs.sdk.base.processor.action.ILogEncryptAction):
// encrypts a log's bytes with the app secret before it leaves the reporter.
package com.efs.sdk.base.processor.action;

public interface ILogEncryptAction {
    byte[] encrypt(String secret, byte[] data);
}
