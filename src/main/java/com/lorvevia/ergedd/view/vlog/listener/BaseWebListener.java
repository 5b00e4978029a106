package com.lorvevia.ergedd.view.vlog.listener;

/**
 * What the H5 page asks the web screen through BaseWebJavaScript. messageId and data come from the
 * page and go back to it unchanged.
 */
public interface BaseWebListener {

    /**
     * Close the web page.
     */
    void onBack();

    void login();

    void initialize();

    void initialize(String messageId, String data);

    void login(String messageId, String data);
}
