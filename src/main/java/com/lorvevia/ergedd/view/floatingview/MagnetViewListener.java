/*
 * Receives a floating view's taps and its removal.
 */
package com.lorvevia.ergedd.view.floatingview;

public interface MagnetViewListener {

    void onRemove(FloatingMagnetView magnetView);

    void onClick(FloatingMagnetView magnetView);
}
