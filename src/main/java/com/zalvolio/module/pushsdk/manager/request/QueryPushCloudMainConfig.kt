package com.zalvolio.module.pushsdk.manager.request

/**
 *  @description: QueryPushCloudMainConfig
 */
data class QueryPushCloudMainConfig(
    var searchType: Int,
    var sn: String,
)
