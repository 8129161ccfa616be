/*
 * Gives the app a per-install identifier. On first use a random UUID is written to INSTALLATION in
 * the private files directory, and every later call, in this process or a later one, reads it
 * back. The value is cached in a static field after the first read, so the file is touched at most
 * once per process. I/O failures surface as an unchecked RuntimeException.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 本地UUID：首次使用时生成并写入应用私有目录的 INSTALLATION 文件，卸载前保持不变
 */
public class Installation {
    private static final String INSTALLATION = "INSTALLATION";
    private static String sID = null;

    /**
     * Synchronized so that two threads cannot both see no file and write different UUIDs.
     */
    public static synchronized String id(Context context) {
        if (sID == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                if (!installation.exists()) {
                    writeInstallationFile(installation);
                }
                // The file is read back even right after writing it, so the cached value is always
                // exactly what the file holds.
                sID = readInstallationFile(installation);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return sID;
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // The whole file is the id; a 36-character UUID gives a 36-byte array.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        out.write(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
        out.close();
    }
}
