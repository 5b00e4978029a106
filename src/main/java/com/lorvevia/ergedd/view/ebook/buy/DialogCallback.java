package com.lorvevia.ergedd.view.ebook.buy;

/**
 * Choice made in the book purchase dialogs.
 */
public interface DialogCallback {

    /**
     * @param isVip    buy at the VIP price
     * @param showMath ask the parent gate sum before paying
     */
    void buyAlbum(boolean isVip, boolean showMath);

    void clickOpenVip();
}
