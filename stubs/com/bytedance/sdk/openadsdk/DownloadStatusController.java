// Stand-in for the Pangle (CSJ) ad SDK's DownloadStatusController (not served by any registry): only passed through
// by the app; the plain ads download nothing.
package com.bytedance.sdk.openadsdk;

public interface DownloadStatusController {
}
