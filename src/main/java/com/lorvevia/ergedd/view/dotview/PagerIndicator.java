package com.lorvevia.ergedd.view.dotview;

/**
 * Page indicator: how many pages there are and which one is shown.
 */
public interface PagerIndicator {

    void setNum(int count);

    void setSelected(int position);
}
