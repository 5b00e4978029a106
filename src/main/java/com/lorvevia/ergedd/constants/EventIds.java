/*
 * String ids of the statistics events for the three guide pages, one pair per page (shown and
 * skipped), all in the form guide.pageN.action.
 */
package com.lorvevia.ergedd.constants;

/**
 * Statistics event ids of the guide pages.
 */
public class EventIds {
    public static final String GUIDE_PAGE_ONE_SHOW = "guide.page1.show";
    public static final String GUIDE_PAGE_TWO_SHOW = "guide.page2.show";
    public static final String GUIDE_PAGE_THREE_SHOW = "guide.page3.show";
    public static final String GUIDE_PAGE_ONE_SKIP = "guide.page1.skip";
    public static final String GUIDE_PAGE_TWO_SKIP = "guide.page2.skip";
    public static final String GUIDE_PAGE_THREE_SKIP = "guide.page3.skip";
}
