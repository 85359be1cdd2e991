/*
 * Task record for a playback stream, created with isOnceTask false, holding stream and record
 * types and a start and end time.
 */
package com.sdk.deviceaccess.bean.task

class PlaybackStreamTask : BaseTask(false) {
    var streamType = 0
    var recordType = 0
    var startTime = 0
    var endTime = 0
    /**
     * Declared Short, unlike the Int timeZone fields in the search tasks.
     */
    var byTimeZone: Short = 0
    override fun toString(): String {
        return "PlaybackStreamTask(${super.toString()} streamType=$streamType, recordType=$recordType, startTime=$startTime, " +
                "endTime=$endTime byTimeZone=$byTimeZone)"
    }
}
