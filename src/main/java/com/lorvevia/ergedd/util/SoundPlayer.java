/*
 * Plays short sound resources through one SoundPool, built on first use, with at most two streams.
 * The first play of a resource only starts loading it and records its sample id; the load-complete
 * listener plays it once it is ready. Later plays call play directly. release drops the pool and
 * forgets every id, so the next play rebuilds the pool and loads the sound again.
 */
package com.lorvevia.ergedd.util;

import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

import v1.AppContextHolder;

/**
 * Short click sounds (raw resources) through one SoundPool: a sound is loaded on its first play
 * and played once loaded.
 */
public class SoundPlayer {

    private static SoundPool soundPool;
    private static final SparseIntArray loaded = new SparseIntArray();

    public static synchronized void init() {
        if (soundPool != null) {
            return;
        }
        soundPool = new SoundPool.Builder()
                .setMaxStreams(2)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                // Status 0 marks a successful load.
                if (status == 0) {
                    pool.play(sampleId, 1, 1, 0, 0, 1);
                }
            }
        });
    }

    public static synchronized void play(int resId) {
        if (soundPool == null) {
            init();
        }
        int soundId = loaded.get(resId, 0);
        // A sample id of 0 is taken to mean the resource is not loaded yet, because SparseIntArray
        // returns the default 0 for a missing key.
        if (soundId == 0) {
            soundId = soundPool.load(AppContextHolder.getContext(), resId, 1);
            loaded.put(resId, soundId);
        } else {
            soundPool.play(soundId, 1, 1, 0, 0, 1);
        }
    }

    public static synchronized void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        loaded.clear();
    }
}
