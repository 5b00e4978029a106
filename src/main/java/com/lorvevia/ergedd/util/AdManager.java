/*
 * Process-wide singleton that holds a weak reference to the current ad container; attach sets it
 * and pause hides it.
 */
package com.lorvevia.ergedd.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * The ad area of the older players: shown for users without VIP, hidden while paused.
 */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    /**
     * Weak, so the singleton does not keep a closed screen's views alive; it starts empty, so
     * pause before attach does nothing.
     */
    private WeakReference<ViewGroup> container = new WeakReference<>(null);

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity, ViewGroup adContainer) {
        container = new WeakReference<>(adContainer);
        if (adContainer != null) {
            // VIP status is read only here, so a later change is not applied until the next
            // attach.
            adContainer.setVisibility(ADUtil.isVip() ? View.GONE : View.VISIBLE);
        }
    }

    public void pause() {
        ViewGroup view = container.get();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
