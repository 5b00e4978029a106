package com.lorvevia.sdk.interfaces.feedlist;

import com.lorvevia.sdk.base.ad.AdLifecycle;
import com.lorvevia.sdk.interfaces.STTAdExtras;

/**
 * A loaded ad: it can be released, and carries its extras (material id, image, click address).
 */
public interface STTAdData extends AdLifecycle {
    STTAdExtras getAdExtras();
}
