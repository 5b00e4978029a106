/*
 * Binds ThemeSelectorView's pony and defaultTheme fields to the views with the theme ids, checking
 * each is a ThemeItemView, and clears them on unbind. Unbind works once only.
 */
package com.lorvevia.ergedd.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvevia.ergedd.R;

public class ThemeSelectorView_ViewBinding implements Unbinder {

    private ThemeSelectorView target;

    @UiThread
    public ThemeSelectorView_ViewBinding(ThemeSelectorView target) {
        // With no separate source, views are searched inside the target layout itself.
        this(target, target);
    }

    @UiThread
    public ThemeSelectorView_ViewBinding(ThemeSelectorView target, View source) {
        this.target = target;

        target.pony = Utils.findRequiredViewAsType(source, R.id.theme_pony, "field 'pony'", ThemeItemView.class);
        target.defaultTheme = Utils.findRequiredViewAsType(source, R.id.theme_default, "field 'defaultTheme'", ThemeItemView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ThemeSelectorView target = this.target;
        // A second unbind finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pony = null;
        target.defaultTheme = null;
    }
}
