// Stand-in for the efs crash/performance reporting SDK (internal com.efs.sdk.base.core.h.a): sends tasks. There is
// no log service here, so app logs are kept and printed, e.g. "[efs] crash uid=42 {...}" (or their
// encrypted size when the app set an ILogEncryptAction); they are held back until sending opens (b()).
// A file upload (type 2) is really POSTed to its url with the common headers, at once.
package com.efs.sdk.base.core.h;

import com.efs.sdk.base.core.d.a_2;
import com.efs.sdk.base.core.f.b;
import com.efs.sdk.base.http.HttpResponse;
import com.efs.sdk.base.processor.action.ILogEncryptAction;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class a {
    /** Every app log sent, as printed, in order. */
    public static final List<String> sent = new ArrayList<>();

    private final List<b> waiting = new ArrayList<>();
    private boolean open;

    public void a(b task) {
        if (task.type == 2) {
            task.b.c = upload(task);
            return;
        }
        synchronized (this) {
            if (!open) {
                waiting.add(task);
                return;
            }
        }
        keep(task);
    }

    /** Opens sending and sends what was held back. */
    public void b() {
        List<b> held;
        synchronized (this) {
            open = true;
            held = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (b task : held) {
            keep(task);
        }
    }

    private void keep(b task) {
        String text = String.valueOf(task.log);
        ILogEncryptAction encryptAction = a_2.d;
        if (encryptAction != null) {
            text = "(encrypted " + encryptAction.encrypt(a_2.c, text.getBytes(StandardCharsets.UTF_8)).length + " bytes)";
        }
        String line = task.log.getLogType() + " uid=" + a_2.e.mUid + " " + text;
        synchronized (sent) {
            sent.add(line);
        }
        System.out.println("[efs] " + line);
    }

    private HttpResponse upload(b task) {
        HttpResponse response = new HttpResponse();
        for (int i = 0; i < Math.max(1, task.attempts) && !response.succ; i++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(task.url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                if (task.contentType != null) {
                    connection.setRequestProperty("Content-Type", task.contentType);
                }
                for (Map.Entry<String, String> header : com.efs.sdk.base.core.b.b.a_2.a().a.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                byte[] body = task.body == null ? new byte[0] : task.body;
                if (task.b.b) {
                    ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                    GZIPOutputStream gzip = new GZIPOutputStream(zipped);
                    gzip.write(body);
                    gzip.close();
                    body = zipped.toByteArray();
                    connection.setRequestProperty("Content-Encoding", "gzip");
                }
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
                response.code = connection.getResponseCode();
                response.succ = response.code == 200;
                InputStream in = response.succ ? connection.getInputStream() : connection.getErrorStream();
                response.data = in == null ? null : read(in);
            } catch (IOException e) {
                response.succ = false;
                response.data = e.toString();
            }
        }
        System.out.println("[efs] upload " + task.url + " -> " + response);
        return response;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
