/*
 * Holds a global enabled flag and negative player status codes, with a source-only State
 * annotation for marking them.
 */
package app.audio;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PlayerConstants {

    public static boolean enabled = true;

    // Status
    public static final int STATE_FAILED = -2;
    public static final int STATE_ERROR = -3;
    public static final int STATE_NONE = -1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

}
