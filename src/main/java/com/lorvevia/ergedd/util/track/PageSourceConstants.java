/*
 * Keeps two static source strings that any code in the app process can read or overwrite.
 */
package com.lorvevia.ergedd.util.track;

public class PageSourceConstants {
    private static final String AUDIO_SOURCE_KEY = "audio_source_key";
    private static final String AUDIO_RC_KEY = "audio_rc_key";
    public static String AUDIO_SOURCE = "";
    public static String VIDEO_SOURCE = "";
}
