package com.lorvevia.ergedd.view.myvideos;

/**
 * Actions of the edit bar under the my-videos list.
 */
public interface MyVideoBottmMenuView {

    /**
     * "Select all" was switched on or off.
     */
    void allCheck(boolean isChecked);

    /**
     * Delete the checked videos.
     */
    void delete();
}
