/*
 * Turns touches on a TextView into a pressed state for TouchableSpan ranges, on top of
 * LinkMovementMethod's own link handling. onTouchEvent always lets the superclass handle the event
 * first. It then uses getPressedSpan to map the touch point to a span and keeps that span in
 * pressedSpan between events. The span stays highlighted by a text selection until the finger
 * leaves it or the gesture ends.
 */
package com.lorvevia.ergedd.ui.phone.tiok;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

class LinkTouchMovementMethod extends LinkMovementMethod {
    public LinkTouchMovementMethod() {
    }

    /**
     * Converts view coordinates to layout coordinates by removing the total padding and adding the
     * scroll offset, then finds the character offset at that point. Returns the first
     * TouchableSpan covering that offset, or null.
     */
    private TouchableSpan getPressedSpan(TextView textView, Spannable spannable, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();
        x += textView.getScrollX();
        y += textView.getScrollY();
        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        TouchableSpan[] link = spannable.getSpans(off, off, TouchableSpan.class);
        if (link.length > 0) {
            return link[0];
        }
        return null;
    }

    /**
     * Span marked pressed by the current gesture; null when the gesture did not start on a span or
     * has left it.
     */
    private TouchableSpan pressedSpan;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        boolean touchAction = super.onTouchEvent(widget, buffer, event);
        if (action == MotionEvent.ACTION_DOWN) {
            // Recomputed on every down, so a press never carries over from an earlier gesture.
            pressedSpan = getPressedSpan(widget, buffer, event);
            if (pressedSpan != null) {
                pressedSpan.setPressed(true);
                Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            TouchableSpan touchedSpan = getPressedSpan(widget, buffer, event);
            // Sliding off the span drops the press and the selection; sliding back onto it does
            // not restore them before the next down.
            if (pressedSpan != null && touchedSpan != pressedSpan) {
                pressedSpan.setPressed(false);
                pressedSpan = null;
                Selection.removeSelection(buffer);
            }
        } else {
            // Any other action, such as up or cancel, ends the gesture and clears both the press
            // and the selection.
            if (pressedSpan != null) {
                pressedSpan.setPressed(false);
                widget.setClickable(false);
            }
            pressedSpan = null;
            Selection.removeSelection(buffer);
            // Only an up that the superclass did not consume is passed on as a click on the
            // parent.
            if (!touchAction) {
                // Give any other click handler a chance to respond
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ViewParent parent = widget.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).performClick();
                    }
                }
            }
        }
        return touchAction;

    }

}
