/*
 * Pairs paging and storage fields with a list of CloudVideoListItem entries; total is a String,
 * unlike the Int pageNum and pageSize.
 */
package com.sdk.deviceaccessoperator.net.rpyBean

data class CloudVideoListResponse(
    var pageNum: Int? = 0,
    var pageSize: Int? = 0,
    var total: String? = "",
    var hasNext: Boolean? = false,
    var userId: String? = "",
    var storageType: String? = "",
    var storageInfo: String? = "",
    var list: List<CloudVideoListItem>? = ArrayList()
)
