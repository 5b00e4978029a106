/*
 * Connects NewYearActivityDialog's bound fields to views in its window and routes clicks on the
 * close and claim views to onViewClicked; unbind undoes all of it. The one-argument constructor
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

public class NewYearActivityDialog_ViewBinding implements Unbinder {
  private NewYearActivityDialog target;

  /**
   * Kept so that unbind can remove the click listeners these views hold.
   */
  private View newYearCloseView;
  private View newYearButtonView;

  @UiThread
  public NewYearActivityDialog_ViewBinding(NewYearActivityDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewYearActivityDialog_ViewBinding(final NewYearActivityDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is missing from the layout, and
    // castView checks that the view has the expected type.
    view = Utils.findRequiredView(source, R.id.new_year_close, "field 'newYearClose' and method 'onViewClicked'");
    target.newYearClose = Utils.castView(view, R.id.new_year_close, "field 'newYearClose'", ImageView.class);
    newYearCloseView = view;
    // The debouncing listener filters out rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // newYearIv and newYearLayout are required too, but they get no click handling.
    target.newYearIv = Utils.findRequiredViewAsType(source, R.id.new_year_iv, "field 'newYearIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.new_year_button, "field 'newYearButton' and method 'onViewClicked'");
    target.newYearButton = Utils.castView(view, R.id.new_year_button, "field 'newYearButton'", TextView.class);
    newYearButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.newYearLayout = Utils.findRequiredViewAsType(source, R.id.new_year_layout, "field 'newYearLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewYearActivityDialog target = this.target;
    // A second unbind throws. target is cleared next, so this check catches any repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newYearClose = null;
    target.newYearIv = null;
    target.newYearButton = null;
    target.newYearLayout = null;

    // The listeners are removed so these views stop referring to the dialog.
    newYearCloseView.setOnClickListener(null);
    newYearCloseView = null;
    newYearButtonView.setOnClickListener(null);
    newYearButtonView = null;
  }
}
