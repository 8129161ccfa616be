// Stand-in for the efs crash/performance reporting SDK (com.efs.sdk.base.IConfigRefreshAction): supplies the
// reporter's remote settings as a JSON object of string values when they are refreshed.
package com.efs.sdk.base;

public interface IConfigRefreshAction {
    String refresh();
}
