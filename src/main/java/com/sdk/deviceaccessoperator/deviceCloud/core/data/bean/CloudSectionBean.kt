package com.sdk.deviceaccessoperator.deviceCloud.core.data.bean

import com.google.gson.annotations.SerializedName

/**
 * @brief cloud section meta info
 * @param segmentId("segment id of each cloud section")
 * @param version("version")
 * @param startRecDevTime("start local rec time by device local timezone")
 * @param endRecDevTime("end local rec time by device local timezone")
 * @param startRecUtcTime("start utc rec time")
 * @param recLen("recording total length")
 * @param segmentFlag("segment type flag")
 * @param sectionName("section name")
 * @param coverUrl("the url of cloud video cover")
 * @param coverInfoLen("cloud cover info length")
 */
data class CloudSectionBean(
    @SerializedName("segmentId")
    val segmentId: String,
    @SerializedName("version")
    val version: String,
    @SerializedName("startRecDevTime")
    val startRecDevTime: String,
    @SerializedName("endRecDevTime")
    val endRecDevTime: String,
    @SerializedName("startRecUtcTime")
    val startRecUtcTime: String,
    @SerializedName("recLen")
    val recLen: String,
    @SerializedName("segmentFlag")
    val segmentFlag: String,
    @SerializedName("sectionName")
    val sectionName: String,
    @SerializedName("coverUrl")
    val coverUrl: String,
    @SerializedName("coverInfoLen")
    val coverInfoLen: String
)
