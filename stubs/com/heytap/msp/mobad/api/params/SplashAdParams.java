// Stand-in for the OPPO (HeyTap) ad SDK's SplashAdParams (not served by any registry): the splash request the app
// builds; the bottom area view is shown under the plain splash.
package com.heytap.msp.mobad.api.params;

import android.view.View;

public class SplashAdParams {
    private long fetchTimeout;
    private boolean showPreLoadPage;
    private View bottomArea;

    public long getFetchTimeout() {
        return fetchTimeout;
    }

    public View getBottomArea() {
        return bottomArea;
    }

    public static class Builder {
        private final SplashAdParams params = new SplashAdParams();

        public Builder setFetchTimeout(long timeoutMs) {
            params.fetchTimeout = timeoutMs;
            return this;
        }

        public Builder setShowPreLoadPage(boolean show) {
            params.showPreLoadPage = show;
            return this;
        }

        public Builder setBottomArea(View view) {
            params.bottomArea = view;
            return this;
        }

        public SplashAdParams build() {
            return params;
        }
    }
}
