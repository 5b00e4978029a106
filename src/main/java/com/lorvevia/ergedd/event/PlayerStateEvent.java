package com.lorvevia.ergedd.event;

import android.graphics.Bitmap;

/**
 * A command to the audio service, or a state it reports, as a code: 1 play, 2 pause, 3 previous,
 * 4 next, 5 play at index, 6 resume, 7 stop, 8 ask for the state, 9 new cover bitmap, 10 play
 * mode, 11 stop the service. Subscribers read the code as what, state, type, action or status.
 */
public class PlayerStateEvent {

    public static final int WHAT_COVER = 9;

    public final int what;
    public final int state;
    public final int type;
    public final int action;
    public final int status;
    public final int index;
    public final int mode;
    public final Bitmap bitmap;

    public PlayerStateEvent(int what) {
        this(what, 0, 0, 0, null);
    }

    public PlayerStateEvent(int what, int mode) {
        this(what, 0, mode, 0, null);
    }

    public PlayerStateEvent(int what, int index, int mode, int status) {
        this(what, index, mode, status, null);
    }

    /** The cover of the playing audio was loaded. */
    public PlayerStateEvent(Bitmap bitmap) {
        this(WHAT_COVER, 0, 0, 0, bitmap);
    }

    private PlayerStateEvent(int what, int index, int mode, int status, Bitmap bitmap) {
        this.what = what;
        this.state = what;
        this.type = what;
        this.action = what;
        this.status = what;
        this.index = index;
        this.mode = mode;
        this.bitmap = bitmap;
    }
}
