/*
 * Task record for a recording-date search, created with isOnceTask true.
 */
package com.sdk.deviceaccess.bean.task

class PlaybackSearchRecDateTask : BaseTask(true) {
    var recordType = 0
    var timeZone = 0
    /**
     * Null by default, so readers must handle a missing list; it is separate from the single
     * chIndex in BaseTask.
     */
    var chIndexList:MutableList<Int>? =null//通道号
    override fun toString(): String {
        return "PlaybackSearchRecDateTask(${super.toString()} recordType=$recordType, timeZone=$timeZone) chIndexList = $chIndexList"
    }
}
