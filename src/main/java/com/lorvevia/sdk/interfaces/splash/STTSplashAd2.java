/*
 * Races several splash code ids at once and gives the client a single controller, favouring the
 * first id in the array. load starts one STTSplashAd per id, each with its own listener that
 * shares the outer adController and fristAdController fields and one error counter. The first id
 * to load is reported to the client. If that is not the first id, the client gets a proxy
 * controller that may hold off showing for 300 ms so the first id can still win. An error reaches
 * the client only after every id has failed, and recycle releases every inner splash ad.
 */
package com.lorvevia.sdk.interfaces.splash;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorvevia.sdk.base.util.HandlerUtils;
import com.lorvevia.sdk.interfaces.STTAdController;
import com.lorvevia.sdk.interfaces.STTAdError;
import com.lorvevia.sdk.interfaces.STTAdExtras;
import com.lorvevia.sdk.interfaces.common.STTBasicAd;

import java.util.concurrent.atomic.AtomicInteger;

public class STTSplashAd2 extends STTBasicAd {
    static final String TAG = "STTSplashAd2";
    static final int DEFAULT_TIMEOUT_MS = 5;
    /**
     * Index 0 is the preferred id and the rest are fallbacks.
     */
    private String[] codeIds;
    /**
     * The id that adController currently belongs to; it is used only in the show log.
     */
    private String loadedCodeId = "";
    private int timeoutMs = 0;
    /**
     * adController is what show uses and is non-null once any id has loaded; fristAdController is
     * set only by an id equal to codeIds[0].
     */
    private STTAdController adController, fristAdController;
    private STTSplashAdListener splashAdListener;
    private STTSplashAd[] sttSplashAds;
    private View skipContainer;
    private FrameLayout.LayoutParams skipContainerLayoutParams;


    public STTSplashAd2(String[] codeIdList, STTSplashAdListener splashAdListener) {
        this(codeIdList, DEFAULT_TIMEOUT_MS, splashAdListener);
    }

    public STTSplashAd2(String[] codeIdList, STTSplashAdListener splashAdListener, View skipContainer, FrameLayout.LayoutParams skipContainerLayoutParams) {
        this(codeIdList, DEFAULT_TIMEOUT_MS, splashAdListener, skipContainer, skipContainerLayoutParams);
    }

    public STTSplashAd2(String[] codeIdList, int timeoutMs, STTSplashAdListener splashAdListener) {
        this(codeIdList, timeoutMs, splashAdListener, null, null);
    }

    public STTSplashAd2(String[] codeIdList, int timeoutMs, STTSplashAdListener splashAdListener, View skipContainer, FrameLayout.LayoutParams skipContainerLayoutParams) {
        this.codeIds = codeIdList;
        this.timeoutMs = timeoutMs;
        this.splashAdListener = splashAdListener;
        this.skipContainer = skipContainer;
        this.skipContainerLayoutParams = skipContainerLayoutParams;
    }

    public void load(Activity activity) {
        // A null or empty array starts no request and never calls the listener.
        if (codeIds != null && codeIds.length > 0) {
            final int codeIdLen = codeIds.length;
            final String frist = codeIds[0];
            sttSplashAds = new STTSplashAd[codeIds.length];
            // One counter shared by all per-id listeners and updated with atomic operations.
            final AtomicInteger errorCount = new AtomicInteger(0);
            for (int i = 0; i < codeIds.length; i++) {
                final String codeId = codeIds[i];
                Log.i(TAG, "index = " + i + " , load codeid = " + codeId);
                STTSplashAdExtListenerImpl __sttSplashAdExtListenerImpl = new STTSplashAdExtListenerImpl(i, codeId, splashAdListener) {
                    @Override
                    public void onAdError(STTAdError error) {
                        // Report an error only once every code id has failed
                        if (errorCount.get() >= (codeIdLen - 1)) {
                            super.onAdError(new STTAdError(1, "无广告!"));
                            return;
                        }
                        errorCount.incrementAndGet();
                    }

                    @Override
                    public void onAdLoaded(final STTAdController adController, final int index, final String codeId) {
                        // A null adController means this is the first load of the race; only this
                        // load is forwarded to the client.
                        if (STTSplashAd2.this.adController == null) {
                            Log.i(TAG, "codeid = " + codeId + " loaded, cb2client");
                            STTSplashAd2.this.loadedCodeId = codeId;
                            // Ids are compared by value with codeIds[0], so any id equal to it
                            // counts as first.
                            if (!codeId.equals(frist)) {
                                final STTAdController __adController = adController;

                                // The time at which the fallback loaded; the proxy measures from
                                // here to its show call.
                                final long start = System.currentTimeMillis();
                                // Proxy that delays showing briefly, preferring the first code id's controller if it arrives meanwhile
                                STTAdController proxyAdController = new STTAdController() {
                                    @Override
                                    public boolean show() {
                                        // The no-container show always fails through the proxy, so
                                        // show(ViewGroup) is the usable path.
                                        return false;
                                    }

                                    @Override
                                    public boolean show(ViewGroup adContainer) {
                                        final long dur = System.currentTimeMillis() - start;
                                        Log.i(TAG, "show diff = " + dur);
                                        // Example: show called 120 ms after the fallback loaded
                                        // gives dur 120 < 300, so showing waits 300 ms and uses
                                        // the first id's controller if it has arrived by then; at
                                        // 450 ms the fallback shows at once.
                                        if (dur < 300) {
                                            Log.i(TAG, "dly show");
                                            HandlerUtils.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (STTSplashAd2.this.fristAdController != null) {
                                                        Log.i(TAG, "dly fst adctl");
                                                        STTSplashAd2.this.fristAdController.show(adContainer);
                                                    } else {
                                                        Log.i(TAG, "dly oth adctl");
                                                        __adController.show(adContainer);
                                                    }
                                                }
                                            }, 300L);
                                            // True is returned before the delayed show runs, so
                                            // that show's outcome does not affect this result.
                                            return true;
                                        }
                                        return __adController.show(adContainer);
                                    }

                                    @Override
                                    public STTAdExtras getAdExtras() {
                                        return null;
                                    }
                                };
                                Log.i(TAG, "pxy adctrl");
                                // The proxy is stored before the client is told, so a show call
                                // inside the client callback goes through it.
                                STTSplashAd2.this.adController = proxyAdController;
                                super.onAdLoaded(proxyAdController, index, codeId);
                            } else {
                                STTSplashAd2.this.fristAdController = adController;
                                STTSplashAd2.this.adController = adController;
                                super.onAdLoaded(adController, index, codeId);
                            }

                        } else {
                            Log.i(TAG, "other codeid = " + codeId + " loaded");
                            // A late load of the first id replaces adController with no client
                            // callback, so show then uses the first id's controller directly and
                            // bypasses the proxy.
                            if (codeId.equals(frist)) {
                                Log.i(TAG, "set frist");
                                STTSplashAd2.this.loadedCodeId = codeId;
                                STTSplashAd2.this.fristAdController = adController;
                                STTSplashAd2.this.adController = adController;
                            }
                        }
                    }
                };

                // Each inner ad gets the same timeout and skip container as this wrapper.
                STTSplashAd sttSplashAd = new STTSplashAd(codeId, timeoutMs, __sttSplashAdExtListenerImpl, skipContainer, skipContainerLayoutParams);
                sttSplashAds[i] = sttSplashAd;
                sttSplashAd.setDownloadConfirmListener(sttDownloadConfirmListener);
                // All loads start inside this loop without waiting, so results can arrive in any
                // order.
                sttSplashAd.load(activity);
            }
        }
    }


    public boolean show(ViewGroup adContainer) {
        if (this.adController != null && this.adController != STTAdController.EMPTY) {
            Log.i(TAG, "codeid = " + loadedCodeId + " show");
            if (this.adController.show(adContainer)) {
                return true;
            }
        }
        // The code-39 error goes straight to the client listener.
        this.splashAdListener.onAdError(new STTAdError(39, "展示失败"));
        return false;
    }

    @Override
    public boolean recycle() {
        if (sttSplashAds != null && sttSplashAds.length > 0) {
            for (int i = 0; i < sttSplashAds.length; i++) {
                // Every inner splash ad is recycled before the base class recycle runs.
                sttSplashAds[i].recycle();
            }
        }
        return super.recycle();
    }

    @Override
    public boolean isRecycled() {
        return super.isRecycled();
    }
}
