// Stand-in for the Babybus sound-recorder library's Blowing_RecognitionTask (not served by any registry): while
// listening is on, reads 16-bit PCM from Blowing_CommonData.recorder and keeps the loudness of each buffer (dB,
// 20*log10 of the RMS amplitude) in Blowing_CommonData.step.
package com.library.sinyee.babybus.soundrecorderlibrary.recorder.blowing;

import android.media.AudioRecord;
import android.os.AsyncTask;

public class Blowing_RecognitionTask extends AsyncTask<Void, Integer, Void> {

    @Override
    protected Void doInBackground(Void... params) {
        short[] buffer = new short[Math.max(256, Blowing_CommonData.bufferSizeInBytes / 2)];
        while (!isCancelled() && Blowing_CommonData.isStartBlowing) {
            AudioRecord recorder = Blowing_CommonData.recorder;
            if (recorder == null) {
                break;
            }
            int read = recorder.read(buffer, 0, buffer.length);
            if (read <= 0) {
                break;
            }
            Blowing_CommonData.step = loudness(buffer, read);
        }
        return null;
    }

    static int loudness(short[] samples, int count) {
        double sum = 0;
        for (int i = 0; i < count; i++) {
            sum += (double) samples[i] * samples[i];
        }
        double rms = Math.sqrt(sum / count);
        return rms < 1 ? 0 : (int) Math.round(20 * Math.log10(rms));
    }
}
