package app.playback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Last handler of the view chain. It has no view of its own to offer, so it accepts no request
 * and the chain shows nothing.
 */
public class DefaultViewHandler extends ViewChainHandler {

    @Override
    public void show(View parentView, ViewGroup rootView, Context context, ViewCallback viewCallback) {
        if (viewCallback != null) {
            viewCallback.onFailed(null);
        }
    }

    @Override
    public boolean canHandle(Context context) {
        return false;
    }
}
