/*
 * Collects, once per call and from an activity, the CPU name, the OpenGL ES version and the real
 * screen size. It keeps them in a static map under "cpu", "gpu" and "screen", and hands the same
 * three strings to an optional listener. getHardwareInfo returns that map afterwards, so it
 * answers null until initHardwareInfo has run.
 */
package com.tormerel.jtlyanalyticsV2.utils.hardware;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;

/**
 * 采集 cpu、gpu(OpenGL ES 版本)与屏幕分辨率，供统计事件附带
 */
public class HardwareInfoTools {
    private static HashMap<String, String> hardwareInfo;

    public interface HardwareInfoListener {
        void onHardwareInfoGet(String cpu, String gpu, String screen);
    }

    public static void initHardwareInfo(Activity activity, HardwareInfoListener listener) {
        String cpu = getCpuName();
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // getGlEsVersion gives a string such as "3.2", which becomes "OpenGL ES 3.2".
        String gpu = "OpenGL ES " + am.getDeviceConfigurationInfo().getGlEsVersion();
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics includes the system bars, so the size is the full panel rather than the
        // app window.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // 例如 "1080*2400"
        String screen = dm.widthPixels + "*" + dm.heightPixels;

        HashMap<String, String> map = new HashMap<>();
        map.put("cpu", cpu);
        map.put("gpu", gpu);
        map.put("screen", screen);
        // The map is filled before it is published, so a reader never sees a partial one; a later
        // call replaces it whole.
        hardwareInfo = map;
        if (listener != null) {
            listener.onHardwareInfoGet(cpu, gpu, screen);
        }
    }

    /**
     * initHardwareInfo 之前为 null
     */
    public static HashMap<String, String> getHardwareInfo() {
        return hardwareInfo;
    }

    /**
     * 采集不持有界面或 GL 资源，前后台切换时无需处理
     */
    public static void onActvityResume() {
    }

    public static void onActivityPause() {
    }

    /**
     * /proc/cpuinfo 的 Hardware(ARM) 或 model name(x86) 行，读不到时用 Build.HARDWARE
     */
    private static String getCpuName() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("Hardware") || line.startsWith("model name")) {
                        // The first matching line wins, and its text after the colon is used:
                        // "Hardware\t: XYZ" gives "XYZ".
                        return line.substring(line.indexOf(':') + 1).trim();
                    }
                }
            } finally {
                // The finally closes the reader on the early return as well as on an exception.
                reader.close();
            }
        } catch (Exception e) {
            // 使用 Build.HARDWARE
        }
        // Reached when the file cannot be read or has no matching line.
        return Build.HARDWARE;
    }
}
