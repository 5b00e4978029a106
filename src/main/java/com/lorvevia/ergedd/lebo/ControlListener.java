package com.lorvevia.ergedd.lebo;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

/**
 * State of the screen casting (Lebo) as LeboHelper reports it.
 */
public interface ControlListener {

    void onLeboLoading();

    void onLeboStart();

    void onLeboPause();

    void onLeboComplete();

    /**
     * @param protocol the casting protocol that was in use
     */
    void onLeboStop(String protocol);

    void onLeboError();

    /**
     * Devices found by the search.
     */
    void onLeboSearch(List<LelinkServiceInfo> devices);

    void onLeboConnectFail();

    void onLeboConnect();

    /**
     * @param duration total length
     * @param position current position
     */
    void onLeboProgressUpdate(int duration, int position);
}
