/*
 * Fills AudioRecommendView's mRecommendRv from the recommend_album view on construction and clears
 * it in unbind. The binding holds the target only until unbind, which can succeed just once.
 */
package com.lorvevia.ergedd.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

/**
 * Binds the recommendation list. A missing id or wrong type throws at construction, naming the
 * field.
 */
public class AudioRecommendView_ViewBinding implements Unbinder {
  private AudioRecommendView target;

  @UiThread
  public AudioRecommendView_ViewBinding(AudioRecommendView target) {
    // The target also serves as the root searched for the view, for a view that inflated its own
    // layout.
    this(target, target);
  }

  @UiThread
  public AudioRecommendView_ViewBinding(AudioRecommendView target, View source) {
    this.target = target;

    target.mRecommendRv = Utils.findRequiredViewAsType(source, R.id.recommend_album, "field 'mRecommendRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioRecommendView target = this.target;
    // target was nulled by the first unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecommendRv = null;
  }
}
