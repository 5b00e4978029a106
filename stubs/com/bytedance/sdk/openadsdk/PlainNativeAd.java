// Stand-in for the Pangle (CSJ) ad SDK (not served by any registry): the one plain native/feed ad a stand-in load
// answers with. Its title comes from the request, its image is a local data URL, its logo a small bitmap.
// Registering views makes a tap report onAdClicked and showing the container report onAdShow.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.PlainAds;

/**
 * Every getter answers a fixed value or the slot's request data rather than a served ad's fields,
 * and every setter for a listener or dialog ignores its argument. destroy only sets a flag; each
 * callback wired by registerViewForInteraction checks that flag and then goes silent.
 */
class PlainNativeAd implements TTFeedAd {
    private final Context context;
    private final AdSlot slot;
    private final String title;
    private boolean destroyed;
    private View adView;

    PlainNativeAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
        this.title = PlainAds.title("CSJ", slot.getCodeId());
    }

    @Override
    public void render() {
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    @Override
    public List<TTImage> getImageList() {
        List<TTImage> images = new ArrayList<>();
        // An unset accepted size of 0 becomes 1 here, so the image still passes TTImage.isValid.
        images.add(new TTImage(Math.max(1, slot.getImgAcceptedWidth()), Math.max(1, slot.getImgAcceptedHeight()),
                PlainAds.IMAGE_URL));
        return images;
    }

    @Override
    public void setEasyPlayWidgetListener(EasyPlayWidgetListener listener) {
    }

    @Override
    public Bitmap getAdLogo() {
        return PlainAds.logo();
    }

    @Override
    public View getAdView() {
        if (adView == null) {
            adView = PlainAds.view(context, title);
        }
        return adView;
    }

    @Override
    public int getAppCommentNum() {
        return 0;
    }

    @Override
    public int getAppScore() {
        return 0;
    }

    @Override
    public int getAppSize() {
        return 0;
    }

    @Override
    public String getButtonText() {
        return "";
    }

    @Override
    public ComplianceInfo getComplianceInfo() {
        return null;
    }

    @Override
    public String getDescription() {
        return title;
    }

    @Override
    public TTAdDislike getDislikeDialog(Activity activity) {
        return null;
    }

    @Override
    public TTAdDislike getDislikeDialog(TTDislikeDialogAbstract dialog) {
        return null;
    }

    @Override
    public DislikeInfo getDislikeInfo() {
        return null;
    }

    @Override
    public DownloadStatusController getDownloadStatusController() {
        return null;
    }

    @Override
    public TTImage getIcon() {
        return new TTImage(1, 1, PlainAds.IMAGE_URL);
    }

    @Override
    public int getImageMode() {
        return 0;
    }

    @Override
    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }

    @Override
    public String getSource() {
        return "CSJ";
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public TTImage getVideoCoverImage() {
        return null;
    }

    @Override
    public void setActivityForDownloadApp(Activity activity) {
    }

    @Override
    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    @Override
    public void setExpressRenderListener(ExpressRenderListener listener) {
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    @Override
    public void showInteractionExpressAd(Activity activity) {
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener) {
        // A null clickView leaves only the show callback wired.
        register(container, clickView == null ? Collections.<View>emptyList() : Collections.singletonList(clickView),
                null, listener);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        register(container, clickViews, creativeViews, listener);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View closeView, AdInteractionListener listener) {
        register(container, clickViews, creativeViews, listener);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           List<View> dislikeViews, View closeView, AdInteractionListener listener) {
        register(container, clickViews, creativeViews, listener);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> bottomClickViews,
                                           List<View> middleClickViews, List<View> bottomCreativeViews,
                                           List<View> middleCreativeViews, View posterImage,
                                           AdInteractionListener listener) {
        List<View> clicks = new ArrayList<>();
        if (bottomClickViews != null) clicks.addAll(bottomClickViews);
        if (middleClickViews != null) clicks.addAll(middleClickViews);
        List<View> creatives = new ArrayList<>();
        if (bottomCreativeViews != null) creatives.addAll(bottomCreativeViews);
        if (middleCreativeViews != null) creatives.addAll(middleCreativeViews);
        // The bottom and middle lists are merged, and posterImage is ignored.
        register(container, clicks, creatives, listener);
    }

    private void register(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                          final AdInteractionListener listener) {
        if (clickViews != null) {
            for (View v : clickViews) {
                if (v != null) {
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null && !destroyed) {
                                listener.onAdClicked(view, PlainNativeAd.this);
                            }
                        }
                    });
                }
            }
        }
        if (creativeViews != null) {
            for (View v : creativeViews) {
                if (v != null) {
                    // A view in both lists ends up reporting onAdCreativeClick, because this
                    // listener replaces the one set above.
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null && !destroyed) {
                                listener.onAdCreativeClick(view, PlainNativeAd.this);
                            }
                        }
                    });
                }
            }
        }
        PlainAds.whenShown(container, new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onAdShow(PlainNativeAd.this);
                }
            }
        });
    }

    @Override
    public void setVideoRewardListener(VideoRewardListener listener) {
    }

    @Override
    public int getAdViewHeight() {
        // The accepted size is returned unclamped here, so it can be 0, unlike the images from
        // getImageList.
        return slot.getImgAcceptedHeight();
    }

    @Override
    public int getAdViewWidth() {
        return slot.getImgAcceptedWidth();
    }

    @Override
    public CustomizeVideo getCustomVideo() {
        return null;
    }

    @Override
    public double getVideoDuration() {
        return 0;
    }

    @Override
    public void setVideoAdListener(VideoAdListener listener) {
    }
}
