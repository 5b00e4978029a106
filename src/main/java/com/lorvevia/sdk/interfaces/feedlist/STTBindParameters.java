package com.lorvevia.sdk.interfaces.feedlist;

import android.view.View;

/**
 * What an ad is bound to: the client's view.
 */
public class STTBindParameters {

    private final View view;

    public STTBindParameters(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
