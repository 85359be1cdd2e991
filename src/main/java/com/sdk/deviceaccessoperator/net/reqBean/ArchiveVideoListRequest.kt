/*
 * Holds a paged archive video list query: an id, a start and end time as Int values, a lastId and
 * a page size that defaults to 20.
 */
package com.sdk.deviceaccessoperator.net.reqBean

open class ArchiveVideoListRequest(
    var id: String = "",

    var startTime: Int = 0,

    var endTime: Int = 0,

    var lastId: String = "",

    var pageSize: Int = 20,
) {
    override fun toString(): String {
        return "CloudVideoListRequest(id='$id', " +
                "startTime=$startTime, endTime=$endTime, lastId='$lastId', pageSize=$pageSize)"
    }
}
