/*
 * Connects a VideoMoreView to its inflated layout: it finds the required RecyclerView for
 * mMoreList and routes back-button taps to closeView through a debouncing listener. unbind undoes
 * this once and throws if called again.
 */
package com.lorvevia.ergedd.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class VideoMoreView_ViewBinding implements Unbinder {
  private VideoMoreView target;

  /**
   * Kept so that unbind can detach the click listener installed here.
   */
  private View view7f090682;

  @UiThread
  public VideoMoreView_ViewBinding(VideoMoreView target) {
    this(target, target);
  }

  @UiThread
  public VideoMoreView_ViewBinding(final VideoMoreView target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view found is not a RecyclerView.
    target.mMoreList = Utils.findRequiredViewAsType(source, R.id.more_list, "field 'mMoreList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.player_more_menu_back_button, "method 'closeView'");
    view7f090682 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoMoreView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMoreList = null;

    view7f090682.setOnClickListener(null);
    view7f090682 = null;
  }
}
