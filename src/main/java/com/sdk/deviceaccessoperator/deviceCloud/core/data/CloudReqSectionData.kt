package com.sdk.deviceaccessoperator.deviceCloud.core.data

import com.google.gson.annotations.SerializedName

/**
 * 云存储分段请求参数
 */
data class CloudReqSectionData(
    @SerializedName("sn")
    val sn: String,// 设备序列号
    @SerializedName("chlIndex")
    val chlIndex: Int,// 通道索引
    @SerializedName("date")
    val date: String,// 请求日期
    @SerializedName("storageId")
    val storageId: String? = null,// 存储ID
) : ReqSectionData()
