/*
 * Extends the system player so that a list of sources plays back to back as one video, reopening
 * the same MediaPlayer for each next source. The methods that map between whole-playback and
 * in-source positions share the source index, the given durations and the switching flag. With a
 * single source, the overrides fall back to the plain system behaviour.
 */
package com.lorvevia.library.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

/**
 * Player that also plays several sources as one video: when a source ends the next one is opened,
 * and positions and the duration count over all of them (durations as given, in ms).
 */
public class ExoVideoPlayer extends SystemVideoPlayer {
    private final Context context;
    private Uri[] uris;
    private long[] durations;
    private Map<String, String> headers;
    private int index;
    /**
     * Surface and screen-on flag are kept so openSource can apply them again after reset().
     */
    private Surface surface;
    private boolean screenOn;
    /**
     * True from opening a source until it is prepared; during that time positions count only the
     * source's offset.
     */
    private boolean switching;

    public ExoVideoPlayer(Context context) {
        super();
        this.context = context;
    }

    @Override
    public String getName() {
        return "exo";
    }

    @Override
    public void setDataSources(Context context, Uri[] uris, long[] durations, Map<String, String> headers) throws IOException {
        // uris must hold at least one entry. durations may be shorter or null, and missing entries
        // count as 0 in offsetOf.
        this.uris = uris;
        this.durations = durations;
        this.headers = headers;
        this.index = 0;
        setDataSource(context, uris[0], headers);
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        super.setSurface(surface);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        this.screenOn = screenOn;
        super.setScreenOnWhilePlaying(screenOn);
    }

    private boolean isMulti() {
        return uris != null && uris.length > 1;
    }

    /**
     * Start of source i in the whole playback.
     */
    private long offsetOf(int i) {
        long offset = 0;
        // Example: durations {10000, 20000, 15000} give offsetOf(2) = 30000 and offsetOf(3) =
        // 45000, the value getDuration returns.
        for (int k = 0; k < i && durations != null && k < durations.length; k++) {
            offset += durations[k];
        }
        return offset;
    }

    @Override
    protected void onSourceCompleted() {
        // Only the last source's end reaches the completion listener; an earlier source's end
        // starts the next source at 0.
        if (isMulti() && index < uris.length - 1) {
            openSource(index + 1, 0, true);
            return;
        }
        super.onSourceCompleted();
    }

    /**
     * Opens source i and seeks to msec in it; the prepared callback is reported only for the
     * first source.
     */
    private void openSource(final int i, final int msec, final boolean play) {
        try {
            switching = true;
            index = i;
            mediaPlayer.reset();
            mediaPlayer.setDataSource(context, uris[i], headers);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setScreenOnWhilePlaying(screenOn);
            mediaPlayer.setOnPreparedListener(mp -> {
                switching = false;
                if (msec > 0) {
                    mp.seekTo(msec);
                }
                if (play) {
                    mp.start();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            switching = false;
            if (onErrorListener != null) {
                // Reported with both codes 0 and the exception text from errorToString.
                onErrorListener.onError(0, 0, PlayerUtils.errorToString(e));
            }
        }
    }

    @Override
    public boolean isPlaying() {
        // Counts as playing during a switch, while the MediaPlayer is reset and preparing.
        return switching || super.isPlaying();
    }

    @Override
    public void seekPlaybackTo(int msec) {
        if (!isMulti() || durations == null) {
            seekTo(msec);
            return;
        }
        int i = 0;
        // With durations {10000, 20000, 15000}, msec 25000 passes offset 10000 but not 30000. So i
        // = 1 and the seek lands 15000 into the second source, which is opened first if it is not
        // the current one.
        while (i < uris.length - 1 && i < durations.length && msec >= offsetOf(i + 1)) {
            i++;
        }
        int inSource = (int) (msec - offsetOf(i));
        if (i == index) {
            seekTo(inSource);
        } else {
            openSource(i, inSource, true);
        }
    }

    @Override
    public int getCurrentPosition() {
        if (!isMulti()) {
            return super.getCurrentPosition();
        }
        return (int) (offsetOf(index) + (switching ? 0 : super.getCurrentPosition()));
    }

    @Override
    public int getDuration() {
        if (!isMulti() || durations == null) {
            return super.getDuration();
        }
        return (int) offsetOf(durations.length);
    }
}
