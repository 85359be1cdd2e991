/*
 * Gson model of one video slice: its index, key-frame start time, download URL with optional
 * timeout, and its OssEncryptInfo.
 */
package com.sdk.deviceaccessoperator.deviceCloud.core.data.bean

import com.google.gson.annotations.SerializedName

data class CloudVideoSliceBean(
    @SerializedName("index")
    val index: String,
    @SerializedName("keyFrameStartTime")
    val keyFrameStartTime: String,
    @SerializedName("downloadUrl")
    val downloadUrl: String,
    @SerializedName("urlTimeout")
    val urlTimeout: String?,
    @SerializedName("ossEncryptInfo")
    val ossEncryptInfo: OssEncryptInfo
)
