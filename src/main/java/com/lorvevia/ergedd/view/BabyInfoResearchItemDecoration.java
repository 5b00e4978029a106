package com.lorvevia.ergedd.view;

/**
 * Spacing of the three-column choice grid in the baby info dialogs.
 */
public class BabyInfoResearchItemDecoration extends GridSpaceItemDecoration {

    public BabyInfoResearchItemDecoration() {
        super(30, 30);
    }
}
