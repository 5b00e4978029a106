/*
 * Connects an AudioAlbumItemView's cover image, count text and title text to the views with
 * matching ids inside a source view, and later clears those references. The constructor does every
 * lookup at once, and unbind may run only once per binding.
 */
package com.lorvevia.ergedd.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class AudioAlbumItemView_ViewBinding implements Unbinder {
  /**
   * Held until unbind so the fields can be cleared; null afterwards marks the binding as spent.
   */
  private AudioAlbumItemView target;

  @UiThread
  public AudioAlbumItemView_ViewBinding(AudioAlbumItemView target) {
    this(target, target);
  }

  @UiThread
  public AudioAlbumItemView_ViewBinding(AudioAlbumItemView target, View source) {
    this.target = target;

    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.counts = Utils.findRequiredViewAsType(source, R.id.playlist_count, "field 'counts'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioAlbumItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.counts = null;
    target.title = null;
  }
}
