package com.lorvevia.ergedd.view;

/**
 * Spacing of the three-column book catalogue grid.
 */
public class BookCatalogueListItemDecoration extends GridSpaceItemDecoration {

    public BookCatalogueListItemDecoration() {
        super(36, 40);
    }
}
