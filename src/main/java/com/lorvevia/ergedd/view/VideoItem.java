/*
 * List cell for a brand album. render fills in the title, cover image and brand colours, or hides
 * the cell when the album or its first brand style is missing. A tap takes one of three routes
 * decided by Utility: play at once, show a yes/no dialog whose yes button plays the album, or post
 * an AudioRequestEvent. Both play routes record statistics, set SourceController's source path,
 * launch the album and send a TrackUtil event.
 */
package com.lorvevia.ergedd.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.event.AudioRequestEvent;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.BrandStyle;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.log.api.source.SourceController;

import app.audio.PlayerConstants;
import app.audio.PlayerLauncher;

import de.greenrobot.event.EventBus;

import v1.AppContextHolder;
import common.AppSettings;

public class VideoItem extends RelativeLayout {

    @BindView(R.id.item_iv_play_list_image)
    public RoundedImageView mVideoImg;
    @BindView(R.id.item_tv_play_list_title)
    public TextView mVideoName;
    @BindView(R.id.vide_recommend)
    public TextView mRecommend;
    @BindView(R.id.bg)
    public View bg;

    public VideoItem(Context context) {
        super(context);
        init();
    }

    public VideoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor ends here; the layout is inflated before binding so the bound ids exist.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_brand_video_item, this);
        ButterKnife.bind(this);
    }

    public void render(final Album album) {
        // INVISIBLE rather than GONE keeps the cell's space in the layout.
        if (album == null || album.getFitstBrandStyle() == null) {
            setVisibility(View.INVISIBLE);
            return;
        }

        // render may follow an earlier call that hid the cell, so visibility is restored
        // explicitly.
        setVisibility(VISIBLE);
        // The title is preferred, and the name is used when the title is null or empty.
        if (TextUtils.isEmpty(album.getTitle())) {
            mVideoName.setText(album.getName());
        } else {
            mVideoName.setText(album.getTitle());
        }

        mVideoImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageDisplayer.displayImage(album.getImage_url(), mVideoImg);

        BrandStyle brandStyle = album.getFitstBrandStyle();
        mVideoName.setTextColor(Utility.parseColor(brandStyle.getAlbum_title_color()));
        // Drawables loaded from one resource share state. Copying through the ConstantState (or
        // using the drawable as is when there is none) and then mutating lets this cell be tinted
        // without recolouring bg_blue_round elsewhere.
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_blue_round);
        Drawable.ConstantState constantState = drawable.getConstantState();
        Drawable tinted = DrawableCompat.wrap(constantState == null ? drawable : constantState.newDrawable()).mutate();
        // Bounds come from the original drawable's intrinsic size.
        tinted.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        DrawableCompat.setTint(tinted, Utility.parseColor(brandStyle.getAlbum_border_color()));
        bg.setBackgroundDrawable(tinted);

        setOnClickListener(v -> {
            // allowDownloadOrPlaySong is tried first. Only when it refuses is the cellOk check
            // tried, and when both refuse the request is handed off as an AudioRequestEvent
            // labelled 视频.
            if (Utility.allowDownloadOrPlaySong(AppContextHolder.get())) {
                if (album != null) {
                    StaticsEventUtil.statisCommonTdEvent("main.animted.start.tab.list.click",
                            String.valueOf(album.getId()));

                    // Resets the source path to two segments, anim and brand.list.album.click,
                    // before playback starts.
                    SourceController.getInstance().clearSourcePath().addSourcePath("anim")
                            .addSourcePath("brand.list.album.click")
                            .setSourceSize(2);
                }
                // Blocks repeat taps on this cell for a second before launching the player.
                Utility.disableFor1Second(v);
                PlayerLauncher.playAlbum(getContext(), album);
                TrackUtil.trackEvent("brand", "album.click",
                        album.getName(), 1L);
            } else if (Utility.cellOkDisallowDownloadOrPlaySong(getContext())) {
                // A dialog needs an Activity window; with any other context this route does
                // nothing.
                if (getContext() instanceof Activity) {
                    ZZOkCancelDialog dialog = new ZZOkCancelDialog.Build()
                            .setTitle(getResources().getString(R.string.dataman_dialog_title))
                            .setMessage(getResources().getString(R.string.dataman_dialog_tv))
                            .setPlayRing()
                            .setOkMessage("是")
                            .setCancelMessage("否")
                            .setLayoutId(R.layout.dialog_content)
                            .setOkListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (album != null) {
                                        StaticsEventUtil.statisCommonTdEvent("main.animted.start.tab.list.click",
                                                String.valueOf(album.getId()));

                                        SourceController.getInstance().clearSourcePath().addSourcePath("anim")
                                                .addSourcePath("brand.list.album.click")
                                                .setSourceSize(2);
                                    }
                                    // Yes logs its click, calls setAllowMobileData(false) and
                                    // closes any running player before starting this album. It
                                    // finally sets PlayerConstants.enabled to false.
                                    StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_yes", null);
                                    AppSettings.getInstance(getContext()).setAllowMobileData(false);
                                    PlayerLauncher.closePlayer();
                                    Utility.disableFor1Second(v);
                                    PlayerLauncher.playAlbum(getContext(), album);
                                    TrackUtil.trackEvent("brand",
                                            "album.click",
                                            album.getName(), 1L);
                                    PlayerConstants.enabled = false;
                                }
                            })
                            .setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancel, close and blank-area taps only log their event and
                                    // start no playback.
                                    StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_no", null);
                                }
                            })
                            .setCloselListener(new ZZOkCancelDialog.OnCloseClickListener() {
                                @Override
                                public void onClose() {
                                    StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_close", null);
                                }
                            })
                            .setMarginlListener(new ZZOkCancelDialog.OnMarginCancelListener() {
                                @Override
                                public void OnMarginrCancel() {
                                    StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_blank", null);
                                }
                            })
                            .build(getContext());
                    dialog.show();
                    // The show event is logged after the dialog is shown.
                    StaticsEventUtil.statisCommonTdEvent("wlan_dialog_show", null);
                }
            } else {
                EventBus.getDefault().post(new AudioRequestEvent("视频"));
            }
        });

    }

}
