package com.lorvevia.ergedd.ui.phone.tiok;

/**
 * Page events of {@link ViewPagerLayoutManager}.
 */
public interface OnViewPagerListener {

    /**
     * The first page is laid out.
     */
    void onInitComplete();

    /**
     * The page at position leaves the screen; isNext is true when the list moved on to the next
     * page.
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * The page at position settled on screen; isBottom is true for the last page.
     */
    void onPageSelected(int position, boolean isBottom);
}
