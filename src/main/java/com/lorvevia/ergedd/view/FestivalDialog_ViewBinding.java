/*
 * Connects a FestivalDialog's fields to views found under a source view and hooks four of them to
 * its click handlers. The close image calls onViewClicked() with no argument. The simple button
 * and both complex buttons call onViewClicked(View) with the tapped view, and the dialog tells
 * them apart by its id. Each clickable view is kept in a field so unbind() can remove its
 * listener; unbind() also sets every bound field to null and throws when called a second time.
 */
package com.lorvevia.ergedd.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class FestivalDialog_ViewBinding implements Unbinder {
  private FestivalDialog target;

  private View closeView;
  private View festivalSimpleButtonView;
  private View complexFirstButtonView;
  private View complexSecondButtonView;

  @UiThread
  public FestivalDialog_ViewBinding(FestivalDialog target) {
    // Uses the window's decor view as the lookup root, so it only finds the views after
    // setContentView has run, as the dialog's constructor ensures.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FestivalDialog_ViewBinding(final FestivalDialog target, View source) {
    this.target = target;

    View view;
    // Lookup and cast are separate because the same view is needed both for the field and for
    // attaching the listener.
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    closeView = view;
    // The debouncing listener ignores a click that comes too soon after another, so a quick double
    // tap on close runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.festivalTitle = Utils.findRequiredViewAsType(source, R.id.festival_title, "field 'festivalTitle'", TextView.class);
    target.festivalSimpleTitle = Utils.findRequiredViewAsType(source, R.id.festival_simple_title, "field 'festivalSimpleTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.festival_simple_button, "field 'festivalSimpleButton' and method 'onViewClicked'");
    target.festivalSimpleButton = Utils.castView(view, R.id.festival_simple_button, "field 'festivalSimpleButton'", TextView.class);
    festivalSimpleButtonView = view;
    // Passes the clicked view through so the dialog can match its id to item 0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.festivalSimpleLayout = Utils.findRequiredViewAsType(source, R.id.festival_simple_layout, "field 'festivalSimpleLayout'", LinearLayout.class);
    target.complexFirstTitle = Utils.findRequiredViewAsType(source, R.id.complex_first_title, "field 'complexFirstTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.complex_first_button, "field 'complexFirstButton' and method 'onViewClicked'");
    target.complexFirstButton = Utils.castView(view, R.id.complex_first_button, "field 'complexFirstButton'", TextView.class);
    complexFirstButtonView = view;
    // Shares the handler with the simple button; the id check in the dialog sends both to item 0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.complexSecondTitle = Utils.findRequiredViewAsType(source, R.id.complex_second_title, "field 'complexSecondTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.complex_second_botton, "field 'complexSecondBotton' and method 'onViewClicked'");
    target.complexSecondBotton = Utils.castView(view, R.id.complex_second_botton, "field 'complexSecondBotton'", TextView.class);
    complexSecondButtonView = view;
    // Same handler again; this id makes the dialog read item 1, which setComplexInfo also
    // requires.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.festivalComplexLayout = Utils.findRequiredViewAsType(source, R.id.festival_complex_layout, "field 'festivalComplexLayout'", LinearLayout.class);
    target.festivalLayout = Utils.findRequiredViewAsType(source, R.id.festival_layout, "field 'festivalLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FestivalDialog target = this.target;
    // Clearing target first makes a second unbind fail at the check above instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close = null;
    target.festivalTitle = null;
    target.festivalSimpleTitle = null;
    target.festivalSimpleButton = null;
    target.festivalSimpleLayout = null;
    target.complexFirstTitle = null;
    target.complexFirstButton = null;
    target.complexSecondTitle = null;
    target.complexSecondBotton = null;
    target.festivalComplexLayout = null;
    target.festivalLayout = null;

    // Removing the listeners stops these views from calling into the dialog after unbind; the view
    // fields are then set to null.
    closeView.setOnClickListener(null);
    closeView = null;
    festivalSimpleButtonView.setOnClickListener(null);
    festivalSimpleButtonView = null;
    complexFirstButtonView.setOnClickListener(null);
    complexFirstButtonView = null;
    complexSecondButtonView.setOnClickListener(null);
    complexSecondButtonView = null;
  }
}
