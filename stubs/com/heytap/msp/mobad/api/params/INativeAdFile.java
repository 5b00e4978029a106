// Stand-in for the OPPO (HeyTap) ad SDK's INativeAdFile (not served by any registry): an ad image file's URL.
package com.heytap.msp.mobad.api.params;

public interface INativeAdFile {
    String getUrl();
}
