/*
 * Gson-mapped request body with a device's serial number, display name and id; the constructor's
 * name argument is stored under devName.
 */
package com.zalvolio.sdk.pushv1sdk.push.bean;

import com.google.gson.annotations.SerializedName;

public class PushDevCfgReq {

    @SerializedName("devSN")
    public String devSN;
    @SerializedName("devName")
    public String devName;
    @SerializedName("devId")
    public String devId;

    public PushDevCfgReq(String devSN, String name, String devId) {
        this.devSN = devSN;
        this.devName = name;
        this.devId = devId;
    }

}
