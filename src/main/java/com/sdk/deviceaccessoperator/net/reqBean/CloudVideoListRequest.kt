/*
 * Holds a cloud video list query for one sn, storage id and channel. startTime and endTime have no
 * defaults, so every caller must pass them. lastKey starts empty.
 */
package com.sdk.deviceaccessoperator.net.reqBean

data class CloudVideoListRequest(
    var sn : String? = "",

    var storageId : String? = "",

    var chlIndex : Int = 0,

    var startTime : String,

    var endTime : String,

    var lastKey : String = ""
) {
    override fun toString(): String {
        return "CloudVideoListRequest(sn=$sn, storageId=$storageId, " +
                "chlIndex=$chlIndex, startTime=$startTime, endTime=$endTime, lastKey=$lastKey)"
    }
}
