/*
 * Contract for an ad source that fills caller-supplied views with banner or splash ads and reports
 * back through callbacks, with pause, resume and teardown hooks tied to the host's lifecycle.
 */
package com.lorvevia.ergedd.advertisement;

import android.app.Activity;
import android.view.View;

import com.lorvevia.ergedd.base.AdLoadSuccessCallback;
import com.lorvevia.ergedd.base.SplashAdCallback;
import com.lorvevia.ergedd.data.ad.SdkConfigBean;
import com.lorvevia.ergedd.data.ads.UnionBean;

public interface AdInterface {
    void addBannerAdSource(Activity act, SdkConfigBean sdkConfigBean, int i, AdLoadSuccessCallback callback);

    void addSplashAd(Activity act, UnionBean unionBean, View imageview, View skipview, View adtag, int position, SplashAdCallback callback);

    void destroyCurrent();

    void onPause();

    void onResume();

}
