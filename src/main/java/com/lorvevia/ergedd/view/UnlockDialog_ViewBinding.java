/*
 * Binds UnlockDialog's views. It assigns the single-view fields and gathers the ten btn_N and ten
 * btn_bg_N views into the arrays btns and btn_bgs. It also attaches debouncing click listeners
 * that call onViewClicked, rootClick, containerClick and closeClick. The four views carrying
 * listeners are kept in private fields so unbind can detach them after nulling the dialog's
 * fields.
 */
package com.lorvevia.ergedd.view;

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

public class UnlockDialog_ViewBinding implements Unbinder {
  private UnlockDialog target;

  private View viewUnlockShowChoice;

  private View viewRoot;

  private View viewContainer;

  private View viewClose;

  @UiThread
  public UnlockDialog_ViewBinding(UnlockDialog target) {
    // Lookup then goes through the dialog window's decor view, so its content must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnlockDialog_ViewBinding(final UnlockDialog target, View source) {
    this.target = target;

    View view;
    // unlock_show_choice is both a field and a click target. findRequiredView fetches it, castView
    // checks it is an ImageView, and the raw view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.unlock_show_choice, "field 'unlockShowChoice' and method 'onViewClicked'");
    target.unlockShowChoice = Utils.castView(view, R.id.unlock_show_choice, "field 'unlockShowChoice'", ImageView.class);
    viewUnlockShowChoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // tip is typed as a plain View, so unlike the TextView fields below it gets no type check.
    target.tip = Utils.findRequiredView(source, R.id.tip_container, "field 'tip'");
    target.tipText = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'tipText'", TextView.class);
    target.question = Utils.findRequiredViewAsType(source, R.id.unlock_question, "field 'question'", TextView.class);
    target.input = Utils.findRequiredViewAsType(source, R.id.unlock_input, "field 'input'", TextView.class);
    // root is also both a field and a click target, so the same view is stored on the dialog and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.root, "field 'root' and method 'rootClick'");
    target.root = view;
    viewRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rootClick();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // container and close only receive listeners; the dialog has no fields for them.
    view = Utils.findRequiredView(source, R.id.container, "method 'containerClick'");
    viewContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.containerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'closeClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeClick();
      }
    });
    // Each lookup throws on a missing id, so no null ever reaches arrayFilteringNull. The array
    // therefore always holds ten entries in order, with btns[i] being btn_i.
    target.btns = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.btn_0, "field 'btns'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_1, "field 'btns'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_2, "field 'btns'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_3, "field 'btns'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_4, "field 'btns'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_5, "field 'btns'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_6, "field 'btns'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_7, "field 'btns'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_8, "field 'btns'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_9, "field 'btns'", TextView.class));
    // Built the same way, btn_bgs[i] is btn_bg_i, so the two arrays pair up by index.
    target.btn_bgs = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.btn_bg_0, "field 'btn_bgs'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_bg_1, "field 'btn_bgs'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_bg_2, "field 'btn_bgs'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_bg_3, "field 'btn_bgs'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_bg_4, "field 'btn_bgs'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_bg_5, "field 'btn_bgs'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_bg_6, "field 'btn_bgs'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_bg_7, "field 'btn_bgs'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_bg_8, "field 'btn_bgs'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_bg_9, "field 'btn_bgs'", RelativeLayout.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    UnlockDialog target = this.target;
    // Unbind is single-use; the second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.unlockShowChoice = null;
    target.tip = null;
    target.tipText = null;
    target.question = null;
    target.input = null;
    target.root = null;
    target.title = null;
    target.btns = null;
    target.btn_bgs = null;

    // Listeners are removed only from the views that received them, since these are the ones
    // holding a reference to the dialog.
    viewUnlockShowChoice.setOnClickListener(null);
    viewUnlockShowChoice = null;
    viewRoot.setOnClickListener(null);
    viewRoot = null;
    viewContainer.setOnClickListener(null);
    viewContainer = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
