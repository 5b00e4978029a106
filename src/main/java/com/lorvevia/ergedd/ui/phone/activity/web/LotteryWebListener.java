package com.lorvevia.ergedd.ui.phone.activity.web;

import com.lorvevia.ergedd.view.vlog.listener.BaseWebListener;

/**
 * Requests of the lottery H5 page (LotteryWebJavaScript).
 */
public interface LotteryWebListener extends BaseWebListener {

    void buyVip(String messageId, String data);

    void dmDataH5(String data, String type);

    void showButtonH5(String data, boolean show);

    void setTitleH5(String title);

    void onResult();

    void toCopy(String data);

    /**
     * Ask the parent gate sum before going on.
     */
    void webPopCaclute(String messageId, String data);
}
