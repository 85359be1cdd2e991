/*
 * Holds device identity fields that Gson maps from the JSON keys shown, and derives a Wi-Fi name
 * and password from them.
 */
package com.zalvolio.searchdevice.distribute_wifi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WIFIQRCodeBean implements Serializable {
    @SerializedName("type")
    public String type;
    @SerializedName("sn")
    public String sn;
    @SerializedName("scode")
    public String scode;
    @SerializedName("vendor")
    public String vendor;
    @SerializedName("model")
    public String model;

    public WIFIQRCodeBean(String vendor, String sn, String scode, String model, String type) {
        this.vendor = vendor;
        this.sn = sn;
        this.scode = scode;
        this.model = model;
        this.type = type;
    }

    /**
     * Both joins put vendor first, followed by an underscore. For example, vendor A, sn 123 and
     * scode 9x give A_123 and A_9x, and a null field appears as the text null.
     */
    public String getWifiName() {
        return vendor + "_" + sn;
    }

    public String getWifiPwd() {
        return vendor + "_" + scode;
    }
}
