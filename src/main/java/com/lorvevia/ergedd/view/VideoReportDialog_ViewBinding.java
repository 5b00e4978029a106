/*
 * Connects a VideoReportDialog to its content: it looks up the seven annotated views, casting each
 * to its declared type. Taps on the close icon, the submit button and the three reason buttons are
 * routed to onViewClicked. Each clickable view is also kept in a field so that unbind can detach
 * its listener. unbind may run once, and a second call throws.
 */
package com.lorvevia.ergedd.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class VideoReportDialog_ViewBinding implements Unbinder {
  private VideoReportDialog target;

  /**
   * These five fields hold the clickable views; unbind uses them to remove the listeners after it
   * clears the dialog's own fields.
   */
  private View view7f09094f;

  private View view7f09095e;

  private View view7f090958;

  private View view7f09094e;

  private View view7f0901dc;

  /**
   * Uses the window's decor view as the search root, so the dialog's content must already be set,
   * as its constructor does before binding.
   */
  @UiThread
  public VideoReportDialog_ViewBinding(VideoReportDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoReportDialog_ViewBinding(final VideoReportDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView throw when the id is absent or the view has a different type,
    // so a mismatched layout fails at bind time instead of leaving a null field.
    target.videoReportTitle = Utils.findRequiredViewAsType(source, R.id.video_report_title, "field 'videoReportTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.video_player_content, "field 'videoPlayerContent' and method 'onViewClicked'");
    target.videoPlayerContent = Utils.castView(view, R.id.video_player_content, "field 'videoPlayerContent'", RadioButton.class);
    view7f09094f = view;
    // DebouncingOnClickListener lets only the first of several near-simultaneous taps through, and
    // the same guard covers every button bound here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_player_surplus, "field 'videoPlayerSurplus' and method 'onViewClicked'");
    target.videoPlayerSurplus = Utils.castView(view, R.id.video_player_surplus, "field 'videoPlayerSurplus'", RadioButton.class);
    view7f09095e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_player_other, "field 'videoPlayerOther' and method 'onViewClicked'");
    target.videoPlayerOther = Utils.castView(view, R.id.video_player_other, "field 'videoPlayerOther'", RadioButton.class);
    view7f090958 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_player_button, "field 'videoPlayerButton' and method 'onViewClicked'");
    target.videoPlayerButton = Utils.castView(view, R.id.video_player_button, "field 'videoPlayerButton'", TextView.class);
    view7f09094e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The layout is bound as a field only and gets no click handling.
    target.videoReportLayout = Utils.findRequiredViewAsType(source, R.id.video_report_layout, "field 'videoReportLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    view7f0901dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears target first so that a second call fails fast, then nulls the dialog's view fields and
   * detaches each listener.
   */
  @Override
  @CallSuper
  public void unbind() {
    VideoReportDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoReportTitle = null;
    target.videoPlayerContent = null;
    target.videoPlayerSurplus = null;
    target.videoPlayerOther = null;
    target.videoPlayerButton = null;
    target.videoReportLayout = null;
    target.close = null;

    view7f09094f.setOnClickListener(null);
    view7f09094f = null;
    view7f09095e.setOnClickListener(null);
    view7f09095e = null;
    view7f090958.setOnClickListener(null);
    view7f090958 = null;
    view7f09094e.setOnClickListener(null);
    view7f09094e = null;
    view7f0901dc.setOnClickListener(null);
    view7f0901dc = null;
  }
}
