// Stand-in for the Pangle (CSJ) ad SDK's TTAdDislike (not served by any registry): the dislike dialog and its
// callback, as the app passes them through.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    void showDislikeDialog();

    void setDislikeInteractionCallback(DislikeInteractionCallback callback);

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
