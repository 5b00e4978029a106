/*
 * Wraps the constructor of AudioFocusRequest.Builder, a class added in API 26; AudioFocusManager
 * calls it only on that level or above.
 */
package com.lorvevia.ergedd.util.focus;

import android.media.AudioFocusRequest;

public final class AudioFocusRequestFactory {

    public static AudioFocusRequest.Builder newFocusRequestBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }
}
