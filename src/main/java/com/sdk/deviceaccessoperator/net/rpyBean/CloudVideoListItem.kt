/*
 * Holds one video list entry's index file fields and start/end time strings.
 */
package com.sdk.deviceaccessoperator.net.rpyBean

data class CloudVideoListItem(
    var indexFileName: String? = "",
    var indexFileSeq: String? = "",
    var startTime: String? = "",
    var endTime: String? = ""
)
