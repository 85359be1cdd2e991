/*
 * Task record for a recording log search over a startTime to endTime range, with record type and
 * time zone, created with isOnceTask true.
 */
package com.sdk.deviceaccess.bean.task

class PlaybackSearchRecLogTask : BaseTask(true) {
    var recordType = 0
    var startTime = 0
    var endTime = 0
    var timeZone = 0
    override fun toString(): String {
        return "PlaybackSearchRecLogTask(${super.toString()} recordType=$recordType, startTime=$startTime, endTime=$endTime, timeZone=$timeZone)"
    }
}
