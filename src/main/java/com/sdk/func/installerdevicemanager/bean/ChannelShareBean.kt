/*
 * Gson maps each JSON key named in SerializedName onto one property describing a device channel's
 * share record. Because every constructor parameter has a default, Kotlin emits a no-arg
 * constructor, so keys absent from the JSON keep their empty string, 0 or null values.
 */
package com.sdk.func.installerdevicemanager.bean

import com.google.gson.annotations.SerializedName

/**
 * @Description : 设备分享信息(通道)
 */

data class ChannelShareBean (
    @SerializedName("id")
    var shareID: String = "",
    @SerializedName("ownerId")
    var ownerID: String = "",
    @SerializedName("recipientId")
    var recipientID: String = "",
    @SerializedName("sn")
    var deviceSN: String = "",
    @SerializedName("devName")
    var deviceName: String = "",
    @SerializedName("chlIndex")
    var channelIndex: Int = 0,
    @SerializedName("chlName")
    var channelName: String = "",
    @SerializedName("devMode")
    var deviceMode: String = "",
    @SerializedName("devType")
    var deviceType: Int = 0,
    @SerializedName("status")
    var status: Int = 0,
    @SerializedName("createTime")
    var createTime: String = "",
    @SerializedName("acceptTime")
    var acceptTime: String = "",
    @SerializedName("ownerRemark")
    var ownerRemark: String = "",
    @SerializedName("recipientRemark")
    var recipientRemark: String = "",
    @SerializedName("auth")
    var auth: List<String>? = null,
) {
    /**
     * The getter has no backing field, so it is recomputed from status on every read and follows
     * later changes to status.
     */
    val acceptStatus get() = AcceptStatus.getAcceptStatusEnum(status)
}
