/*
 * Connects ShareBottomPop's button fields and click handlers to the views of its layout, and later
 * disconnects them. The constructor looks up seven views by id and fills the dialog's five button
 * fields. It gives each view a debouncing click listener that forwards to the matching handler on
 * the dialog; the cancel button and the empty area get handlers only. It keeps its own reference
 * to each view so unbind can remove the listeners after the dialog's fields are nulled. unbind can
 * run only once.
 */
package com.lorvevia.ergedd.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class ShareBottomPop_ViewBinding implements Unbinder {
	private ShareBottomPop target;

	/**
	 * Held only so that unbind can remove each listener; there is one per bound view.
	 */
	private View view7f09078c;
	private View view7f090790;
	private View view7f09078d;
	private View view7f09078e;
	private View view7f09078b;
	private View view7f090183;
	private View view7f09029e;

	@UiThread
	public ShareBottomPop_ViewBinding(ShareBottomPop target) {
		// Uses the dialog window's decor view as the search root. ShareBottomPop itself binds
		// against its inflated content view instead.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ShareBottomPop_ViewBinding(final ShareBottomPop target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the layout lacks the id, and its message names the field and
		// method being bound.
		view = Utils.findRequiredView(source, R.id.share_moment, "field 'moment' and method 'shareToMoment'");
		target.moment = view;
		view7f09078c = view;
		// DebouncingOnClickListener drops a tap that arrives before it re-enables after the
		// previous one, so a rapid double tap runs the handler once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.shareToMoment(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.share_wechat, "field 'wechat' and method 'shareToWechat'");
		target.wechat = view;
		view7f090790 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.shareToWechat(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.share_qq, "field 'qq' and method 'shareToQQ'");
		target.qq = view;
		view7f09078d = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.shareToQQ(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.share_qzone, "field 'qzone' and method 'shareToQzone'");
		target.qzone = view;
		view7f09078e = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.shareToQzone(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.share_link, "field 'link' and method 'shareToLink'");
		target.link = view;
		view7f09078b = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.shareToLink(p0);
			}
		});
		// Cancel and the empty area are bound for clicks only; the dialog has no fields for them.
		view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancel'");
		view7f090183 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onCancel();
			}
		});
		view = Utils.findRequiredView(source, R.id.empty, "method 'empty'");
		view7f09029e = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.empty();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		ShareBottomPop target = this.target;
		// A second unbind throws IllegalStateException instead of clearing again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.moment = null;
		target.wechat = null;
		target.qq = null;
		target.qzone = null;
		target.link = null;

		// Removing the listeners stops these views from calling back into the dialog.
		view7f09078c.setOnClickListener(null);
		view7f09078c = null;
		view7f090790.setOnClickListener(null);
		view7f090790 = null;
		view7f09078d.setOnClickListener(null);
		view7f09078d = null;
		view7f09078e.setOnClickListener(null);
		view7f09078e = null;
		view7f09078b.setOnClickListener(null);
		view7f09078b = null;
		view7f090183.setOnClickListener(null);
		view7f090183 = null;
		view7f09029e.setOnClickListener(null);
		view7f09029e = null;
	}
}
