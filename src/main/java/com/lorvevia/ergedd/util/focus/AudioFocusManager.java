/*
 * Requests and releases audio focus for one caller and forwards focus changes to an AudioListener.
 * requestAudioFocus lazily fetches the AudioManager and builds one focus-change listener, plus one
 * AudioFocusRequest on API 26 and above. Both are kept in fields and reused on later calls.
 * releaseAudioFocus abandons focus through that same listener or request, so it only acts after
 * requestAudioFocus has run.
 */
package com.lorvevia.ergedd.util.focus;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

public class AudioFocusManager {
    private static final String TAG = "AudioFocusManager";

    private Context mContext;
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;
    private AudioManager mAudioManager;
    private AudioFocusRequest mAudioFocusRequest;

    public AudioFocusManager(Context context) {
        mContext = context;
    }

    /**
     * Returns 0, the value of AudioManager.AUDIOFOCUS_REQUEST_FAILED, when no listener was ever
     * created; otherwise it returns the platform's abandon result.
     */
    public int releaseAudioFocus() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        if (mAudioManager == null || mAudioFocusChangeListener == null) {
            return 0;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
        } else {
            // The request is still null if requestAudioFocus never reached its API 26 path, so
            // there is nothing to abandon.
            if (mAudioFocusRequest != null) {
                return mAudioManager.abandonAudioFocusRequest(mAudioFocusRequest);
            }
            return 0;
        }
    }

    public int requestAudioFocus(AudioListener audioListener) {
        int focusResult = 0;

        if (mAudioManager == null) {
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        // The listener is built once and captures the audioListener of the first call. Later calls
        // that pass a different AudioListener keep notifying the first one.
        if (mAudioFocusChangeListener == null) {
            mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    // Transient or full gain calls onAudioPlay, transient loss calls onAudioPause
                    // and permanent loss calls onAudioStop. Any other change, such as a duckable
                    // transient loss, calls nothing.
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_GAIN:
                            audioListener.onAudioPlay();
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            audioListener.onAudioPause();
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                            audioListener.onAudioStop();
                            break;
                    }
                }
            };
        }

        if (mAudioManager != null) {
            // Below API 26 focus is requested as AUDIOFOCUS_GAIN_TRANSIENT on the music stream,
            // while the API 26 path asks for AUDIOFOCUS_GAIN.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                focusResult = mAudioManager.requestAudioFocus(mAudioFocusChangeListener,
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            } else {
                if (mAudioFocusRequest == null) {
                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                            .build();
                    // Built only on the first call. Because delayed gain is accepted, the request
                    // can return AUDIOFOCUS_REQUEST_DELAYED, and the later grant arrives through
                    // the listener as AUDIOFOCUS_GAIN, which calls onAudioPlay.
                    mAudioFocusRequest = AudioFocusRequestFactory.newFocusRequestBuilder(AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(audioAttributes)
                            .setAcceptsDelayedFocusGain(true)
                            .setOnAudioFocusChangeListener(mAudioFocusChangeListener)
                            .build();
                }
                focusResult = mAudioManager.requestAudioFocus(mAudioFocusRequest);
            }
        }

        return focusResult;
    }

    public interface AudioListener {
        void onAudioPlay();

        void onAudioPause();

        void onAudioStop();
    }
}
