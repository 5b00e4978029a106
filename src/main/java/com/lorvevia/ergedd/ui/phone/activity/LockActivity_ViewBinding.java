/*
 * ButterKnife view binding for LockActivity. The constructor looks up each annotated view by id in
 * the given root and assigns it to the matching field, and unbind clears those fields again.
 * ButterKnife.bind(this) in LockActivity finds this class through its name.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.view.lock.SlidingFinishLayout;

public class LockActivity_ViewBinding implements Unbinder {
  private LockActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must be set before
   * binding or the lookups fail.
   */
  @UiThread
  public LockActivity_ViewBinding(LockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockActivity_ViewBinding(LockActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, and
    // the quoted field name appears in that error.
    target.tvLockTime = Utils.findRequiredViewAsType(source, R.id.lock_time, "field 'tvLockTime'", TextView.class);
    target.tvLockDate = Utils.findRequiredViewAsType(source, R.id.lock_date, "field 'tvLockDate'", TextView.class);
    target.vLockRoot = Utils.findRequiredViewAsType(source, R.id.lock_root, "field 'vLockRoot'", SlidingFinishLayout.class);
    target.mAudioPlayerModeImage = Utils.findRequiredViewAsType(source, R.id.audio_player_mode, "field 'mAudioPlayerModeImage'", ImageView.class);
    target.mAudioPlayerNext = Utils.findRequiredViewAsType(source, R.id.audio_player_next, "field 'mAudioPlayerNext'", ImageView.class);
    target.mAudioPlayerPrev = Utils.findRequiredViewAsType(source, R.id.audio_player_prev, "field 'mAudioPlayerPrev'", ImageView.class);
    target.mAudioPlayerStop = Utils.findRequiredViewAsType(source, R.id.audio_player_play, "field 'mAudioPlayerStop'", ImageView.class);
    target.mAudioImg = Utils.findRequiredViewAsType(source, R.id.iv_audio, "field 'mAudioImg'", RoundedImageView.class);
    target.mAudioPlayerName = Utils.findRequiredViewAsType(source, R.id.tv_audio_name, "field 'mAudioPlayerName'", TextView.class);
    target.mBlurBg = Utils.findRequiredViewAsType(source, R.id.blur, "field 'mBlurBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLockTime = null;
    target.tvLockDate = null;
    target.vLockRoot = null;
    target.mAudioPlayerModeImage = null;
    target.mAudioPlayerNext = null;
    target.mAudioPlayerPrev = null;
    target.mAudioPlayerStop = null;
    target.mAudioImg = null;
    target.mAudioPlayerName = null;
    target.mBlurBg = null;
  }
}
