/*
 * Connects the seven view fields of MiniAudioPlayer to the children with matching ids after
 * ButterKnife.bind, and clears them again on unbind.
 */
package com.lorvevia.ergedd.view.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.view.lrc.AudioProgressBar;

public class MiniAudioPlayer_ViewBinding implements Unbinder {
  private MiniAudioPlayer target;

  @UiThread
  public MiniAudioPlayer_ViewBinding(MiniAudioPlayer target) {
    // Uses the target itself as the search root, since the layout is inflated into the view's own
    // children.
    this(target, target);
  }

  @UiThread
  public MiniAudioPlayer_ViewBinding(MiniAudioPlayer target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent or the view has another type, so every
    // layout getLayout can return must hold all seven ids.
    target.mAudioPlayerName = Utils.findRequiredViewAsType(source, R.id.mini_player_song_name, "field 'mAudioPlayerName'", TextView.class);
    target.mAudioPlayerNext = Utils.findRequiredViewAsType(source, R.id.mini_player_play_next, "field 'mAudioPlayerNext'", ImageView.class);
    target.mAudioPlayerPrev = Utils.findRequiredViewAsType(source, R.id.mini_player_play_prev, "field 'mAudioPlayerPrev'", ImageView.class);
    target.mAudioPlayerStop = Utils.findRequiredViewAsType(source, R.id.mini_player_play_stop, "field 'mAudioPlayerStop'", ImageView.class);
    target.mAudioPlayerProgress = Utils.findRequiredViewAsType(source, R.id.audio_player_progress_mini, "field 'mAudioPlayerProgress'", AudioProgressBar.class);
    target.lrc = Utils.findRequiredView(source, R.id.mini_player_lrc, "field 'lrc'");
    target.audioMediaLine = Utils.findRequiredView(source, R.id.audio_media_line, "field 'audioMediaLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before the fields, so a second unbind throws the IllegalStateException
    // instead of running again.
    MiniAudioPlayer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAudioPlayerName = null;
    target.mAudioPlayerNext = null;
    target.mAudioPlayerPrev = null;
    target.mAudioPlayerStop = null;
    target.mAudioPlayerProgress = null;
    target.lrc = null;
    target.audioMediaLine = null;
  }
}
