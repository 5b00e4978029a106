/*
 * Assigns the eight views an AudioListHeaderView uses, from the play button and cover images to
 * the layout containers, by looking up their ids in a source view, and nulls them again on unbind.
 * The header reads these fields in init, render and setStatusBarHeight, so the lookups must finish
 * before any of those run.
 */
package com.lorvevia.ergedd.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class AudioListHeaderView_ViewBinding implements Unbinder {
  private AudioListHeaderView target;

  @UiThread
  public AudioListHeaderView_ViewBinding(AudioListHeaderView target) {
    this(target, target);
  }

  @UiThread
  public AudioListHeaderView_ViewBinding(AudioListHeaderView target, View source) {
    this.target = target;

    // mAction and mRootView are plain View fields, so they are looked up without a type check; the
    // other fields are also checked against the expected widget class.
    target.mAction = Utils.findRequiredView(source, R.id.item_list_action, "field 'mAction'");
    target.mHeaderImage = Utils.findRequiredViewAsType(source, R.id.item_list_image, "field 'mHeaderImage'", ImageView.class);
    target.mHeaderImageBlur = Utils.findRequiredViewAsType(source, R.id.item_list_bg_blur, "field 'mHeaderImageBlur'", ImageView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.item_list_desc, "field 'desc'", TextView.class);
    target.playlistCounts = Utils.findRequiredViewAsType(source, R.id.playlist_count, "field 'playlistCounts'", TextView.class);
    target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mAudioListContainer = Utils.findRequiredViewAsType(source, R.id.rl_audio_list_container, "field 'mAudioListContainer'", ConstraintLayout.class);
    target.playAllIv = Utils.findRequiredViewAsType(source, R.id.play_all_iv, "field 'playAllIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioListHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind fails at the null check above.
    this.target = null;

    target.mAction = null;
    target.mHeaderImage = null;
    target.mHeaderImageBlur = null;
    target.desc = null;
    target.playlistCounts = null;
    target.mRootView = null;
    target.mAudioListContainer = null;
    target.playAllIv = null;
  }
}
