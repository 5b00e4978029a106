// Stand-in for the OPPO (HeyTap) ad SDK's INativeAdvanceData (not served by any registry): a native ad as the app
// reads and binds it. PlainNativeAdvanceData is the plain ad a stand-in load answers with.
package com.heytap.msp.mobad.api.params;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;

import java.util.List;

public interface INativeAdvanceData {
    String getTitle();

    String getDesc();

    List<INativeAdFile> getImgFiles();

    List<INativeAdFile> getIconFiles();

    void setInteractListener(INativeAdvanceInteractListener listener);

    void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews);
}
