// Stand-in for the vivo ad SDK's NativeAdParams (not served by any registry): the position id of a native request.
package com.vivo.mobilead.nativead;

public class NativeAdParams {
    private final String positionId;

    NativeAdParams(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public NativeAdParams build() {
            return new NativeAdParams(positionId);
        }
    }
}
