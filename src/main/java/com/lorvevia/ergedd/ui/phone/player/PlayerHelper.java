/*
 * Holds a global enabled switch and three negative video source codes; VideoSource is an
 * annotation dropped at compile time.
 */
package com.lorvevia.ergedd.ui.phone.player;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PlayerHelper {

    public static boolean enabled = true;

    public static final int SOURCE_DEFAULT = -1;
    public static final int SOURCE_NONE = -2;
    public static final int SOURCE_UNKNOWN = -3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface VideoSource {
    }

}
