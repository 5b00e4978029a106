/*
 * Fills CustomMusicAnimView's four package-private view fields by looking up their ids in a source
 * view, and clears them again on unbind. findRequiredViewAsType fails if a view is missing or has
 * the wrong type.
 */
package com.lorvevia.ergedd.view.player;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.view.lrc.AudioProgressBar;

import de.hdodenhof.circleimageview.CircleImageView;

public class CustomMusicAnimView_ViewBinding implements Unbinder {
  private CustomMusicAnimView target;

  @UiThread
  public CustomMusicAnimView_ViewBinding(CustomMusicAnimView target) {
    // Uses the target itself as the source view, which fits a custom view that inflated its layout
    // into itself.
    this(target, target);
  }

  @UiThread
  public CustomMusicAnimView_ViewBinding(CustomMusicAnimView target, View source) {
    this.target = target;

    target.m1 = Utils.findRequiredViewAsType(source, R.id.music1, "field 'm1'", MusicNoteView.class);
    target.m2 = Utils.findRequiredViewAsType(source, R.id.music2, "field 'm2'", MusicNoteView.class);
    target.mRoteImg = Utils.findRequiredViewAsType(source, R.id.rote_img, "field 'mRoteImg'", CircleImageView.class);
    target.mAudioPlayerProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mAudioPlayerProgress'", AudioProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomMusicAnimView target = this.target;
    // The target is set to null after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m1 = null;
    target.m2 = null;
    target.mRoteImg = null;
    target.mAudioPlayerProgress = null;
  }
}
