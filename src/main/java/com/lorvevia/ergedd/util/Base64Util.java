package com.lorvevia.ergedd.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 text.
 */
public class Base64Util {

    /** Decodes Base64 (also URL-safe, with or without padding) into UTF-8 text; null on bad input. */
    public static String base64Decode(String value) {
        if (value == null) {
            return null;
        }
        try {
            String normal = value.replace('-', '+').replace('_', '/');
            return new String(Base64.decode(normal, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
