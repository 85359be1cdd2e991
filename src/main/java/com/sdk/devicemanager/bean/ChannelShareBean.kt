/*
 * Carries one shared-channel record, with Gson mapping each JSON key named in @SerializedName onto
 * a Kotlin property, such as chlIndex onto channelIndex. Most strings default to empty and the
 * firmware fields to null, but ownerType and channelIndex have no default and must be passed to
 * the constructor. The raw status integer is stored as received.
 */
package com.sdk.devicemanager.bean

import com.google.gson.annotations.SerializedName

data class ChannelShareBean constructor(
    @SerializedName("id")
    var shareID: String = "",
    @SerializedName("ownerId")
    var ownerID: String = "",
    @SerializedName("ownerType")
    var ownerType: Int?,
    @SerializedName("recipientId")
    var recipientID: String = "",
    @SerializedName("sn")
    var deviceSN: String = "",
    @SerializedName("devName")
    var deviceName: String = "",
    @SerializedName("chlIndex")
    var channelIndex: Int?,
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
    @SerializedName("resourceType")
    var resourceType: Int = 1,
    @SerializedName("devInfo")
    var devInfo: ChannelOtherDevInfo? = null,
    @SerializedName("ver")
    var ver: String? = null,
    @SerializedName("hVer")
    var hVer: String? = null,
    @SerializedName("kernelVer")
    var kernelVer: String? = null,
    @SerializedName("MCU")
    var MCU: String? = null,
    @SerializedName("verDate")
    var verDate: String? = null,
) {
    /**
     * Reads status afresh on each call, so the result follows later writes to the mutable status
     * field. The mapping from number to enum lives in AcceptStatus.
     */
    fun getAcceptStatus(): AcceptStatus {
        return AcceptStatus.getAcceptStatusEnum(status)
    }
}
