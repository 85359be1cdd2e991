package com.zalvolio.module.pushsdk.manager.request

/**
 *  @description: QueryUserSharedList
 */
data class QueryUserSharedList(
    var queryType: Int
)
