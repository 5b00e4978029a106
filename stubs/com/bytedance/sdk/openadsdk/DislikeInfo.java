// Stand-in for the Pangle (CSJ) ad SDK's DislikeInfo (not served by any registry): only passed through by the app;
// the plain ads have none.
package com.bytedance.sdk.openadsdk;

public interface DislikeInfo {
}
