/*
 * Sorts push data newest first by comparing the epoch seconds of pushEventTime with the arguments
 * swapped; times 100 and 200 sort as 200, then 100.
 */
package com.zalvolio.module.pushsdk.manager

import timeutil.DeviceTimeUtil
import com.zalvolio.module.pushsdk.manager.bean.PushData

/**
 * @description: push时间降序
 */
class PushEventTimeDescending : Comparator<PushData> {
    override fun compare(o1: PushData, o2: PushData): Int =
        compareValues(
            DeviceTimeUtil.epochSeconds(o2.pushEventTime),
            DeviceTimeUtil.epochSeconds(o1.pushEventTime),
        )
}
