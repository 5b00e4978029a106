/*
 * Wraps one FlowAdView and shows it only after an ad request for the current video succeeds.
 * loadFlowAd asks AdRequestManager2 for the ads of a video and album, and requestedVideoId and
 * mCurrentVideo together decide whether the answer still applies. Clicks and wish-list adds from
 * the inner view are passed to the Kotlin function listeners, and closing the ad runs
 * destroyFlowAd. setmCurrentVideo must be given the matching video before the answer arrives, or
 * the answer is ignored.
 */
package com.lorvevia.ergedd.view.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lorvevia.ergedd.data.ads.AdConstants;
import com.lorvevia.ergedd.data.ads.UnionBean;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.util.Utility;

import java.util.List;

import app.ads.AdRequestManager2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The information-flow ad of the video page: asks the union ads of the current video and shows
 * the first one in a FlowAdView. Hidden while there is no ad.
 */
public class FlowUnionAdView extends FrameLayout {
    private final FlowAdView flowAdView;
    private VideoModel mCurrentVideo;
    private Function1<Boolean, Unit> flowAdClick;
    private Function0<Unit> flowAdWishClick;
    /**
     * Answers for an older video are dropped.
     */
    private int requestedVideoId = -1;

    public FlowUnionAdView(Context context) {
        this(context, null);
    }

    public FlowUnionAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowUnionAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        flowAdView = new FlowAdView(context);
        addView(flowAdView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        flowAdView.setFlowAdListener(new FlowAdView.FlowAdClickListener() {
            @Override
            public void flowAdClick() {
                if (flowAdClick != null) {
                    // Always passes true to the click listener.
                    flowAdClick.invoke(Boolean.TRUE);
                }
            }

            @Override
            public void onAdClose() {
                destroyFlowAd();
            }
        });
        flowAdView.setFlowAdAddListener(() -> {
            if (flowAdWishClick != null) {
                flowAdWishClick.invoke();
            }
        });
        // Starts hidden; only a successful, still-current answer makes it visible.
        setVisibility(GONE);
    }

    /**
     * Told when the ad is clicked.
     */
    public void bindFlowAdClickListener(Function1<Boolean, Unit> listener) {
        this.flowAdClick = listener;
    }

    /**
     * Told when the ad's goods were added to the wish list.
     */
    public void bindFlowAdWishClickListener(Function0<Unit> listener) {
        this.flowAdWishClick = listener;
    }

    public void setmCurrentVideo(VideoModel video) {
        this.mCurrentVideo = video;
    }

    public void loadFlowAd(final int videoId, int albumId) {
        requestedVideoId = videoId;
        // The user id, album id and video id are passed as strings.
        AdRequestManager2.getInstance().requestUnionAds(AdConstants.AdType.FLOWINFO_AD, String.valueOf(Utility.getUserId()),
                String.valueOf(albumId), String.valueOf(videoId), new AdRequestManager2.UnionAdCallback() {
                    @Override
                    public void onFailure() {
                        // A failure for a video that is no longer requested leaves the view as it
                        // is.
                        if (requestedVideoId == videoId) {
                            setVisibility(GONE);
                        }
                    }

                    @Override
                    public void onSuccess(List<UnionBean> list) {
                        // Example: loadFlowAd(10, …) then loadFlowAd(11, …); when the answer for
                        // 10 arrives, requestedVideoId is 11, so it returns here. It also returns
                        // when the current video is unset or has another id.
                        if (requestedVideoId != videoId || mCurrentVideo == null || mCurrentVideo.getId() != videoId) {
                            return;
                        }
                        // Only the first ad in the list is shown.
                        flowAdView.updateData(list.get(0));
                        setVisibility(VISIBLE);
                    }
                });
    }

    public void destroyFlowAd() {
        // Resetting the id makes any answer still pending for the old video be dropped.
        requestedVideoId = -1;
        setVisibility(GONE);
    }
}
