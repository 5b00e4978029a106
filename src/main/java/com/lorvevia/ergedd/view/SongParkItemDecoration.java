package com.lorvevia.ergedd.view;

/**
 * Spacing of the five-column song park grid.
 */
public class SongParkItemDecoration extends GridSpaceItemDecoration {

    public SongParkItemDecoration() {
        super(12, 24);
    }
}
