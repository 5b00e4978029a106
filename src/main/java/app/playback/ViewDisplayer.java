/*
 * Builds the handler chain once in its constructor and sends every display call to the head of
 * that chain.
 */
package app.playback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ViewDisplayer {

    public ViewChainHandler handler;

    public ViewDisplayer() {
        // config your Handler Chain
        DefaultViewHandler defaultHandler = new DefaultViewHandler();
        // A null next ends the chain at the default handler, so if it declines, display shows
        // nothing.
        defaultHandler.setNext(null);
        this.handler = defaultHandler;
    }

    public void display(View parentView, ViewGroup rootView, Context context,
                        ViewChainHandler.ViewCallback viewCallback) {
        handler.handle(parentView, rootView, context, viewCallback);
    }
}
