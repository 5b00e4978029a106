package com.lorvevia.ergedd.util;

/**
 * Loads the native libraries of the ijk player once; isSoLoaded tells whether they are there.
 */
public class IjkHelper {

    public static volatile boolean isSoLoaded;

    public static synchronized void loadIjkSoLibrary() {
        if (isSoLoaded) {
            return;
        }
        try {
            System.loadLibrary("ijkffmpeg");
            System.loadLibrary("ijksdl");
            System.loadLibrary("ijkplayer");
            isSoLoaded = true;
        } catch (Throwable t) {
            isSoLoaded = false;
        }
    }
}
