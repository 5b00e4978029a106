/*
 * Loads a sponsor image for the current video through AdRequestManager2 and shows it only while
 * the response still belongs to that video. Callers set the album and the current video first,
 * then call loadFlowAd with the video id, and results for any other id are dropped. A failed
 * request hides the view and posts a retry message to mHandler, which reloads only if the video
 * has not changed. destroyFlowAd cancels pending retries and hides the view.
 */
package com.lorvevia.ergedd.view.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.ads.FlowAd;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.TrackUtil;

import app.ads.AdRequestManager2;

public class SponsorAdView extends RelativeLayout {
    @BindView(R.id.ad_icon)
    ImageView mAdIcon;
    private FlowAd mFlowAd;
    private VideoModel mCurrentVideo;
    private Album mAlbum;

    /**
     * Message code used only for retry messages, so destroyFlowAd can remove exactly these.
     */
    private final int RERTY = 256;
    private final int TOTAL_RETRY_COUNT = 3;
    /**
     * Counted across loadFlowAd calls and reset only by destroyFlowAd. With a limit of 3, a video
     * gets at most four requests, and later videos get fewer retries until the reset.
     */
    private int retryCount = 0;
    /**
     * Bound to the looper of the thread that builds the view. Exceptions from the reload,
     * including one from a null current video, are caught and printed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == RERTY) {
                    final int videoId = msg.arg1;
                    if (videoId == mCurrentVideo.getId()) {
                        loadFlowAd(videoId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public SponsorAdView(Context context) {
        super(context);
        init();
    }

    public SponsorAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SponsorAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_sponor_ad, this);
        ButterKnife.bind(this);
    }

    public void destroyFlowAd() {
        try {
            if (mHandler != null) {
                mHandler.removeMessages(RERTY);
            }
            retryCount = 0;
            setVisibility(GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadFlowAd(final int vid) {// 请求广告数据
        // The album id is sent as 0 when no album is set, and both ids are passed as strings.
        AdRequestManager2.getInstance().requestFlowAds(null, (mAlbum == null ? 0 : mAlbum.getId()) + "", "" + vid, 7, new AdRequestManager2.FlowAdCallback() {
            @Override
            public void onFailure() {
                // A stale response for an earlier video, or any response after the current video
                // was cleared, changes nothing.
                if (mCurrentVideo == null || vid != mCurrentVideo.getId()) {
                    return;
                }
                setVisibility(GONE);
                if (retryCount < TOTAL_RETRY_COUNT) {
                    ++retryCount;
                    final Message msg = mHandler.obtainMessage();
                    msg.what = RERTY;
                    msg.arg1 = vid;
                    // Sent without delay, so retries follow each other as fast as the requests
                    // fail.
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onSuccess(FlowAd[] flowAds) {
                if (mCurrentVideo == null || mCurrentVideo.getId() != vid) {
                    return;
                }
                if (flowAds != null && flowAds.length > 0) {
                    // Only the first ad in the array is used.
                    mFlowAd = flowAds[0];
                    ImageDisplayer.displayImage(mFlowAd.getSource_url(), mAdIcon);
                    setVisibility(VISIBLE);
                    TrackUtil.trackEvent("Layer", "appSponsorLayer.show");
                } else {
                    mFlowAd = null;
                    setVisibility(GONE);
                }
            }
        });
    }

    public void setmAlbum(Album album) {
        this.mAlbum = album;
    }

    public void setmCurrentVideo(VideoModel video) {
        this.mCurrentVideo = video;
    }
}
