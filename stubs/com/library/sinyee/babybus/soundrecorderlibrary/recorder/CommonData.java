// Stand-in for the Babybus sound-recorder library's CommonData (not served by any registry): the shared recorder
// state and the recording format (16 kHz mono 16-bit PCM) the app's RecorderUtil reads and sets.
package com.library.sinyee.babybus.soundrecorderlibrary.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;

public final class CommonData {
    public static final int RECORDER_SAMPLERATE = 16000;
    public static final int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;
    public static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    public static AudioRecord recorder;
    public static int bufferSizeInBytes;
    public static boolean isRecording;
    public static boolean isListening;
    public static boolean isRecognizing;
    public static boolean isRecordOk;
    public static boolean manIsTalking;

    private CommonData() {
    }
}
