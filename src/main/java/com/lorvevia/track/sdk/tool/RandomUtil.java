package com.lorvevia.track.sdk.tool;

import java.security.SecureRandom;

/**
 * Random identifiers for the statistics.
 */
public class RandomUtil {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** A string of length random decimal digits. */
    public static String generateNumber2(int length) {
        StringBuilder sb = new StringBuilder(Math.max(0, length));
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
