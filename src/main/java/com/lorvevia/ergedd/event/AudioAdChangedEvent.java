package com.lorvevia.ergedd.event;

import com.lorvevia.ergedd.data.ads.UnionBean;

/**
 * The playing audio item is (or is no longer) an ad.
 */
public class AudioAdChangedEvent {

    public UnionBean ad;
    public boolean isAd;

    public AudioAdChangedEvent(UnionBean ad, boolean isAd) {
        this.ad = ad;
        this.isAd = isAd;
    }
}
