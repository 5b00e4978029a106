/*
 * A chain of responsibility for showing a view. handle asks each handler's canHandle in turn, and
 * the first that accepts shows the view. The request stops there, so later handlers are never
 * asked. If no handler accepts, this code shows nothing and invokes no callback. ViewCallback
 * carries load, failure, show, click and dismiss events back to the caller.
 */
package app.playback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewChainHandler {

    public interface ViewCallback {
        void onLoaded(String traceId);

        void onFailed(String traceId);

        void onClick(String traceId);

        void onDismiss();

        void onShow(String traceId);
    }

    public ViewChainHandler next;

    public void setNext(ViewChainHandler next) {
        this.next = next;
    }

    public void handle(View parentView, ViewGroup rootView, Context context, ViewCallback viewCallback) {
        if (canHandle(context)) {
            show(parentView, rootView, context, viewCallback);
        } else {
            if (next != null) {
                next.handle(parentView, rootView, context, viewCallback);
            }
        }
    }

    public abstract void show(View parentView, ViewGroup rootView, Context context, ViewCallback viewCallback);

    public abstract boolean canHandle(Context context);
}
