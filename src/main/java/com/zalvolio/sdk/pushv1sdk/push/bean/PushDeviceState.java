/*
 * Holds a device serial and a type string, plus the single-letter push-state codes that
 * PushDevConfig compares its status against.
 */
package com.zalvolio.sdk.pushv1sdk.push.bean;

public class PushDeviceState {

    private String deviceSN;
    private String type;
    public static class DevicePushState {
        public static final String STATE_OPEN = "Y";
        public static final String STATE_CLOSE = "N";
        public static final String STATE_UNKNOW = "U";

        /**
         * The constructor throws, so even reflective instantiation fails and only the constants
         * are usable.
         */
        private DevicePushState() {
            // To prevent external instantiation of this class
            throw new IllegalStateException("DevicePushState");
        }
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public String getType() {
        return type;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public void setType(String type) {
        this.type = type;
    }
}
