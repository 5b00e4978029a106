/*
 * Builders fill Params with a context, layout, parent and id-keyed texts, colours and click
 * listeners. The constructor inflates the layout at once, inserts it as the parent's first child
 * and applies each entry to the view with that id, skipping ids the layout lacks. Because this all
 * happens in the constructor, entries added to Params after create have no effect.
 */
package com.lorvevia.ergedd.view.navigation;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A top bar inflated from a layout into a parent (as its first child), with texts, text colours
 * and click listeners set by view id through its Builder.
 */
public abstract class AbsNavigationBar {
    private final Builder.Params params;
    private View navigationView;

    protected AbsNavigationBar(Builder.Params params) {
        this.params = params;
        createAndBind();
    }

    private void createAndBind() {
        // With no parent nothing is inflated, navigationView stays null and findViewById returns
        // null.
        if (params.parent == null) {
            return;
        }
        // Inflated without attaching so it can be added at index 0, ahead of the parent's existing
        // children.
        navigationView = LayoutInflater.from(params.context).inflate(params.layoutId, params.parent, false);
        params.parent.addView(navigationView, 0);
        for (int i = 0; i < params.texts.size(); i++) {
            // keyAt/valueAt walk the SparseArray entries in ascending view-id order.
            TextView textView = findViewById(params.texts.keyAt(i));
            if (textView != null) {
                textView.setText(params.texts.valueAt(i));
            }
        }
        for (int i = 0; i < params.textColors.size(); i++) {
            TextView textView = findViewById(params.textColors.keyAt(i));
            if (textView != null) {
                textView.setTextColor(params.textColors.valueAt(i));
            }
        }
        for (int i = 0; i < params.clickListeners.size(); i++) {
            View view = findViewById(params.clickListeners.keyAt(i));
            if (view != null) {
                view.setOnClickListener(params.clickListeners.valueAt(i));
            }
        }
    }

    public View getNavigationView() {
        return navigationView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int viewId) {
        // The cast is unchecked; asking for the wrong type fails with ClassCastException at the
        // caller.
        return navigationView == null ? null : (T) navigationView.findViewById(viewId);
    }

    public abstract static class Builder {

        public abstract AbsNavigationBar create();

        public static class Params {
            public final Context context;
            public final int layoutId;
            public final ViewGroup parent;
            /**
             * The fields are final but the arrays are filled by builders before create.
             */
            public final SparseArray<CharSequence> texts = new SparseArray<>();
            public final SparseArray<Integer> textColors = new SparseArray<>();
            public final SparseArray<View.OnClickListener> clickListeners = new SparseArray<>();

            public Params(Context context, int layoutId, ViewGroup parent) {
                this.context = context;
                this.layoutId = layoutId;
                this.parent = parent;
            }
        }
    }
}
