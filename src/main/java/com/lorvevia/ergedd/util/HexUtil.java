/*
 * Maps bytes to lowercase hex text; null gives an empty string.
 */
package com.lorvevia.ergedd.util;

/**
 * Hex text of bytes.
 */
public class HexUtil {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /** Two lowercase hex digits per byte. */
    public static String encodeHexStr(byte[] data) {
        if (data == null) {
            return "";
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask drops the sign bits that >> 4 copies from a negative byte, so (byte)0xAB
            // gives "ab" and never a negative index.
            out[i * 2] = DIGITS[(data[i] >> 4) & 0x0f];
            out[i * 2 + 1] = DIGITS[data[i] & 0x0f];
        }
        return new String(out);
    }
}
