/*
 * Abstract clickable text span whose colour follows a pressed flag set from outside; subclasses
 * supply onClick.
 */
package com.lorvevia.ergedd.ui.phone.tiok;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Clickable text that is drawn in another colour while it is pressed (see
 * LinkTouchMovementMethod).
 */
public abstract class TouchableSpan extends ClickableSpan {
    private boolean pressed;
    private final int normalTextColor;
    private final int pressedTextColor;

    public TouchableSpan(int normalTextColor, int pressedTextColor) {
        this.normalTextColor = normalTextColor;
        this.pressedTextColor = pressedTextColor;
    }

    public void setPressed(boolean isSelected) {
        // Changes only the flag; the new colour appears when the text is next drawn, since drawing
        // calls updateDrawState.
        pressed = isSelected;
    }

    public boolean isPressed() {
        return pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(pressed ? pressedTextColor : normalTextColor);
        // Set after the superclass draw state, which would otherwise underline the link text.
        ds.setUnderlineText(false);
    }
}
