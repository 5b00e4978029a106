/*
 * ButterKnife binding for the playlist dialog. The constructor looks up the four required views by
 * id into the fragment's fields and routes debounced clicks on rlContent to close(); unbind clears
 * them all. Utils.findRequiredView throws, naming the field or method, if an id is missing from
 * the inflated layout.
 */
package com.lorvevia.ergedd.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class AudioPlayListControlView_ViewBinding implements Unbinder {
  private AudioPlayListControlView target;

  /**
   * Kept so that unbind can remove the click listener from rlContent.
   */
  private View view7f0906f7;

  @UiThread
  public AudioPlayListControlView_ViewBinding(AudioPlayListControlView target, View source) {
    this.target = target;
    View view;
    target.mAudioList = Utils.findRequiredViewAsType(source, R.id.rv_fragment_audio_list, "field 'mAudioList'", RecyclerView.class);
    target.mAudioPlayerModeImage = Utils.findRequiredViewAsType(source, R.id.audio_player_mode, "field 'mAudioPlayerModeImage'", ImageView.class);
    target.mAudioModeDesTv = Utils.findRequiredViewAsType(source, R.id.audio_mode_des_tv, "field 'mAudioModeDesTv'", TextView.class);
    target.mListTitleTv = Utils.findRequiredViewAsType(source, R.id.list_title_tv, "field 'mListTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlContent, "method 'close'");
    view7f0906f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioPlayListControlView target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAudioList = null;
    target.mAudioPlayerModeImage = null;
    target.mAudioModeDesTv = null;
    target.mListTitleTv = null;

    // Removing the listener stops later clicks from reaching a fragment whose fields are now null.
    view7f0906f7.setOnClickListener(null);
    view7f0906f7 = null;
  }
}
