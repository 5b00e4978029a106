// Stand-in for the iQiyi SSP ad SDK's QyClientInfo (not served by any registry): the user details the app passes;
// kept on the client, never sent.
package com.mcto.sspsdk;

public class QyClientInfo {
    private double latitude;
    private double longitude;
    private String oaid;
    private int userAge;
    private String userSex;

    public static Builder newQyAdsClientInfo() {
        return new Builder();
    }

    public static class Builder {
        private final QyClientInfo info = new QyClientInfo();

        public Builder latitude(double latitude) {
            info.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            info.longitude = longitude;
            return this;
        }

        public Builder oaid(String oaid) {
            info.oaid = oaid;
            return this;
        }

        public Builder userAge(int userAge) {
            info.userAge = userAge;
            return this;
        }

        public Builder userSex(String userSex) {
            info.userSex = userSex;
            return this;
        }

        public QyClientInfo build() {
            return info;
        }
    }
}
