/*
 * A process-wide singleton manages one InteractionView overlay, built lazily from the application
 * context and reused across activities. addInteractionView moves that overlay into the given
 * activity's content frame at full size and leaves it hidden. showAnim and hideAnim then switch
 * its visibility, and removeInteractionView detaches it. An optional AnimDisableListener can turn
 * the attach, show, hide and remove calls into no-ops. The animation-step setter and getter skip
 * that check.
 */
package com.lorvevia.ergedd.view.video;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class VideoInteractionController {
    /**
     * The single overlay shared by every activity. It is created once and moved between content
     * frames.
     */
    private InteractionView mInteractionView;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private volatile static VideoInteractionController mInstance;
    private AnimDisableListener mAnimDisableListener;

    public static VideoInteractionController getInstance() {
        if (mInstance == null) {
            synchronized (VideoInteractionController.class) {
                if (mInstance == null) {
                    mInstance = new VideoInteractionController();
                }
            }
        }
        return mInstance;
    }

    private boolean checkDisable() {
        // Returns false only when a listener is set and its enable() reports false. With no
        // listener the calls go ahead.
        return !(mAnimDisableListener != null && !mAnimDisableListener.enable());
    }

    public void setAnimDisableListener(AnimDisableListener animDisableListener) {
        mAnimDisableListener = animDisableListener;
    }

    public boolean isContentViewVisible() {
        if (mInteractionView != null && mInteractionView.getVisibility() == View.VISIBLE) {
            return true;
        }

        return false;
    }

    private View getContentView(Context context) {
        if (mInteractionView == null) {
            // Built on the application context, so the reused view does not keep the first
            // activity alive.
            mInteractionView  = new InteractionView(context.getApplicationContext());
        }
        return mInteractionView;
    }

    private VideoInteractionController() {
    }

    public void addInteractionView(Activity activity) {
        if (!this.checkDisable()) return;
        ViewGroup topDecoView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (topDecoView != null) {
            View interactionView = getContentView(activity);
            // A view can have only one parent, so it is detached from a previous activity's frame
            // before it is added here.
            if (interactionView.getParent() != null) {
                ((ViewGroup) interactionView.getParent()).removeView(interactionView);
            }
            topDecoView.removeView(interactionView);
            topDecoView.addView(interactionView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Runs after attaching, so a freshly added overlay starts invisible until showAnim is
        // called.
        hideAnim(activity);
    }

    public void setAnimStep(Activity activity, int ms) {
        // Not gated by the listener check, and it builds the view if none exists yet.
        InteractionView interactionView = (InteractionView) getContentView(activity);
        if (interactionView != null) {
            interactionView.setDefaultAutoPopAnimDuration(ms);
        }
    }

    public int getAnimStep(Activity activity) {
        InteractionView interactionView = (InteractionView) getContentView(activity);
        if (interactionView != null) {
            return interactionView.getDefaultAutoPopAnimDuration();
        }
        return -1;
    }

    public void showAnim(Activity activity) {
        if (!this.checkDisable()) return;
        View interactionView = getContentView(activity);
        interactionView.setVisibility(View.VISIBLE);
    }

    public void hideAnim(Activity activity) {
        if (!this.checkDisable()) return;
        View view = getContentView(activity);
        // INVISIBLE, not GONE, so the overlay keeps its full-screen layout while hidden.
        view.setVisibility(View.INVISIBLE);
    }

    public void removeInteractionView(Activity activity) {
        if (!this.checkDisable()) return;
        ViewGroup topDecoView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (topDecoView != null) {
            // Only removes the view from this activity's frame. The instance stays cached for the
            // next addInteractionView.
            topDecoView.removeView(getContentView(activity));
        }
    }

    public interface AnimDisableListener {
        /**
         * Return false to block the overlay calls that check this listener.
         */
        boolean enable();
    }
}
