/*
 * Keeps a single FloatingMagnetView in a lazily created singleton and moves it between the content
 * FrameLayouts of activities. attach adds the view to a container, taking it out of any previous
 * parent first, and remembers that container weakly. detach takes the view out, and remove drops
 * it for good and tells its listener. add builds the view only once, into the remembered container
 * if one is still alive. A tap goes to the external listener when one is set, otherwise it opens
 * the url.
 */
package com.lorvevia.ergedd.view.floatingview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;


import java.lang.ref.WeakReference;

import v1.AppContextHolder;

/**
 * The one floating view of the app. UIBaseActivity attaches it to each started activity and
 * detaches it on stop, so it stays on screen across pages until removed.
 */
public class FloatingView implements IFloatingView {
    /**
     * volatile is needed for the double-checked locking in get(), so that no thread sees a
     * half-built instance.
     */
    private static volatile FloatingView instance;
    private FloatingMagnetView enFloatingView;
    /**
     * Held weakly so the singleton does not keep a destroyed activity's content view alive.
     */
    private WeakReference<FrameLayout> container;
    /**
     * Kept so that params given through layoutParams() before add are applied to the view when it
     * is created.
     */
    private ViewGroup.LayoutParams layoutParams = defaultLayoutParams();
    private MagnetViewListener magnetViewListener;

    private FloatingView() {
    }

    public static FloatingView get() {
        if (instance == null) {
            synchronized (FloatingView.class) {
                if (instance == null) {
                    instance = new FloatingView();
                }
            }
        }
        return instance;
    }

    private static FrameLayout.LayoutParams defaultLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.START;
        // Left margin MARGIN_EDGE and bottom margin 300 px, at the bottom-start corner.
        params.setMargins(FloatingMagnetView.MARGIN_EDGE, 0, 0, 300);
        return params;
    }

    /**
     * Shows the float that leads back to url (opened on a tap); the background is cleared when
     * backgroundTransparent is set.
     */
    @Override
    public FloatingView add(final String url, boolean backgroundTransparent) {
        synchronized (this) {
            // While a view exists, a second add keeps the first view and its url; the new url and
            // transparency flag are not used.
            if (enFloatingView != null) {
                return this;
            }
            FrameLayout frameLayout = getContainer();
            // If no container is known yet, the view is built with the application context and has
            // no parent until a later attach adds it.
            EnFloatingView view = new EnFloatingView(frameLayout != null ? frameLayout.getContext() : AppContextHolder.getContext());
            if (backgroundTransparent) {
                view.setBackground(null);
            }
            view.setCloseListener(() -> remove());
            view.setMagnetViewListener(new MagnetViewListener() {
                @Override
                public void onRemove(FloatingMagnetView magnetView) {
                    if (magnetViewListener != null) {
                        magnetViewListener.onRemove(magnetView);
                    }
                }

                @Override
                public void onClick(FloatingMagnetView magnetView) {
                    // A listener set through listener() takes precedence, and the url is used only
                    // when there is none. After the url is opened, the float is removed.
                    if (magnetViewListener != null) {
                        magnetViewListener.onClick(magnetView);
                    } else if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // NEW_TASK lets the intent start from a non-activity context, such as the
                        // application context the view may have been built with.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            magnetView.getContext().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        remove();
                    }
                }
            });
            view.setLayoutParams(layoutParams);
            enFloatingView = view;
            addViewToWindow(view);
        }
        return this;
    }

    @Override
    public FloatingView layoutParams(ViewGroup.LayoutParams params) {
        layoutParams = params;
        // Also applied to a view that already exists, not only to later ones.
        if (enFloatingView != null) {
            enFloatingView.setLayoutParams(params);
        }
        return this;
    }

    @Override
    public FloatingView listener(MagnetViewListener magnetViewListener) {
        this.magnetViewListener = magnetViewListener;
        return this;
    }

    @Override
    public FloatingMagnetView getView() {
        return enFloatingView;
    }

    @Override
    public FloatingView attach(FrameLayout frameLayout) {
        // With no view yet, or a null frame, only the container is remembered, so a later add goes
        // into it.
        if (frameLayout == null || enFloatingView == null) {
            container = new WeakReference<>(frameLayout);
            return this;
        }
        if (enFloatingView.getParent() == frameLayout) {
            return this;
        }
        // A view that still has a parent cannot be added elsewhere, because addView throws, so it
        // is taken out of the old parent first.
        if (enFloatingView.getParent() != null) {
            ((ViewGroup) enFloatingView.getParent()).removeView(enFloatingView);
        }
        container = new WeakReference<>(frameLayout);
        frameLayout.addView(enFloatingView);
        return this;
    }

    @Override
    public FloatingView attach(Activity activity) {
        attach(getActivityRoot(activity));
        return this;
    }

    @Override
    public FloatingView detach(Activity activity) {
        detach(getActivityRoot(activity));
        return this;
    }

    @Override
    public FloatingView detach(FrameLayout frameLayout) {
        if (enFloatingView != null && frameLayout != null && enFloatingView.getParent() == frameLayout) {
            frameLayout.removeView(enFloatingView);
        }
        // The container is forgotten only if it is the frame being detached, so detaching an older
        // activity after a newer one attached keeps the newer container.
        if (getContainer() == frameLayout) {
            container = null;
        }
        return this;
    }

    @Override
    public FloatingView remove() {
        if (enFloatingView != null) {
            FloatingMagnetView view = enFloatingView;
            // The field is cleared before onRemove, so by the time listeners are told, getView()
            // returns null and add() can build a new view.
            enFloatingView = null;
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.onRemove();
        }
        return this;
    }

    private void addViewToWindow(FloatingMagnetView view) {
        FrameLayout frameLayout = getContainer();
        if (frameLayout != null) {
            frameLayout.addView(view);
        }
    }

    private FrameLayout getContainer() {
        return container == null ? null : container.get();
    }

    private FrameLayout getActivityRoot(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            // android.R.id.content is the FrameLayout holding the activity's content; any failure
            // gives null.
            return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
