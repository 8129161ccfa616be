// Stand-in for the efs crash/performance reporting SDK (internal com.efs.sdk.base.core.f.b): one send task, either an
// app log (made by a(ILogProtocol)) or a file upload to a given url (type 2, sent at once).
package com.efs.sdk.base.core.f;

import com.efs.sdk.base.protocol.ILogProtocol;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class b {
    public final String url;
    public final byte type;
    public final a b = new a();
    public ILogProtocol log;
    /** File to upload. */
    public File d;
    public int attempts = 1;
    public String contentType;
    /** Bytes of the file to send; 0 means the whole file. */
    public int size;
    public byte[] body;

    public b(String url, byte type) {
        this.url = url;
        this.type = type;
    }

    public static b a(ILogProtocol info) {
        b task = new b(null, (byte) 1);
        task.log = info;
        return task;
    }

    public void b(int attempts) {
        this.attempts = attempts;
    }

    public void a(String contentType) {
        this.contentType = contentType;
    }

    public void a(int realSendSize) {
        this.size = realSendSize;
    }

    /** Reads the part of the file to send into body; a missing file leaves body null. */
    public void d() {
        if (d == null || !d.exists()) {
            return;
        }
        int length = size > 0 ? (int) Math.min(size, d.length()) : (int) d.length();
        byte[] bytes = new byte[length];
        try {
            InputStream in = new FileInputStream(d);
            try {
                int read = 0;
                while (read < length) {
                    int n = in.read(bytes, read, length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
            } finally {
                in.close();
            }
            body = bytes;
        } catch (IOException e) {
            body = null;
        }
    }
}
