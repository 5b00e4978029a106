package com.lorvevia.ergedd.view;

/**
 * Spacing of the three-column parent (star) album grid.
 */
public class ParentrItemDecoration extends GridSpaceItemDecoration {

    public ParentrItemDecoration() {
        super(24, 36);
    }
}
