package com.lorvevia.ergedd.base;

import com.lorvevia.ergedd.data.ads.UnionBean;

/**
 * Answer of the splash ad request: the ad to show, or none.
 */
public interface AdSplashCallback {
    void success(UnionBean data);

    void failed();
}
