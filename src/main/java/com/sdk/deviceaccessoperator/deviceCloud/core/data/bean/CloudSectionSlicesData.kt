/*
 * Gson model of one section's slice listing, naming its storage and section; the slice list may be
 * null.
 */
package com.sdk.deviceaccessoperator.deviceCloud.core.data.bean

import com.google.gson.annotations.SerializedName

data class CloudSectionSlicesData(
    @SerializedName("storageId")
    val storageId: String,
    @SerializedName("sectionName")
    val sectionName: String,
    @SerializedName("fileList")
    val fileList: List<CloudVideoSliceBean>?
)
