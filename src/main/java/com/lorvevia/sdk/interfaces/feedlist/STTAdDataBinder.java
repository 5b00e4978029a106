package com.lorvevia.sdk.interfaces.feedlist;

/**
 * Binds an ad's data to the client's view; the result is the view to show.
 */
public interface STTAdDataBinder<T> {
    T bindAdData(STTBindParameters parameters, STTAdDataListener listener);
}
