package com.lorvevia.ergedd;

/**
 * The app hides some of its own strings behind this class. No decoder is written here (project
 * rule): decode hands the input back unchanged, so every hidden string stays empty at run time.
 * Nothing that depends on the hidden text (keys, URLs, log text, some labels) works.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String value) {
        return value;
    }
}
