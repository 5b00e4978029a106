package com.lorvevia.ergedd.ui.phone.tiok;

/**
 * Clicks on the controls beside a short video.
 */
public interface OnVideoControllerListener {

    void onLikeClick();

    void onCommentClick();

    void onShareClick();

    void onHeadClick();
}
