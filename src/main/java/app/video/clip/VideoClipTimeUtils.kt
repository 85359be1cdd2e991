/*
 * Computes playback times within one day of seconds from a list of VideoClip segments, giving
 * clips with eventType 1 priority over those with eventType 0. getClipEndTime finds how far
 * playback can run without a break from a given second. getPlayableTime finds the second at which
 * playback can begin. Both return -1 for a time outside 0 to 86399 or when no clip matches, and
 * neither calls the other.
 */
package app.video.clip

import com.sdk.deviceaccessoperator.download.engin.common.bean.VideoClip
import logging2.AppLogger

/**
 * 视频可播放时间获取工具类
 */
object VideoClipTimeUtils {
    /**
     * Valid times run from 0 up to this value, exclusive.
     */
    private const val MAX_DAY_SECOND: Long = 86400


    /**
     * 当playTime位于一段时间内时的终止时间获取
     * @param playTime 播放时间
     * @param clipLists 片段列表
     * @return 终止时间
     */
    fun getClipEndTime(playTime: Long, clipLists: List<VideoClip>): Long {
        var retTime: Long = -1
        if (playTime < 0 || playTime >= MAX_DAY_SECOND) {
            return retTime
        }
        if (clipLists.isNotEmpty()) {
            val aiList: List<VideoClip> = clipLists.filter { it.eventType == 1 }

            val normalList: List<VideoClip> = clipLists.filter { it.eventType == 0 }
            var eventEndTime: Long = -1

            // Clips before the first one covering playTime are skipped, so only later clips in
            // list order can extend the chain, and the chain stops at the first clip that starts
            // after the current end. For example, playTime 100 with AI clips [50,120], [110,200]
            // and [300,400] first gives 120, then max(200,120)=200, then breaks at 300.
            for (item in aiList){
                AppLogger.logDebug("getClipEndTime", "startTime = $playTime,eventEndTime = $eventEndTime, aiList item = $item")
                // 找到一个包含在播放时间范围内的aiList，从而获取其endTime
                if (item.startTime <= playTime && item.endTime >= playTime && eventEndTime == -1L) {
                    eventEndTime = item.endTime
                    continue
                }

                if (eventEndTime < 0) {
                    continue
                }
                AppLogger.logDebug("getClipEndTime", "aiList eventEndTime = $eventEndTime")
                // AI连续性判断 //若aiList的startTime大于已获取的endTime,连续性中断
                if (item.startTime > eventEndTime) {
                        break
                }
                // 更新endTime的值
                eventEndTime = Math.max(item.endTime, eventEndTime)
            }
            // An end equal to playTime does not count. The reset to -1 lets the normal-clip pass
            // start a fresh chain.
            if (eventEndTime > playTime) {
                retTime = eventEndTime
            } else {
                eventEndTime = -1
            }
            // Normal clips are used only when no AI chain reaches past playTime.
            if (retTime < 0) {
                for (item in normalList){
                    AppLogger.logDebug("getClipEndTime", "startTime = $playTime,eventEndTime = $eventEndTime, normalList item = $item")

                    // 找到一个包含在播放时间范围内的normalList，从而获取其endTime
                    if (item.startTime <= playTime && item.endTime >= playTime && eventEndTime == -1L) {
                        eventEndTime = item.endTime
                        continue
                    }
                    if (eventEndTime < 0) {
                        continue
                    }
                    AppLogger.logDebug("getClipEndTime", "normalList eventEndTime = $eventEndTime")
                    // Normal连续性判断
                    if (item.startTime > eventEndTime) {
                            break
                    }
                    eventEndTime = Math.max(item.endTime, eventEndTime)
                }
            }
            // After an AI success, eventEndTime still equals retTime, so this only changes the
            // result for a normal-clip chain.
            if (eventEndTime > playTime) {
                retTime = eventEndTime
            }
        }
        return retTime
    }

    /**
     * 获取当前时刻可播放时间
     *@param timeStamp 当前时刻
     * @param clips 视频片段
     * @return 可播放时间  (若无可播放时间或判断条件失败返回-1)
     */
    fun getPlayableTime(timeStamp: Long, clips: List<VideoClip>): Long {
        var retTime: Long = -1
        // 判断条件 0<=timeStamp<86400 且片段不为空,满足则进入判断
        if (timeStamp < 0 || timeStamp >= MAX_DAY_SECOND) {
            return retTime
        }

        if (clips.isNotEmpty()) {
            val aiClips = clips.filter { it.eventType == 1 }
            val normalClips = clips.filter { it.eventType == 0 }


            // 遍历ai单元片段获取可播放时间
            for (clipV2 in aiClips) {
                // Here endTime is exclusive, unlike in getClipEndTime: a clip [100,200] covers 100
                // to 199 only.
                if (clipV2.startTime  <= timeStamp && clipV2.endTime > timeStamp) {
                    retTime = timeStamp
                    break
                }
            }

            if (retTime < 0) {
                // 遍历普通片段获取可播放时间
                for (clipV2 in normalClips) {
                    if (clipV2.startTime  <= timeStamp && clipV2.endTime > timeStamp) {
                        retTime = timeStamp
                        break
                    }
                }
            }

            // retTime<0 时，可播放时间为所有片段中不早于 timeStamp 的第一个起始时间
            if (retTime < 0 && timeStamp in 0..<MAX_DAY_SECOND && clips.isNotEmpty()) {
                for (clipV2 in clips) {
                    if (clipV2.startTime  >= timeStamp) {
                        retTime = clipV2.startTime
                        break
                    }
                }
            }
        }
        return retTime
    }
}
