/*
 * Plays a fixed set of five raw clips through one shared SoundPool limited to a single stream.
 * initResource builds the pool and starts loading every clip, recording resource id to sample id
 * in resourceMap. The load listener counts completions. play starts a clip at once when that count
 * has reached the map size, or else parks it in onAllAudioLoaded to run when it does.
 * releaseResource frees the pool and resets the count so a later initResource reloads.
 */
package com.lorvevia.ergedd.util;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import com.lorvevia.ergedd.R;

import java.util.HashMap;

import v1.AppContextHolder;

public class SoundTool {

    /**
     * Null until initResource and again after releaseResource; play and stop do nothing while it
     * is null.
     */
    private static SoundPool instance;
    /**
     * Stream id returned by the last play call. play pauses it before starting another clip, so
     * one clip sounds at a time.
     */
    private static int currentPlayIngSoundId;
    /**
     * Maps raw resource id to sample id. Entries stay after release and are overwritten when the
     * pool is rebuilt, so the size stays five.
     */
    private static HashMap<Integer, Integer> resourceMap = new HashMap<>();
    private static int loadCompleteCount;
    private static Runnable onAllAudioLoaded;

    private SoundTool() {
    }

    private static SoundPool createSoundPool() {
        SoundPool soundPool = null;
        try {
            SoundPool.Builder builder = new SoundPool.Builder();
            // 同时支持流数量
            int maxStream = 1;
            builder.setMaxStreams(maxStream);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
            // load returns a sample id at once while decoding goes on in the background, so play
            // waits on the completion counter before using any id.
            int soundId1 = soundPool.load(AppContextHolder.getContext(), R.raw.rest, 1);
            resourceMap.put(R.raw.rest, soundId1);
            int soundId2 = soundPool.load(AppContextHolder.getContext(), R.raw.sleep, 1);
            resourceMap.put(R.raw.sleep, soundId2);
            int soundId3 = soundPool.load(AppContextHolder.getContext(), R.raw.pravicy, 1);
            resourceMap.put(R.raw.pravicy, soundId3);
            int soundId4 = soundPool.load(AppContextHolder.getContext(), R.raw.warn_level_1, 1);
            resourceMap.put(R.raw.warn_level_1, soundId4);
            int soundId5 = soundPool.load(AppContextHolder.getContext(), R.raw.warn_level_2, 1);
            resourceMap.put(R.raw.warn_level_2, soundId5);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Every completion is counted whatever its status. The parked callback runs
                    // once the count reaches the number of mapped clips, and again on any later
                    // completion.
                    loadCompleteCount++;
                    if (loadCompleteCount >= resourceMap.size() && onAllAudioLoaded != null) {
                        onAllAudioLoaded.run();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return soundPool;
    }

    public static void initResource() {
        instance = createSoundPool();
    }

    /**
     * Pauses the current stream, then plays the clip once at full volume on both channels at
     * normal rate. An unmapped resource id plays nothing. While clips are still loading, only the
     * latest request is kept.
     */
    public static void play(final int resourceId) {
        if (instance == null) {
            return;
        }
        instance.pause(currentPlayIngSoundId);
        final Integer soundId = resourceMap.get(resourceId);
        if (soundId != null) {
            if(loadCompleteCount >= resourceMap.size()) {
                currentPlayIngSoundId = instance.play(soundId, 1, 1, 0, 0, 1);
            } else {
                onAllAudioLoaded = new Runnable() {
                    @Override
                    public void run() {
                        currentPlayIngSoundId = instance.play(soundId, 1, 1, 0, 0, 1);
                    }
                };
            }
        }

    }

    public static void releaseResource() {
        if (instance != null) {
            if (currentPlayIngSoundId >= 0) {
                instance.stop(currentPlayIngSoundId);
            }
            instance.release();
            instance = null;
            // Resetting the counter makes play wait again for the next pool's loads after
            // initResource.
            loadCompleteCount = 0;
        }
    }

    public static void stop() {
        try {
            if (instance == null) {
                return;
            }
            // Any exception from pausing or stopping is caught and ignored.
            instance.pause(currentPlayIngSoundId);
            instance.stop(currentPlayIngSoundId);
        } catch (Exception e) {

        }
    }
}
