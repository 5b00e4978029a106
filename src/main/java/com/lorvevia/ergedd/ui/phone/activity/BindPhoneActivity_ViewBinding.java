/*
 * Connects BindPhoneActivity's fields to views found in a root view, and routes clicks on the
 * clear button, the send-code layout and the confirm button to onViewClicked. Each of those three
 * clickable views is also kept in a field here, so unbind can remove its listener after clearing
 * the activity's fields. The one-argument constructor uses the activity window's decor view as the
 * root, so it must run after setContentView.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  public BindPhoneActivity target;

  /**
   * These three references are kept only so unbind can detach the click listeners set on them.
   */
  public View phoneNumberCleanView;
  public View verificationCodeSendLayoutView;
  public View bindPhoneConfirmView;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView lets one lookup serve both the field and the click
    // listener. A missing id or a wrong class throws with the quoted description.
    view = Utils.findRequiredView(source, R.id.phone_number_clean, "field 'phoneNumberClean' and method 'onViewClicked'");
    target.phoneNumberClean = Utils.castView(view, R.id.phone_number_clean, "field 'phoneNumberClean'", LinearLayout.class);
    phoneNumberCleanView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it after
    // the current one, so a fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.phoneNumberEt = Utils.findRequiredViewAsType(source, R.id.phone_number_et, "field 'phoneNumberEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.verification_code_send_layout, "field 'verificationCodeSendLayout' and method 'onViewClicked'");
    target.verificationCodeSendLayout = Utils.castView(view, R.id.verification_code_send_layout, "field 'verificationCodeSendLayout'", LinearLayout.class);
    verificationCodeSendLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.verificationCodeEt = Utils.findRequiredViewAsType(source, R.id.verification_code_et, "field 'verificationCodeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bind_phone_confirm, "field 'bindPhoneConfirm' and method 'onViewClicked'");
    target.bindPhoneConfirm = Utils.castView(view, R.id.bind_phone_confirm, "field 'bindPhoneConfirm'", TextView.class);
    bindPhoneConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.pbarNetworkErrorLoading = Utils.findRequiredViewAsType(source, R.id.pbar_network_error_loading, "field 'pbarNetworkErrorLoading'", ProgressBar.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", RelativeLayout.class);
    target.verificationCodeSend = Utils.findRequiredViewAsType(source, R.id.verification_code_send, "field 'verificationCodeSend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneNumberClean = null;
    target.phoneNumberEt = null;
    target.verificationCodeSendLayout = null;
    target.verificationCodeEt = null;
    target.bindPhoneConfirm = null;
    target.pbarNetworkErrorLoading = null;
    target.progressLayout = null;
    target.verificationCodeSend = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // anonymous listener classes, which capture target.
    phoneNumberCleanView.setOnClickListener(null);
    phoneNumberCleanView = null;
    verificationCodeSendLayoutView.setOnClickListener(null);
    verificationCodeSendLayoutView = null;
    bindPhoneConfirmView.setOnClickListener(null);
    bindPhoneConfirmView = null;
  }
}
