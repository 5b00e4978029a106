/*
 * Wraps a native SDK ad so it can be handed out as a TTNativeAd while its interaction callbacks
 * are intercepted. Most methods forward straight to sdkAd. Each registerViewForInteraction
 * overload swaps the caller's listener for a NativeInteractionListenerWrapper built from this ad's
 * placementId and slotIndex, which calls v0_2 on click, creative click and show and then passes
 * the event on. Bidding reports come from BiddingAdWrapper.
 */
package ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.DownloadStatusController;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.v0_2;

import java.util.List;
import java.util.Map;

public class NativeAdWrapper extends BiddingAdWrapper<TTNativeAd> implements TTNativeAd {

    public NativeAdWrapper(TTNativeAd sdkAd, String placementId, int slotIndex) {
        super(sdkAd, placementId, slotIndex);
    }

    @Override
    public void render() {
        sdkAd.render();
    }

    @Override
    public void destroy() {
        sdkAd.destroy();
    }

    @Override
    public List<TTImage> getImageList() {
        return sdkAd.getImageList();
    }

    public void setEasyPlayWidgetListener(TTNativeAd.EasyPlayWidgetListener listener) {
        sdkAd.setEasyPlayWidgetListener(listener);
    }

    public void setPlacementId(String pid) {
    }

    @Override
    public Bitmap getAdLogo() {
        return sdkAd.getAdLogo();
    }

    @Override
    public View getAdView() {
        return sdkAd.getAdView();
    }

    @Override
    public int getAppCommentNum() {
        return sdkAd.getAppCommentNum();
    }

    @Override
    public int getAppScore() {
        return sdkAd.getAppScore();
    }

    @Override
    public int getAppSize() {
        return sdkAd.getAppSize();
    }

    @Override
    public String getButtonText() {
        return sdkAd.getButtonText();
    }

    @Override
    public ComplianceInfo getComplianceInfo() {
        return sdkAd.getComplianceInfo();
    }

    @Override
    public String getDescription() {
        return sdkAd.getDescription();
    }

    @Override
    public TTAdDislike getDislikeDialog(Activity activity) {
        // Overloaded by parameter type with the getDislikeDialog that takes a
        // TTDislikeDialogAbstract further down.
        return sdkAd.getDislikeDialog(activity);
    }

    @Override
    public DislikeInfo getDislikeInfo() {
        return sdkAd.getDislikeInfo();
    }

    @Override
    public DownloadStatusController getDownloadStatusController() {
        return sdkAd.getDownloadStatusController();
    }

    @Override
    public TTImage getIcon() {
        return sdkAd.getIcon();
    }

    @Override
    public int getImageMode() {
        return sdkAd.getImageMode();
    }

    @Override
    public int getInteractionType() {
        return sdkAd.getInteractionType();
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return sdkAd.getMediaExtraInfo();
    }

    @Override
    public String getSource() {
        return sdkAd.getSource();
    }

    @Override
    public String getTitle() {
        return sdkAd.getTitle();
    }

    @Nullable
    @Override
    public TTImage getVideoCoverImage() {
        return sdkAd.getVideoCoverImage();
    }

    @Override
    public void setActivityForDownloadApp(@NonNull Activity activity) {
        sdkAd.setActivityForDownloadApp(activity);
    }

    @Override
    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        sdkAd.setDislikeDialog(dialog);
    }

    @Override
    public void setExpressRenderListener(TTNativeAd.ExpressRenderListener listener) {
        sdkAd.setExpressRenderListener(listener);
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        sdkAd.setDownloadListener(listener);
    }

    @Override
    public void registerViewForInteraction(@NonNull ViewGroup container,
                                           @NonNull View clickView,
                                           AdInteractionListener listener) {
        // A new wrapper is created on every call, so registering views again installs a second
        // wrapper rather than reusing the first; a null caller listener is accepted and then only
        // the v0_2 calls run.
        sdkAd.registerViewForInteraction(container, clickView, new NativeInteractionListenerWrapper(listener, placementId, slotIndex));
    }

    @Override
    public void registerViewForInteraction(@NonNull ViewGroup container,
                                           @NonNull List<View> clickViewList,
                                           @Nullable List<View> creativeViewList,
                                           AdInteractionListener listener) {
        // Same wrapping as the single-view overload; the creative view list is passed through as
        // given, null included.
        sdkAd.registerViewForInteraction(container, clickViewList, creativeViewList, new NativeInteractionListenerWrapper(listener, placementId, slotIndex));
    }

    @Override
    public void registerViewForInteraction(@NonNull ViewGroup container,
                                           @NonNull List<View> clickViewList,
                                           @Nullable List<View> creativeViewList,
                                           @Nullable View closeView,
                                           AdInteractionListener listener) {
        // Adds an optional close view, passed through unchanged along with the wrapped listener.
        sdkAd.registerViewForInteraction(container, clickViewList, creativeViewList, closeView, new NativeInteractionListenerWrapper(listener, placementId, slotIndex));
    }

    @Override
    public void registerViewForInteraction(@NonNull ViewGroup container,
                                           @NonNull List<View> clickViewList,
                                           @NonNull List<View> creativeViewList,
                                           @Nullable List<View> disLikeViewList,
                                           @Nullable View closeView,
                                           AdInteractionListener listener) {
        // Adds a dislike view list; only the listener is replaced, every view argument reaches the
        // SDK as given.
        sdkAd.registerViewForInteraction(container, clickViewList, creativeViewList, disLikeViewList, closeView, new NativeInteractionListenerWrapper(listener, placementId, slotIndex));
    }

    /**
     * 注册广告和视频区域点击view
     *
     * @param listener    ad interaction listener
     */
    @Override
    public void registerViewForInteraction(ViewGroup container,
                                           List<View> bottomClickViews, List<View> middleClickViews,
                                           List<View> bottomCreativeViews, List<View> middleCreativeViews, View posterImage,
                                           AdInteractionListener listener) {
        // Splits click and creative views into bottom and middle groups plus a poster view; the
        // listener is wrapped the same way as in the other overloads.
        sdkAd.registerViewForInteraction(container, bottomClickViews, middleClickViews, bottomCreativeViews, middleCreativeViews, posterImage, new NativeInteractionListenerWrapper(listener, placementId, slotIndex));
    }

    @Override
    public void showInteractionExpressAd(Activity activity) {
        sdkAd.showInteractionExpressAd(activity);
    }

    @Override
    public TTAdDislike getDislikeDialog(TTDislikeDialogAbstract dialog) {
        return sdkAd.getDislikeDialog(dialog);
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        sdkAd.setDislikeCallback(activity, callback);
    }

    /**
     * Sits between the SDK and the caller's AdInteractionListener, keeping the placement id and
     * slot index of the ad whose views were registered.
     */
    public static class NativeInteractionListenerWrapper extends ListenerHolder<AdInteractionListener> implements AdInteractionListener {
        public NativeInteractionListenerWrapper(AdInteractionListener listener, String placementId, int slotIndex) {
            super(placementId, slotIndex);
            // Assigned directly instead of through setListener; both only store the reference.
            this.listener = listener;
        }

        @Override
        public void onAdClicked(View view, TTNativeAd ad) {
            // The v0_2 call comes before the null check, so it runs even when no caller listener
            // was given, and always before the caller sees the click.
            v0_2.i(placementId, slotIndex);
            if (listener != null) {
                listener.onAdClicked(view, ad);
            }
        }

        @Override
        public void onAdCreativeClick(View view, TTNativeAd ad) {
            // Creative clicks use the same v0_2.i call as plain clicks, so both are recorded
            // alike.
            v0_2.i(placementId, slotIndex);
            if (listener != null) {
                listener.onAdCreativeClick(view, ad);
            }
        }

        @Override
        public void onAdShow(TTNativeAd ad) {
            // Show events use v0_2.j instead of v0_2.i, keeping them apart from clicks.
            v0_2.j(placementId, slotIndex);
            if (listener != null) {
                listener.onAdShow(ad);
            }
        }
    }
}
