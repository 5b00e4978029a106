package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.view.RoundCornerNetworkImageView;

import java.util.Locale;

/**
 * A free trial item (audio or video) on the purchase page. The mode selects the audio or video
 * look: the audio row shows the play animation, the video row the video cover.
 */
public class PurchaseFreeViewHolder extends RecyclerView.ViewHolder {
    public static final int MODE_AUDIO = 1;

    public TextView mTips;
    public RoundCornerNetworkImageView mImg;
    public RoundCornerNetworkImageView mVideoImg;
    public ImageView mAnims;
    public TextView mName;
    public TextView mDes;
    public TextView mDuration;
    public TextView mPlayCounts;
    public RelativeLayout mScanMore;
    public LinearLayout mRightContainer;

    public PurchaseFreeViewHolder(Context context, ViewGroup parent, int mode) {
        this(LayoutInflater.from(context).inflate(R.layout.item_purchase_free, parent, false), mode);
    }

    public PurchaseFreeViewHolder(View itemView, int mode) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        boolean audio = mode == MODE_AUDIO;
        mImg.setVisibility(audio ? View.VISIBLE : View.GONE);
        mAnims.setVisibility(audio ? View.VISIBLE : View.GONE);
        mVideoImg.setVisibility(audio ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows a duration in seconds as m:ss, e.g. 125.4 gives "2:05".
     */
    public void renderDuration(float seconds) {
        int total = Math.max(0, (int) seconds);
        mDuration.setText(String.format(Locale.getDefault(), "%d:%02d", total / 60, total % 60));
    }
}
