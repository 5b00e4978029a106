// Stand-in for the Babybus sound-recorder library's Blowing_CommonData (not served by any registry): the shared
// state of the "blow into the microphone" listener; step is the last measured loudness in dB (0 when quiet).
package com.library.sinyee.babybus.soundrecorderlibrary.recorder.blowing;

import android.media.AudioRecord;

public final class Blowing_CommonData {
    public static final int RECORDER_SAMPLERATE = 16000;

    public static AudioRecord recorder;
    public static Blowing_RecognitionTask task;
    public static int step;
    public static boolean isStartBlowing;
    public static int bufferSizeInBytes = 8192;

    private Blowing_CommonData() {
    }
}
