/*
 * Wraps one MediaRecorder that records the microphone into a file. getInstanse returns a new
 * object, and setOutputFile has to come before prepare, which creates and configures the recorder.
 * After that the order is start, stop, release. start, stop and release do nothing before prepare
 * or after release.
 */
package com.jalnoren.bbmodule.plugin.record.third;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * Records the microphone into a file (AAC in an MPEG-4 file when compressed, else AMR).
 */
public class ExtAudioRecorder {

    private final boolean compressed;
    private MediaRecorder recorder;
    private String outputFile;

    private ExtAudioRecorder(boolean compressed) {
        this.compressed = compressed;
    }

    public static ExtAudioRecorder getInstanse(boolean compressed) {
        return new ExtAudioRecorder(compressed);
    }

    public void setOutputFile(String path) {
        this.outputFile = path;
    }

    /** Sets the recorder up; IllegalStateException when the file cannot be prepared. */
    public void prepare() {
        // Each prepare builds a new MediaRecorder; the format and encoder must be set in this
        // order, after the audio source.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        if (compressed) {
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        } else {
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        }
        // The path given by setOutputFile is used here, so it has to be set before prepare.
        recorder.setOutputFile(outputFile);
        try {
            recorder.prepare();
        } catch (IOException e) {
            // The checked IOException is rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    public void start() {
        if (recorder != null) {
            recorder.start();
        }
    }

    public void stop() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stopped before any audio was recorded
            }
        }
    }

    public void release() {
        if (recorder != null) {
            recorder.release();
            // Clearing the field turns later start, stop and release calls into no-ops, and
            // prepare can then build a new recorder.
            recorder = null;
        }
    }
}
