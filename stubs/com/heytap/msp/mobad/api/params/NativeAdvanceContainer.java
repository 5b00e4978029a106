// Stand-in for the OPPO (HeyTap) ad SDK's NativeAdvanceContainer (not served by any registry): the FrameLayout a
// native ad is bound to.
package com.heytap.msp.mobad.api.params;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdvanceContainer extends FrameLayout {
    public NativeAdvanceContainer(Context context) {
        super(context);
    }
}
