package listener;

import android.view.View;

/**
 * Click on the item at a position of a list. Adapters report it as onItemClick (or onClick);
 * a listener overrides the one it handles: onClick goes to onItemClick, onItemClick to
 * onButtonClick.
 */
public interface ButtonActionHelper {

    default void onClick(int position, View view) {
        onItemClick(position, view);
    }

    default void onItemClick(int position, View view) {
        onButtonClick(position, view);
    }

    default void onButtonClick(int position, View view) {
    }
}
