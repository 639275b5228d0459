package com.google.android.gms.ads;

/**
 * Stand-in for the ad network's request; it carries nothing that the stand-in ad uses.
 */
public class AdRequest {
    public static class Builder {
        /**
         * Ignores the device id, which the real builder records.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
