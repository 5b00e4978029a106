/*
 * Connects a SearchVideoHolder to the views of its item layout. The constructor finds each
 * required view by id, casts it to its widget type and stores it on the holder field. unbind sets
 * all the same fields back to null. The constructor must come first, and unbind can succeed only
 * once per instance, because it nulls the target before clearing the fields.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.view.RoundCornerNetworkImageView;
import com.lorvevia.ergedd.view.lrc.AudioProgressBar;

public class SearchVideoHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it is null after unbind, which is how a second call is detected.
   */
  public SearchVideoHolder target;

  @UiThread
  public SearchVideoHolder_ViewBinding(SearchVideoHolder target, View source) {
    this.target = target;

    // A missing id, or a view of another type, makes construction fail here instead of leaving a
    // null field for bind to trip over.
    target.mSongImage = Utils.findRequiredViewAsType(source, R.id.img_item_video_image, "field 'mSongImage'", RoundCornerNetworkImageView.class);
    target.mVideoNameTxt = Utils.findRequiredViewAsType(source, R.id.tv_item_video_name, "field 'mVideoNameTxt'", TextView.class);
    // The divider field is a plain View, so it needs no type cast.
    target.divider = Utils.findRequiredView(source, R.id.view_item_video_divider, "field 'divider'");
    target.mVideoDownloadImage = Utils.findRequiredViewAsType(source, R.id.img_item_video_download, "field 'mVideoDownloadImage'", ImageView.class);
    target.mVideoDownloadBar = Utils.findRequiredViewAsType(source, R.id.cpbar_item_video_download, "field 'mVideoDownloadBar'", AudioProgressBar.class);
    target.videoTag = Utils.findRequiredViewAsType(source, R.id.video_tag, "field 'videoTag'", ImageView.class);
    // mWaitBar is package-private on the holder, so this assignment works only because both
    // classes share a package.
    target.mWaitBar = Utils.findRequiredViewAsType(source, R.id.pbar_item_video_download, "field 'mWaitBar'", ProgressBar.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.tv_item_category_list_desc, "field 'mDesc'", TextView.class);
    target.mRecommend = Utils.findRequiredViewAsType(source, R.id.video_recommend, "field 'mRecommend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchVideoHolder target = this.target;
    // A repeated unbind throws rather than silently clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSongImage = null;
    target.mVideoNameTxt = null;
    target.divider = null;
    target.mVideoDownloadImage = null;
    target.mVideoDownloadBar = null;
    target.videoTag = null;
    target.mWaitBar = null;
    target.mDesc = null;
    target.mRecommend = null;
  }
}
