/*
 * Builder-style setup for a navigation bar. The Builder collects texts, text colours and click
 * listeners, each keyed by a view id, into one Params object. create() passes those params to the
 * AbsNavigationBar constructor.
 */
package com.lorvevia.ergedd.view.navigation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class NavigationBar extends AbsNavigationBar {

    protected NavigationBar(Builder.Params params) {
        super(params);
    }

    public static class Builder extends AbsNavigationBar.Builder {
        /**
         * Every setter and create() share this one object, so two create() calls on the same
         * Builder pass the same params.
         */
        private final Params params;

        /**
         * @param layoutId the bar's layout
         * @param parent   the bar is added to it as its first child
         */
        public Builder(Context context, int layoutId, ViewGroup parent) {
            params = new Params(context, layoutId, parent);
        }

        public Builder setText(int viewId, CharSequence text) {
            // Each setter writes under the view id with put, so setting the same id twice keeps
            // only the later value.
            params.texts.put(viewId, text);
            return this;
        }

        public Builder setTextColor(int viewId, int color) {
            params.textColors.put(viewId, color);
            return this;
        }

        public Builder setOnClickListener(int viewId, View.OnClickListener listener) {
            params.clickListeners.put(viewId, listener);
            return this;
        }

        @Override
        public NavigationBar create() {
            return new NavigationBar(params);
        }
    }
}
