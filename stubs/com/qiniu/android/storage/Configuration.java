// Stand-in for the Qiniu Android SDK's Configuration (not served by any registry): the chunk size the app sets, and
// the upload URL. The app sets no upload URL; it is then taken from the system property "qiniu.upload.url" (e.g. a
// test's local server), and with neither an upload answers a network error (no fixed outside host is used).
package com.qiniu.android.storage;

public final class Configuration {
    public static final String UPLOAD_URL_PROPERTY = "qiniu.upload.url";

    final int chunkSize;
    final String uploadUrl;

    private Configuration(Builder builder) {
        this.chunkSize = builder.chunkSize;
        this.uploadUrl = builder.uploadUrl;
    }

    String uploadUrl() {
        return uploadUrl != null ? uploadUrl : System.getProperty(UPLOAD_URL_PROPERTY);
    }

    public static class Builder {
        private int chunkSize = 256 * 1024;
        private String uploadUrl;

        public Builder chunkSize(int size) {
            this.chunkSize = size;
            return this;
        }

        public Builder uploadUrl(String url) {
            this.uploadUrl = url;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
