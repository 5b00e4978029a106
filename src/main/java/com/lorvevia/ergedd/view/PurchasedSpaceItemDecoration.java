package com.lorvevia.ergedd.view;

/**
 * Spacing of the three-column recommended albums grid on the purchased page.
 */
public class PurchasedSpaceItemDecoration extends GridSpaceItemDecoration {

    public PurchasedSpaceItemDecoration() {
        super(24, 30);
    }
}
