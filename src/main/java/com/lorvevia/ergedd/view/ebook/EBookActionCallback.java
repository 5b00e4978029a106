package com.lorvevia.ergedd.view.ebook;

/**
 * Actions of the e-book detail page's header and bottom bar.
 */
public interface EBookActionCallback {

    void back();

    void buy();

    /**
     * Read the free sample.
     */
    void useSee();
}
