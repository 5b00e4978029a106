// Stand-in for the iQiyi SSP ad SDK's QySdkConfig (not served by any registry): the init settings the app builds.
package com.mcto.sspsdk;

public class QySdkConfig {
    private String appId;
    private String appName;
    private boolean debug;

    public static Builder newAdConfig() {
        return new Builder();
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public static class Builder {
        private final QySdkConfig config = new QySdkConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public QySdkConfig build() {
            return config;
        }
    }
}
