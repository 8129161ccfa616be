// Stand-in for the efs crash/performance reporting SDK (internal com.efs.sdk.base.core.f.a): how one upload is sent
// (b: gzip the body) and what came back (c).
package com.efs.sdk.base.core.f;

import com.efs.sdk.base.http.HttpResponse;

public class a {
    public boolean b;
    public HttpResponse c;
}
