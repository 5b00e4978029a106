package com.jalnoren.bbmodule.utils.frameworkutils;

/**
 * Reads the game framework's switches: a static boolean field of the build's flags (v1.BuildFlags);
 * a switch the build does not define is off.
 */
public class ReflectFrameworkConstUtil {

    private static final String FLAGS_CLASS = "v1.BuildFlags";

    public static boolean getStaticPropertyB_S(String name) {
        try {
            return Class.forName(FLAGS_CLASS).getField(name).getBoolean(null);
        } catch (Exception e) {
            return false;
        }
    }
}
