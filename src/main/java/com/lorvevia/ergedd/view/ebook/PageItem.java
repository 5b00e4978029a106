package com.lorvevia.ergedd.view.ebook;

import android.view.View;

/**
 * One page view of the e-book pager, filled with its page data.
 */
public interface PageItem<T> {

    void setInfo(T info);

    View getView();

    /**
     * Frees the page's image when the page leaves the pager.
     */
    void release();
}
