/*
 * Shows a purchase button for an audio playlist and starts the purchase when it is tapped. render
 * stores the playlist and either sets the button text or hides the view, based on the pay type and
 * the user's login, VIP and purchase state. The view listens on EventBus only while attached, so a
 * PriceRefreshEvent re-runs that check for the stored playlist. Each purchase callback is
 * forwarded as a PayStatusEvent.
 */
package com.lorvevia.ergedd.view.purchase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.PayType;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.event.PayStatusEvent;
import com.lorvevia.ergedd.event.PriceRefreshEvent;
import com.lorvevia.ergedd.pay.PayRecordManager;
import com.lorvevia.ergedd.pay.PurchaseManager;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.util.Utility;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Purchase bar under an audio playlist (the audio counterpart of VideoPurchaseView): the button
 * shows the price for the playlist's pay type and starts the purchase; it hides once the user has
 * access.
 */
public class AudioPurchaseView extends RelativeLayout implements PurchaseManager.PayCallback {
    private TextView mPurchaseBtn;
    private AudioPlaylistModel playlistModel;
    private final List<AudioModel> audios = new ArrayList<>();

    public AudioPurchaseView(Context context) {
        this(context, null);
    }

    public AudioPurchaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPurchaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the video purchase layout, which supplies the purchase_btn button.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_purchase, this);
        mPurchaseBtn = findViewById(R.id.purchase_btn);
        mPurchaseBtn.setOnClickListener(v -> {
            // Taps before render has set a playlist are ignored.
            if (playlistModel == null) {
                return;
            }
            PurchaseManager.getInstance(getContext()).startPurchase(playlistModel, true, this);
            StaticsEventUtil.statisCommonTdEvent("bbx_audio_album_purchase_btn_click", String.valueOf(playlistModel.getId()));
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check avoids a second registration, which EventBus rejects, when the view is
        // attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The audios of the playlist on show.
     */
    public void setDatas(List<AudioModel> datas) {
        // Copies the given items into a list owned by the view; null just clears it.
        audios.clear();
        if (datas != null) {
            audios.addAll(datas);
        }
    }

    public void render(AudioPlaylistModel playlist) {
        // A null playlist keeps the previous one and its button state.
        if (playlist == null) {
            return;
        }
        playlistModel = playlist;
        initPrice(playlist);
    }

    private void initPrice(AudioPlaylistModel playlist) {
        if (playlist == null) {
            return;
        }
        PayType payType = playlist.getPayType();
        if (payType == null) {
            return;
        }
        // A user who is not logged in counts as neither VIP nor a buyer.
        boolean loggedIn = Utility.getUserStatus();
        boolean vip = loggedIn && User.getCurrent().isVip();
        boolean purchased = loggedIn && PayRecordManager.getInstance().isPurchased(String.valueOf(playlist.getId()), PayRecordManager.Type.AUDIO);
        switch (payType) {
            case PAY:
                // For PAY playlists, bought ones hide the bar. Otherwise the button shows the
                // price alone, or the price and the VIP price when isNoCheap is false.
                if (purchased) {
                    setVisibility(GONE);
                } else if (playlist.isNoCheap()) {
                    showButton(String.format(getResources().getString(R.string.album_purchase), playlist.getPrice()));
                } else {
                    showButton(String.format(getResources().getString(R.string.audio_album_purchase_btn), playlist.getPrice(), playlist.getVip_price()));
                }
                break;
            case PAY_VIPF:
                // VIP-free paid playlists are hidden for buyers and for VIP members.
                if (purchased || vip) {
                    setVisibility(GONE);
                } else {
                    showButton(String.format(getResources().getString(R.string.album_purchase_vip_free_btn), playlist.getPrice()));
                }
                break;
            case VIP:
                // VIP-only playlists hide for VIP members, and purchases are not checked.
                if (vip) {
                    setVisibility(GONE);
                } else {
                    showButton(getResources().getString(R.string.video_purchase_vip_content));
                }
                break;
            default:
                // Other pay types leave the view as it was; only showButton makes it visible again
                // after a hide.
                break;
        }
    }

    private void showButton(String text) {
        mPurchaseBtn.setText(text);
        mPurchaseBtn.setClickable(true);
        setVisibility(VISIBLE);
    }

    @Override
    public void start() {
        EventBus.getDefault().post(new PayStatusEvent(PayStatusEvent.Status.START));
    }

    @Override
    public void success() {
        EventBus.getDefault().post(new PayStatusEvent(PayStatusEvent.Status.SUCC));
    }

    @Override
    public void fail() {
        EventBus.getDefault().post(new PayStatusEvent(PayStatusEvent.Status.FAIL));
    }

    @Override
    public void repeat() {
        EventBus.getDefault().post(new PayStatusEvent(PayStatusEvent.Status.REPEAT));
    }

    /**
     * EventBus delivers this on the main thread; it recomputes with the stored playlist, and
     * before render that is null so nothing changes.
     */
    public void onEventMainThread(PriceRefreshEvent event) {
        initPrice(playlistModel);
    }
}
