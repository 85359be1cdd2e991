/*
 * Gson-mapped device record covering identity, channel count, add and registration details,
 * connection, timestamps and online status. Every field is nullable, so any key may be absent from
 * the JSON.
 */
package com.sdk.devicemanager.net.rpyBean

import com.google.gson.annotations.SerializedName

data class DevBeanRpy(
    @SerializedName("deviceId")
    val deviceId: String?,
    @SerializedName("sn")
    val sn: String?,
    @SerializedName("plainSn")
    val plainSn: String?,
    @SerializedName("chlNum")
    val chlNum: Int?,
    @SerializedName("devName")
    val devName: String?,
    @SerializedName("model")
    val mode: String?,
    @SerializedName("type")
    val type: Int?,

    @SerializedName("addMethod")
    val addMethod: String?,
    @SerializedName("addAppType")
    val addAppType: Int?,
    @SerializedName("deviceRegistered")
    val deviceRegistered: Boolean?,
    @SerializedName("registerType")
    val registerType: Int?,

    @SerializedName("connection")
    val connection: ConnectionInfo?,
    @SerializedName("createTime")
    val createTime: String?,
    @SerializedName("updateTime")
    val updateTime: String?,
    @SerializedName("version")
    val version: String?,
    @SerializedName("onlineStatus")

    val onlineStatus: Int?
)
