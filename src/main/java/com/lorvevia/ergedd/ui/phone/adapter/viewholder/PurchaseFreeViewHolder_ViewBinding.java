/*
 * Connects a PurchaseFreeViewHolder to the views of its item layout. The constructor looks up each
 * required view by resource id inside the source view, casts it to the expected widget type and
 * stores it on the matching holder field. unbind later sets those same fields back to null. The
 * constructor must run before unbind, and unbind can succeed only once per binding instance,
 * because it clears its own target reference.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.view.RoundCornerNetworkImageView;

public class PurchaseFreeViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled; it is set to null by unbind, and that null is how a second
   * unbind call is detected.
   */
  public PurchaseFreeViewHolder target;

  @UiThread
  public PurchaseFreeViewHolder_ViewBinding(PurchaseFreeViewHolder target, View source) {
    this.target = target;

    // Every lookup is required: if the layout lacks one of these ids, or the view there has a
    // different widget type, construction fails at once instead of leaving a null field that would
    // only break later.
    target.mTips = Utils.findRequiredViewAsType(source, R.id.cate_tips, "field 'mTips'", TextView.class);
    target.mImg = Utils.findRequiredViewAsType(source, R.id.rcniv_item_category_list_image, "field 'mImg'", RoundCornerNetworkImageView.class);
    target.mVideoImg = Utils.findRequiredViewAsType(source, R.id.rcniv_item_category_list_video_image, "field 'mVideoImg'", RoundCornerNetworkImageView.class);
    target.mAnims = Utils.findRequiredViewAsType(source, R.id.img_item_audio_play, "field 'mAnims'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.tv_item_category_list_name, "field 'mName'", TextView.class);
    target.mDes = Utils.findRequiredViewAsType(source, R.id.tv_item_category_list_desc, "field 'mDes'", TextView.class);
    target.mDuration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'mDuration'", TextView.class);
    target.mPlayCounts = Utils.findRequiredViewAsType(source, R.id.tv_item_category_list_counts, "field 'mPlayCounts'", TextView.class);
    target.mScanMore = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'mScanMore'", RelativeLayout.class);
    target.mRightContainer = Utils.findRequiredViewAsType(source, R.id.rl_item_audio_status, "field 'mRightContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseFreeViewHolder target = this.target;
    // A repeated call finds the target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the holder is released even though the local
    // copy is still used below.
    this.target = null;

    target.mTips = null;
    target.mImg = null;
    target.mVideoImg = null;
    target.mAnims = null;
    target.mName = null;
    target.mDes = null;
    target.mDuration = null;
    target.mPlayCounts = null;
    target.mScanMore = null;
    target.mRightContainer = null;
  }
}
