/*
 * Declares a RelativeLayout subtype that adds no behaviour; its three constructors only pass their
 * arguments on to RelativeLayout.
 */
package com.lorvevia.ergedd.view.coin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CoinAlertView extends RelativeLayout {

    public CoinAlertView(Context context) {
        super(context);
    }

    public CoinAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoinAlertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
