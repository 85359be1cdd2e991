/*
 * Holds one page of archive video slices with its page number and size; list may be null, and
 * hasNext defaults to true.
 */
package com.sdk.deviceaccessoperator.net.rpyBean

data class ArchiveVideoListResponse(
    var list : List<CloudVideoSlice>? = mutableListOf(),
    var pageNum : Int = 0,
    var pageSize : Int = 0,
    var hasNext : Boolean = true
) {
    override fun toString(): String {
        return "CloudVideoResponse(list=$list, pageNum=$pageNum, pageSize=$pageSize, hasNext=$hasNext)"
    }
}
