/*
 * Connects PublicityActivityDialog's bound fields to views in its window and routes clicks on the
 * close and action views to onViewClicked; unbind undoes all of it. The one-argument constructor
 * looks views up in the dialog's decor view, so the content view must be set before binding.
 */
package com.lorvevia.ergedd.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class PublicityActivityDialog_ViewBinding implements Unbinder {
  private PublicityActivityDialog target;

  /**
   * Kept so that unbind can remove the click listeners these views hold.
   */
  private View activityCloseView;
  private View activityButtonView;

  @UiThread
  public PublicityActivityDialog_ViewBinding(PublicityActivityDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicityActivityDialog_ViewBinding(final PublicityActivityDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is missing from the layout, and
    // castView checks that the view has the expected type.
    view = Utils.findRequiredView(source, R.id.activity_close, "field 'activityClose' and method 'onViewClicked'");
    target.activityClose = Utils.castView(view, R.id.activity_close, "field 'activityClose'", ImageView.class);
    activityCloseView = view;
    // The debouncing listener filters out rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // activityIv and activityLayout are required too, but they get no click handling.
    target.activityIv = Utils.findRequiredViewAsType(source, R.id.activity_iv, "field 'activityIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_button, "field 'activityButton' and method 'onViewClicked'");
    target.activityButton = Utils.castView(view, R.id.activity_button, "field 'activityButton'", TextView.class);
    activityButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.activityLayout = Utils.findRequiredViewAsType(source, R.id.activity_layout, "field 'activityLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicityActivityDialog target = this.target;
    // A second unbind throws. target is cleared next, so this check catches any repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityClose = null;
    target.activityIv = null;
    target.activityButton = null;
    target.activityLayout = null;

    // The listeners are removed so these views stop referring to the dialog.
    activityCloseView.setOnClickListener(null);
    activityCloseView = null;
    activityButtonView.setOnClickListener(null);
    activityButtonView = null;
  }
}
