/*
 * Binds the comment activity's rating view, text box and hint label to its fields, and sends
 * debounced clicks on the submit view to target.submit(). unbind() reverses this once, clearing
 * the fields and the listener, and throws if it is called a second time.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.view.EvaluatorView;

public class PostCommentActivity_ViewBinding implements Unbinder {
  public PostCommentActivity target;

  public View viewSubmit;

  @UiThread
  public PostCommentActivity_ViewBinding(PostCommentActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostCommentActivity_ViewBinding(final PostCommentActivity target, View source) {
    this.target = target;

    View view;
    target.evaluatorView = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'evaluatorView'", EvaluatorView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'editText'", EditText.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.rating_hint, "field 'hint'", TextView.class);
    // The submit view is kept in viewSubmit only so that unbind() can detach its listener later.
    view = Utils.findRequiredView(source, R.id.submit, "method 'submit'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostCommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.evaluatorView = null;
    target.editText = null;
    target.hint = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
