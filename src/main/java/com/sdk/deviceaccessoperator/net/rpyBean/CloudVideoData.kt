/*
 * Holds cloud video items for one storage id. fragmentVoList has no default and must be passed,
 * while hasNext defaults to false.
 */
package com.sdk.deviceaccessoperator.net.rpyBean

data class CloudVideoData(
    var storageId: String? = "",

    var fragmentVoList: List<CloudVideoListItem>?,

    var hasNext: Boolean? = false,
) {
    override fun toString(): String {
        return "CloudVideoData(storageId=$storageId, fragmentVoList=$fragmentVoList, hasNext=$hasNext)"
    }
}
