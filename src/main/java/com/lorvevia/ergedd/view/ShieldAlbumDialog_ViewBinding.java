/*
 * Binds ShieldAlbumDialog's cancel row and tips text to its layout, and routes clicks on the
 * cancel and add views to close() and shieldAdd() through debouncing listeners. unbind clears the
 * fields and listeners and can run only once.
 */
package com.lorvevia.ergedd.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class ShieldAlbumDialog_ViewBinding implements Unbinder {
	private ShieldAlbumDialog target;

	private View view7f090796;
	private View view7f090793;

	@UiThread
	public ShieldAlbumDialog_ViewBinding(ShieldAlbumDialog target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.shield_cancel, "field 'mShieldCancel' and method 'close'");
		// castView throws if the shield_cancel view is not a LinearLayout, and the message names
		// the field.
		target.mShieldCancel = Utils.castView(view, R.id.shield_cancel, "field 'mShieldCancel'", LinearLayout.class);
		view7f090796 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.close();
			}
		});
		// A text view only; it gets no click handler.
		target.mShieldTips = Utils.findRequiredViewAsType(source, R.id.shield_tips, "field 'mShieldTips'", TextView.class);
		// The add button has no field, only the click route to shieldAdd.
		view = Utils.findRequiredView(source, R.id.shield_add, "method 'shieldAdd'");
		view7f090793 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.shieldAdd();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		ShieldAlbumDialog target = this.target;
		// A second call throws instead of clearing twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mShieldCancel = null;
		target.mShieldTips = null;

		view7f090796.setOnClickListener(null);
		view7f090796 = null;
		view7f090793.setOnClickListener(null);
		view7f090793 = null;
	}
}
