/*
 * Plays a raw sound resource through one lazily created single-stream SoundPool. Each call loads
 * the resource and plays the sample once its load finishes, and release frees the pool.
 */
package com.lorvevia.ergedd.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundUtil {
    private static SoundPool mSoundPool;

    private static SoundPool initSoundPool(){
        SoundPool.Builder builder = new SoundPool.Builder();
        // 同时支持流数量
        int maxStream = 1;
        builder.setMaxStreams(maxStream);

        AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
        attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);

        builder.setAudioAttributes(attrBuilder.build());

        return builder.build();

    }

    public static void playSound(Context context,int resourceId) {
        if(mSoundPool == null) {
            mSoundPool = initSoundPool();
        }

        // Every call loads the resource again and gets a new sample id.
        mSoundPool.load(context, resourceId, 1);
        // Replaces any earlier listener. The loaded sampleId is played only on status 0, which
        // means the load succeeded.
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                if (status == 0) {
                    // The pool may be released between the load and this callback; the check skips
                    // playback then.
                    if (mSoundPool != null) {
                        mSoundPool.play(sampleId, 1, 1, 1, 0, 1);
                    }
                }
            }
        });
    }

    public static void release() {
        if(mSoundPool != null) {
            mSoundPool.release();
            // Clearing the field makes the next playSound build a fresh pool.
            mSoundPool = null;
        }
    }
}
