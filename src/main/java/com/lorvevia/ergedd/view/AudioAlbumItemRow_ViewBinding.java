/*
 * Fills AudioAlbumItemRow's audioAlbumItemViews array from three child views found in a source
 * view, and empties that field again on unbind.
 */
package com.lorvevia.ergedd.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

/**
 * Binds the row's three album items, in id order. A missing id or wrong type throws at
 * construction, naming the field.
 */
public class AudioAlbumItemRow_ViewBinding implements Unbinder {
  private AudioAlbumItemRow target;

  @UiThread
  public AudioAlbumItemRow_ViewBinding(AudioAlbumItemRow target) {
    // For the case where the row itself is the view that holds the three items.
    this(target, target);
  }

  @UiThread
  public AudioAlbumItemRow_ViewBinding(AudioAlbumItemRow target, View source) {
    this.target = target;

    // findRequiredViewAsType throws rather than returning null, so the null filtering never drops
    // an entry and the array always holds three views.
    target.audioAlbumItemViews = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.audio_album_item_0, "field 'audioAlbumItemViews'", AudioAlbumItemView.class),
        Utils.findRequiredViewAsType(source, R.id.audio_album_item_1, "field 'audioAlbumItemViews'", AudioAlbumItemView.class),
        Utils.findRequiredViewAsType(source, R.id.audio_album_item_2, "field 'audioAlbumItemViews'", AudioAlbumItemView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioAlbumItemRow target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference lets the row be collected even if this binding object is still held.
    this.target = null;

    target.audioAlbumItemViews = null;
  }
}
