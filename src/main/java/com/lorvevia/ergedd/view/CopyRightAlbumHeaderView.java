/*
 * Header for an album whose videos unlock at a set time or through sharing. bindAlbum picks the
 * album's unlock style of type "1", sizes and loads three images from it, colors the texts, adds
 * description rows and starts a timer that redraws the remaining days, hours, minutes and seconds
 * every second. A VideoUnlockEvent from the EventBus stores an unlocked flag under the album id in
 * Hawk and hides the countdown and share button. bindAlbum reads that flag, so a stored unlock
 * also hides them on later binds. The timer is cancelled on detach and restarted on attach.
 */
package com.lorvevia.ergedd.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.orhanobut.hawk.Hawk;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.event.VideoUnlockEvent;
import com.lorvevia.ergedd.util.AppUtil;
import com.lorvevia.ergedd.util.EventTracker;
import com.lorvevia.ergedd.util.ImageLoader;
import com.lorvevia.ergedd.util.share.WeixinInstallChecker;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.model.UnlockStyle;

import java.util.ArrayList;
import java.util.List;

public class CopyRightAlbumHeaderView extends LinearLayout {

    @Bind(R.id.album_banner_image)
    ImageView bannerImageView;

    @Bind(R.id.button_share)
    ImageView buttonShare;

    @Bind(R.id.album_title)
    TextView title;

    @Bind(R.id.album_desc_container)
    LinearLayout descContainer;

    @Bind(R.id.count_down_text)
    TextView countDownText;

    @Bind(R.id.count_down_time_text_container)
    LinearLayout countDownTimeTextContainer;

    @Bind(R.id.recommend_text_container)
    View recommendTextContainer;

    @Bind(R.id.recommend_text)
    TextView recommendText;

    @Bind(R.id.image_divider)
    ImageView imageDivider;

    /**
     * Set by bindAlbum; onEventMainThread needs it for the Hawk key and ignores events while it is
     * null.
     */
    private Album album;
    /**
     * Read by createTimeTextView and refreshCountDown, so those run only after bindAlbum has found
     * a style.
     */
    private UnlockStyle unlockStyle;
    private CountDownTimer countDownTimer;

    /**
     * Used as the tracking category in onShareClick.
     */
    private String spFileName = "album.sp";


    public CopyRightAlbumHeaderView(Context context) {
        super(context);
        initView();
    }

    /**
     * Registers with the EventBus at construction, so onEventMainThread can fire before bindAlbum
     * runs, which is why it checks album.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_copyright_album_header, this);
        ButterKnife.bind(this, this);
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * Numbers use 24 sp text with 2 px padding, unit labels use 14 sp with no padding, and both
     * take the style's title color.
     */
    public TextView createTimeTextView(String text, boolean bold) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(bold ? 24 : 14);
        textView.setTextColor(AppUtil.parseColor(unlockStyle.getTitle_color()));
        int padding = bold ? 2 : 0;
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private void refreshCountDown() {
        // The unlock time is in seconds and is converted to ms before the current time is
        // subtracted.
        long countDownMillis = unlockStyle.getUnlock_time() * 1000L - System.currentTimeMillis();
        if (countDownMillis <= 0) {
            countDownTimeTextContainer.setVisibility(View.GONE);
            countDownText.setVisibility(View.GONE);
            buttonShare.setVisibility(View.GONE);
        } else {

            // Splits the remaining time into units by successive division and remainder. For
            // example, 90,061,000 ms gives 1 day; the remainder 3,661,000 gives 1 hour, then
            // 61,000 gives 1 minute and 1,000 gives 1 second.
            long day = countDownMillis / (1000 * 60 * 60 * 24);

            countDownMillis = countDownMillis % (1000 * 60 * 60 * 24);
            long hour = countDownMillis / (1000 * 60 * 60);

            countDownMillis = countDownMillis % (1000 * 60 * 60);
            long minute = countDownMillis / (60 * 1000);

            countDownMillis = countDownMillis % (60 * 1000);
            long second = countDownMillis / 1000;
            // Rebuilt from scratch on each call. A unit is shown when it or any larger unit is
            // non-zero, so leading zero units are dropped but inner ones stay: 1 day and 5 seconds
            // shows day 1, hour 0, minute 0, second 5. With under one second left, nothing is
            // added.
            countDownTimeTextContainer.removeAllViews();
            if (day > 0) {
                countDownTimeTextContainer.addView(createTimeTextView(String.valueOf(day), true));
                countDownTimeTextContainer.addView(createTimeTextView("天", false));
            }

            if (day > 0 || hour > 0) {
                countDownTimeTextContainer.addView(createTimeTextView(String.valueOf(hour), true));
                countDownTimeTextContainer.addView(createTimeTextView("小时", false));
            }

            if (day > 0 || hour > 0 || minute > 0) {
                countDownTimeTextContainer.addView(createTimeTextView(String.valueOf(minute), true));
                countDownTimeTextContainer.addView(createTimeTextView("分", false));
            }

            if (day > 0 || hour > 0 || minute > 0 || second > 0) {
                countDownTimeTextContainer.addView(createTimeTextView(String.valueOf(second), true));
                countDownTimeTextContainer.addView(createTimeTextView("秒", false));
            }
        }
    }

    public void bindAlbum(Album album) {
        // Returns before changing any state when the album or its style list is null; if no style
        // has type "1", only the album field changes.
        if (album == null || album.getUnlock_styles() == null) return;

        this.album = album;
        UnlockStyle targetStyle = null;
        // The first style with type "1" is used, and any later ones are ignored.
        for (UnlockStyle style : album.getUnlock_styles()) {
            if ("1".equals(style.getType())) {
                targetStyle = style;
                break;
            }
        }

        if (targetStyle != null) {
            this.unlockStyle = targetStyle;
            // Each height follows that image's declared aspect ratio at full screen width.
            setImageHeight(targetStyle.getBanner_image_width(), targetStyle.getBanner_image_height(), bannerImageView);
            setImageHeight(targetStyle.getVideo_title_image_width(), targetStyle.getVideo_title_image_height(), imageDivider);
            setImageHeight(targetStyle.getShare_button_image_width(), targetStyle.getShare_button_image_height(), buttonShare);
            ImageLoader.display(targetStyle.getBanner_image_url(), bannerImageView, false);
            ImageLoader.display(targetStyle.getShare_button_image_url(), buttonShare, false);
            ImageLoader.display(targetStyle.getVideo_title_image_url(), imageDivider, false);
            title.setTextColor(AppUtil.parseColor(targetStyle.getTitle_color()));
            countDownText.setTextColor(AppUtil.parseColor(targetStyle.getTitle_color()));
            recommendText.setTextColor(AppUtil.parseColor(targetStyle.getDescription_color()));
            recommendTextContainer.setBackgroundColor(AppUtil.parseColor(targetStyle.getDescription_background_color()));
            setBackgroundColor(AppUtil.parseColor(targetStyle.getBackground_color()));
            if (targetStyle.getDescription_text() != null) {
                for (String item : targetStyle.getDescription_text()) {
                    addDescItem(item, targetStyle.getDescription_color());
                }
            }
            title.setText(targetStyle.getTitle_text());
            // Draws the countdown now, and hides the countdown views if the unlock time has
            // already passed.
            refreshCountDown();

            if (!TextUtils.isEmpty(targetStyle.getPromotion_text())) {
                recommendText.setText(targetStyle.getPromotion_text());
            } else {
                recommendTextContainer.setVisibility(View.GONE);
            }

            // targetStyle is reassigned in the loop, so the lambda cannot capture it; this final
            // copy can be captured.
            final UnlockStyle shareStyle = targetStyle;
            buttonShare.setOnClickListener(view -> onShareClick(shareStyle, view));

            // The flag is written by onEventMainThread, and both places build the key as
            // "video_unlock_" plus the album id.
            boolean unlocked = (boolean) Hawk.get("video_unlock_" + album.getId(), false);
            // hide the countdown once the unlock time has passed or the album was unlocked by sharing
            if (System.currentTimeMillis() > targetStyle.getUnlock_time() * 1000L | unlocked) {
                countDownText.setVisibility(View.GONE);
                countDownTimeTextContainer.setVisibility(View.GONE);
                buttonShare.setVisibility(View.GONE);
            }

            // Cancels a timer from an earlier bind so only one timer keeps refreshing.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Integer.MAX_VALUE ms is about 24.8 days of 1 s ticks. Each tick only rebuilds the
            // container or hides views, never shows them again, so an unlocked album stays hidden.
            countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.e("####", "countDownTimer");
                    refreshCountDown();
                }

                @Override
                public void onFinish() {

                }
            };
            countDownTimer.start();
        }
    }

    private void onShareClick(UnlockStyle style, View view) {
        AppUtil.onViewClicked(view);
        EventTracker.track(spFileName, "share.click");
        // Only an Activity context gets the install check and share panel; with any other context,
        // only the tracking event is recorded.
        if (getContext() instanceof Activity) {
            List<ShareBottomPop.ShareChannel> shareChannels = new ArrayList<>();
            if (getContext() instanceof Activity) {
                // With Weixin installed, only the Moments channel is offered; without it, QZone
                // and Weibo are offered.
                if (WeixinInstallChecker.of((Activity)getContext()).isInstalled()) {
                    shareChannels.add(ShareBottomPop.ShareChannel.MOMNET);
                } else {
                    shareChannels.add(ShareBottomPop.ShareChannel.QZONE);
                    shareChannels.add(ShareBottomPop.ShareChannel.WEIBO);
                }
            }
            ShareBottomPop shareBottomPop = new ShareBottomPop((Activity) getContext(), style.getUnLockShare(), shareChannels);
            // Anchored to the root view with bottom gravity, so the panel shows at the bottom of
            // the window.
            View parentView = this.getRootView();
            shareBottomPop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        }
    }

    private void addDescItem(String desc, String textColor) {
        // Inflated without a parent, then appended to descContainer at the end.
        View descItemView = LayoutInflater.from(getContext()).inflate(R.layout.view_desc_item, null);
        ImageView imageView = (ImageView) descItemView.findViewById(R.id.dot);
        TextView textView = (TextView) descItemView.findViewById(R.id.text);

        Drawable dotDrawable = ContextCompat.getDrawable(getContext(), R.drawable.dot);
        // A new drawable from the constant state, followed by mutate(), keeps the tint on this
        // copy instead of on other uses of the dot drawable.
        Drawable.ConstantState state = dotDrawable.getConstantState();

        Drawable tintedDrawable = DrawableCompat.wrap(state == null ? dotDrawable : state.newDrawable()).mutate();

        tintedDrawable.setBounds(0, 0, dotDrawable.getIntrinsicWidth(), dotDrawable.getIntrinsicHeight());
        DrawableCompat.setTint(tintedDrawable, AppUtil.parseColor(textColor));
        imageView.setImageDrawable(tintedDrawable);

        textView.setText(desc);
        textView.setTextColor(AppUtil.parseColor(textColor));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // Adds an 8 dp top margin to the dot; the cast requires the dot's parent in the row layout
        // to be a LinearLayout.
        layoutParams.topMargin = AppUtil.dp(8);

        descContainer.addView(descItemView);
    }

    /**
     * Sets only the height, as screenWidth * origHeight / origWidth; for example, a 1080 px screen
     * and a 750x300 image give 432. The long cast keeps the product from overflowing an int. A
     * width of 0 or missing layout params leaves the height unchanged.
     */
    private void setImageHeight(int origWidth, int origHeight, ImageView imageView) {
        if (origWidth == 0) return;
        int finalHeight = (int) ((long) AppUtil.screenWidth() * origHeight / origWidth);
        if (imageView.getLayoutParams() != null) {
            imageView.getLayoutParams().height = finalHeight;
        }
    }

    /**
     * Runs on the main thread for each VideoUnlockEvent: persists the unlock under this album's id
     * and hides the countdown and share button at once.
     */
    public void onEventMainThread(VideoUnlockEvent event) {
        if (this.album != null) {
            Hawk.put("video_unlock_" + this.album.getId(), true);
            countDownText.setVisibility(View.GONE);
            countDownTimeTextContainer.setVisibility(View.GONE);
            buttonShare.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }
}
