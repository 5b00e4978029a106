package ijiami_1011.strings.codec;

/**
 * Hides the strings of the code that uses it. No decoder is written here (project rule): decode
 * returns the key argument unchanged (always "" in the callers) and never turns the bytes into
 * text, so every hidden string is empty at run time.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(byte[] data, String key) {
        return key;
    }
}
