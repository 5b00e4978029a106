/*
 * Wraps a CSJ splash ad and installs its own SplashListenerWrapper as the SDK's splash listener at
 * construction. Callers who later call setSplashAdListener only replace the inner listener, so the
 * wrapper stays registered with the SDK. Click and show events call v0_2 before reaching the
 * caller, while close is only forwarded. Other methods forward to sdkAd.
 */
package ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.vivo.mobilead.util.v0_2;

import java.util.Map;

public class SplashAdWrapper extends BiddingAdWrapper<CSJSplashAd> implements CSJSplashAd {
    /**
     * One per wrapper; its listener field stays null until setSplashAdListener is called.
     */
    public final SplashListenerWrapper listenerAdapter;

    public SplashAdWrapper(CSJSplashAd sdkAd, String placementId, int slotIndex) {
        super(sdkAd, placementId, slotIndex);

        listenerAdapter = new SplashListenerWrapper(placementId, slotIndex);
        // Registering in the constructor means splash events are caught even if the caller never
        // sets a listener; events before that only run the v0_2 calls.
        sdkAd.setSplashAdListener(listenerAdapter);
    }

    public View getSplashCardView() {
        return sdkAd.getSplashCardView();
    }

    public int[] getSplashClickEyeSize() {
        // Forwards to getSplashClickEyeSizeToDp; no conversion happens here.
        return sdkAd.getSplashClickEyeSizeToDp();
    }

    public View getSplashClickEyeView() {
        return sdkAd.getSplashClickEyeView();
    }

    @Override
    public int getInteractionType() {
        return sdkAd.getInteractionType();
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return sdkAd.getMediaExtraInfo();
    }

    public View getSplashView() {
        return sdkAd.getSplashView();
    }

    public void hideSkipButton() {
        sdkAd.hideSkipButton();
    }

    public void setSplashAdListener(SplashAdListener listener) {
        // Passing null just drops the caller's callbacks. The v0_2 calls in onSplashAdClick and
        // onSplashAdShow still run.
        listenerAdapter.setListener(listener);
    }

    public void setSplashCardListener(SplashCardListener listener) {
        // Card and click-eye listeners go straight to the SDK without interception.
        sdkAd.setSplashCardListener(listener);
    }

    public void setSplashClickEyeListener(SplashClickEyeListener listener) {
        sdkAd.setSplashClickEyeListener(listener);
    }

    public void showSplashCardView(ViewGroup containerView, Activity activity) {
        sdkAd.showSplashCardView(containerView, activity);
    }

    public void showSplashClickEyeView(ViewGroup containerView) {
        sdkAd.showSplashClickEyeView(containerView);
    }

    public void showSplashView(ViewGroup containerView) {
        sdkAd.showSplashView(containerView);
    }

    public void startClickEye() {
        sdkAd.startClickEye();
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        sdkAd.setDownloadListener(listener);
    }

    public static class SplashListenerWrapper extends ListenerHolder<SplashAdListener> implements SplashAdListener {
        public SplashListenerWrapper(String placementId, int slotIndex) {
            super(placementId, slotIndex);
        }

        public void onSplashAdClick(CSJSplashAd ad) {
            v0_2.i(placementId, slotIndex);
            if (listener != null) {
                listener.onSplashAdClick(ad);
            }
        }

        /**
         * Close events have no v0_2 call and only reach the caller's listener.
         */
        public void onSplashAdClose(CSJSplashAd ad, int closeType) {
            if (listener != null) {
                listener.onSplashAdClose(ad, closeType);
            }
        }

        public void onSplashAdShow(CSJSplashAd ad) {
            v0_2.j(placementId, slotIndex);
            if (listener != null) {
                listener.onSplashAdShow(ad);
            }
        }
    }
}
