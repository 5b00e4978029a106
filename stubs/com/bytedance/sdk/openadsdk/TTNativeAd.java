// Stand-in for the Pangle (CSJ) ad SDK's TTNativeAd (not served by any registry): a self-rendered native ad, with
// the members the app's ad code calls and its ad wrappers forward. PlainNativeAd is the one plain ad a load answers.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

/**
 * The bidding members come from TTClientBidding, whose default bodies here do nothing.
 * PlainNativeAd implements the rest, mostly as fixed values or empty bodies.
 */
public interface TTNativeAd extends TTClientBidding {
    void render();

    void destroy();

    List<TTImage> getImageList();

    void setEasyPlayWidgetListener(EasyPlayWidgetListener listener);

    Bitmap getAdLogo();

    View getAdView();

    int getAppCommentNum();

    int getAppScore();

    int getAppSize();

    String getButtonText();

    ComplianceInfo getComplianceInfo();

    String getDescription();

    TTAdDislike getDislikeDialog(Activity activity);

    TTAdDislike getDislikeDialog(TTDislikeDialogAbstract dialog);

    DislikeInfo getDislikeInfo();

    DownloadStatusController getDownloadStatusController();

    TTImage getIcon();

    int getImageMode();

    int getInteractionType();

    Map<String, Object> getMediaExtraInfo();

    String getSource();

    String getTitle();

    TTImage getVideoCoverImage();

    void setActivityForDownloadApp(Activity activity);

    void setDislikeDialog(TTDislikeDialogAbstract dialog);

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    void setExpressRenderListener(ExpressRenderListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    void showInteractionExpressAd(Activity activity);

    void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    AdInteractionListener listener);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    View closeView, AdInteractionListener listener);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    List<View> dislikeViews, View closeView, AdInteractionListener listener);

    void registerViewForInteraction(ViewGroup container, List<View> bottomClickViews, List<View> middleClickViews,
                                    List<View> bottomCreativeViews, List<View> middleCreativeViews, View posterImage,
                                    AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    interface ExpressRenderListener {
        void onRenderSuccess(View view, float width, float height, boolean isExpress);
    }

    /** Only passed through by the app. */
    interface EasyPlayWidgetListener {
    }
}
