package com.sdk.deviceaccessoperator.deviceCloud.core.data

/**
 * 云归档令牌请求数据
 */
data class ArchiveReqTokenData(
    val taskId: String
) : ReqTokenData()
