package com.lorvevia.sdk.impl.ad.extras;

import com.lorvevia.sdk.interfaces.STTAdExtras;

/**
 * Extras of an ad that has none.
 */
public class EmptyAdExtrasProvider {

    public static STTAdExtras get() {
        return STTAdExtras.EMPTY;
    }
}
