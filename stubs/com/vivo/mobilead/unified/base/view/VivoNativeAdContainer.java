// Stand-in for the vivo ad SDK's VivoNativeAdContainer (not served by any registry): the FrameLayout a native ad is
// registered with.
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.FrameLayout;

public class VivoNativeAdContainer extends FrameLayout {
    public VivoNativeAdContainer(Context context) {
        super(context);
    }
}
