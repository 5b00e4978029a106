/*
 * Builds the header of a brand page from a BrandStyle: banner and badge images, a tiled background
 * bitmap, intro text, colours and a play button. The constructors inflate the layout and bind the
 * child views once. After that, render sizes the header to the banner's aspect ratio at screen
 * width, starts the image loads and wires the play button to the given album. The click path
 * depends on Utility's network checks and on the shared static flag PlayerConstants.enabled, which
 * the mobile-data dialog clears once the user confirms.
 */
package com.lorvevia.ergedd.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.event.AudioRequestEvent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.BrandStyle;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.ScreenUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.log.api.source.SourceController;

import app.audio.PlayerConstants;
import app.audio.PlayerLauncher;

import de.greenrobot.event.EventBus;

import v1.AppContextHolder;
import common.AppSettings;

public class BrandHeaderView extends RelativeLayout {
    @BindView(R.id.header_image)
    ImageView headerImage;
    @BindView(R.id.zone_icon)
    ImageView badge;
    @BindView(R.id.zone_header)
    RelativeLayout headerContainer;
    @BindView(R.id.zone_desc)
    TextView desc;
    @BindView(R.id.btn_play)
    View btnPlay;

    public BrandHeaderView(Context context) {
        super(context);
        init();
    }

    public BrandHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The layout is inflated with this view as parent before binding, because the bound ids exist
     * only in view_brand_header.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_brand_header, this);
        ButterKnife.bind(this);
    }

    /**
     * 描绘品牌页头部.
     */
    public void render(Album currentAlbum, BrandStyle style, int topPadding) {
        // When the hosting Activity is finishing or destroyed, render does nothing, so the header
        // keeps its previous size, images and click listener.
        if (headerImage.getContext() instanceof Activity && ((Activity) headerImage.getContext()).isFinishing()) {
            return;
        }

        if (headerImage.getContext() instanceof Activity && ((Activity) headerImage.getContext()).isDestroyed()) {
            return;
        }
        int screenWidth = ScreenUtils.getWidth(headerImage.getContext());
        // The header height is the banner scaled to screen width plus the top padding. For
        // example, a 1080 px screen and a 750×300 banner give 1080/750 = 1.44, ×300 = 432, plus 60
        // padding = 492.
        int viewHeight = (int) ((screenWidth * 1.f / style.getBanner_image_width()) * style.getBanner_image_height()) + topPadding;
        // Existing layout params are reused so other values set in XML survive; MATCH_PARENT
        // params are created only when none are attached.
        if (headerContainer.getLayoutParams() != null) {
            headerContainer.getLayoutParams().height = viewHeight;
        } else {
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight);
            headerContainer.setLayoutParams(layoutParams);
        }
        headerContainer.setPadding(0, topPadding, 0, 0);
        ImageDisplayer.displayImage(style.getBanner_image_url(), headerImage);
        ImageDisplayer.displayImage(style.getBrand_image_url(), badge);
        // This is checked again before the Glide call, since Glide.with refuses to start a load
        // for a destroyed Activity.
        if (ImageDisplayer.isActivityFinished(getContext())) {
            return;
        }
        // The background is decoded as RGB_565, which uses two bytes per pixel and no alpha, and
        // is applied later in the main-thread callback.
        Glide.with(getContext()).asBitmap()
                .load(style.getBanner_bg_image_url())
                .format(DecodeFormat.PREFER_RGB_565)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (resource == null) {
                            return;
                        }
                        // The bitmap is stretched to exactly the header height from this render
                        // call while keeping its own width.
                        Bitmap bmp = Bitmap.createScaledBitmap(resource, resource.getWidth(), viewHeight, true);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bmp);
                        // REPEAT tiles the image across any screen width; CLAMP on the vertical
                        // axis has little to do, because the bitmap already matches the header
                        // height.
                        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
                        headerContainer.setBackground(bitmapDrawable);
                    }
                });
        // The intro lines are joined with newlines and no trailing one, so {"a","b"} gives "a\nb".
        // A null array leaves the current text, while an empty array sets "".
        if (style.getIntro_text() != null) {
            String text = "";
            for (int i = 0; i < style.getIntro_text().length; i++) {
                text += style.getIntro_text()[i];
                text += (i == style.getIntro_text().length - 1) ? "" : "\n";
            }
            desc.setText(text);
        }
        desc.setTextColor(Utility.parseColor(style.getIntro_color()));

        setBackgroundColor(Utility.parseColor(style.getBg_color()));

        // Each render replaces the previous listener, so a click plays the album from the latest
        // call. A null currentAlbum skips only the statistics and source-path steps.
        btnPlay.setOnClickListener(view -> {
            Utility.disableFor1Second(view);
            if (Utility.allowDownloadOrPlaySong(AppContextHolder.getContext())) {
                if (currentAlbum != null) {
                    StaticsEventUtil.statisCommonTdEvent("main.animated.start.tab.top.click", String.valueOf(currentAlbum.getId()));
                    // The shared source path is reset to anim and brand.top.album.click with size
                    // 2 before playAlbum, so the path is in place when playback starts.
                    SourceController.getInstance().clearSourcePath()
                            .addSourcePath("anim")
                            .addSourcePath("brand.top.album.click")
                            .setSourceSize(2);
                }
                Utility.disableFor1Second(view);
                PlayerLauncher.playAlbum(getContext(), currentAlbum);
                TrackUtil.trackEvent("brand", "direct.click");
            } else if (Utility.cellOkDisallowDownloadOrPlaySong(getContext())) {
                if (getContext() instanceof Activity) {
                    // While the shared flag is set, a confirmation dialog is shown and its display
                    // is logged. Confirming clears the flag, so later clicks in this process play
                    // at once.
                    if (PlayerConstants.enabled) {
                        new ZZOkCancelDialog.Build()
                                .setTitle(getResources().getString(R.string.dataman_dialog_title))
                                .setMessage(getResources().getString(R.string.dataman_dialog_tv))
                                .setPlayRing()
                                .setOkMessage("是")
                                .setCancelMessage("否")
                                .setLayoutId(R.layout.dialog_content)
                                .setOkListener(v -> {
                                    if (currentAlbum != null) {
                                        StaticsEventUtil.statisCommonTdEvent("main.animated.start.tab.top.click", String.valueOf(currentAlbum.getId()));
                                        SourceController.getInstance().clearSourcePath()
                                                .addSourcePath("anim")
                                                .addSourcePath("brand.top.album.click")
                                                .setSourceSize(2);
                                    }
                                    StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_yes", null);
                                    // Confirming saves the choice in AppSettings and closes any
                                    // current player before starting this album.
                                    AppSettings.getInstance(getContext()).setMobileDataPromptEnabled(false);
                                    PlayerLauncher.closePlayer();
                                    PlayerLauncher.playAlbum(getContext(), currentAlbum);
                                    TrackUtil.trackEvent("brand", "direct.click");
                                    PlayerConstants.enabled = false;
                                }).setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_no", null);
                            }
                        }).setCloselListener(new ZZOkCancelDialog.OnCloseClickListener() {
                            @Override
                            public void onClose() {
                                StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_close", null);
                            }
                        }).setMarginlListener(new ZZOkCancelDialog.OnMarginCancelListener() {
                            @Override
                            public void OnMarginrCancel() {
                                StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_blank", null);
                            }
                        }).build(getContext()).show();
                        StaticsEventUtil.statisCommonTdEvent("wlan_dialog_show", null);
                    } else {
                        if (currentAlbum != null) {
                            StaticsEventUtil.statisCommonTdEvent("main.animated.start.tab.top.click", String.valueOf(currentAlbum.getId()));
                            SourceController.getInstance().clearSourcePath()
                                    .addSourcePath("anim")
                                    .addSourcePath("brand.top.album.click")
                                    .setSourceSize(2);
                        }
                        PlayerLauncher.closePlayer();
                        PlayerLauncher.playAlbum(getContext(), currentAlbum);
                        TrackUtil.trackEvent("brand", "direct.click");
                    }
                }
            } else {
                // Any other network state is handed off as an AudioRequestEvent on the default
                // EventBus.
                EventBus.getDefault().post(new AudioRequestEvent("视频"));
            }
        });
    }
}
