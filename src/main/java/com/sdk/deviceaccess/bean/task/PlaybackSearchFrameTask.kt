/*
 * Task record for a playback frame search, created with isOnceTask false.
 */
package com.sdk.deviceaccess.bean.task

class PlaybackSearchFrameTask : BaseTask(false) {
    var streamType = 0
    var startTime = 0
    /**
     * spaceTime and frameNum default to 5 rather than 0, so a search has a nonzero spacing and
     * count unless a caller overrides them.
     */
    var spaceTime = 5
    var frameNum = 5
    var byTimeZone: Short = 0
    override fun toString(): String {
        return "PlaybackSearchFrameTask(${super.toString()} streamType=$streamType, " +
                "startTime=$startTime, spaceTime=$spaceTime, frameNum=$frameNum byTimeZone=$byTimeZone)"
    }
}
