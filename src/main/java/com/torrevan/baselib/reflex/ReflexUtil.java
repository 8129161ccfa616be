/*
 * Probes for an optional class at run time: Class.forName loads and initializes it, and a missing
 * class gives null instead of an exception.
 */
package com.torrevan.baselib.reflex;

/**
 * Class lookups for optional SDK parts.
 */
public class ReflexUtil {
    /**
     * The class of that name, or null when it is not in the app.
     */
    public static Class getClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
