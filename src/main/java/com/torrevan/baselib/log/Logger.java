/*
 * Forwards debug messages to LogUtils.d with the default tag, under the same gate.
 */
package com.torrevan.baselib.log;

/**
 * Short form of LogUtils.d.
 */
public class Logger {
    public static void d(String msg) {
        LogUtils.d(msg);
    }
}
