package com.sdk.deviceaccessoperator.deviceCloud.core.data

/**
 * 云存储Section令牌请求数据
 */
data class CloudStorageReqTokenData(
    val resourceId: String,// 资源ID
    val storageId: String,// 存储ID
    val sn: String,// 设备序列号
    val chIndex: Int// 通道索引
) : ReqTokenData()
