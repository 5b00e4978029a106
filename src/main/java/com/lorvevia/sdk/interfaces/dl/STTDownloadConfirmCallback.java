package com.lorvevia.sdk.interfaces.dl;

/**
 * The user agreed to the download.
 */
public interface STTDownloadConfirmCallback {
    void onConfirm();
}
