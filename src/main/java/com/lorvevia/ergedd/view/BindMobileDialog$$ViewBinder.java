/*
 * Connects BindMobileDialog's annotated fields and click handlers to the views of its layout. bind
 * looks up each id, casts and stores the fields, and wraps the click methods in debouncing
 * listeners that drop rapid repeat clicks. unbind clears the three stored fields. findRequiredView
 * throws when an id is absent, so every id here must exist in the dialog's content view.
 */
package com.lorvevia.ergedd.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorvevia.ergedd.R;

public class BindMobileDialog$$ViewBinder<T extends BindMobileDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_mobile, "field 'mobileInput'");
    target.mobileInput = finder.castView(view, R.id.edit_mobile, "field 'mobileInput'");
    // The same view is stored as the btnToken field and also serves as the click source for
    // onGetTokenClick.
    view = finder.findRequiredView(source, R.id.btn_get_token, "field 'btnToken' and method 'onGetTokenClick'");
    target.btnToken = finder.castView(view, R.id.btn_get_token, "field 'btnToken'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetTokenClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_token, "field 'tokenInput'");
    target.tokenInput = finder.castView(view, R.id.edit_token, "field 'tokenInput'");
    view = finder.findRequiredView(source, R.id.root, "method 'rootClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rootClick();
      }
    });
    view = finder.findRequiredView(source, R.id.container, "method 'containerClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.containerClick();
      }
    });
    view = finder.findRequiredView(source, R.id.confirm, "method 'confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mobileInput = null;
    target.btnToken = null;
    target.tokenInput = null;
  }
}
