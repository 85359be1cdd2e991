package com.zalvolio.module.pushsdk.manager.request

/**
 *  @description: QueryUserSharedResult
 */
data class QueryUserSharedResult(
    var deviceNum: Int = 0,
    var displayDeviceName: String? = "",
    var loginName: String? = "",
    var shareList: List<SharedInfo>? = emptyList(),
    var userId: String? = "",
    var userRemark: String? = ""
)
