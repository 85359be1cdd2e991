/*
 * Repeats CloudVideoListItem's four fields and adds id, firstKeyTime, codec and archiveId, all
 * nullable Strings that default to empty.
 */
package com.sdk.deviceaccessoperator.net.rpyBean

data class CloudVideoSlice(
    var id: String? = "",
    var indexFileSeq: String? = "",
    var firstKeyTime: String? = "",
    var indexFileName: String? = "",
    var startTime: String? = "",
    var endTime: String? = "",
    var codec: String? = "",
    var archiveId: String? = ""
)
