package com.zalvolio.module.pushsdk.manager

import com.bumptech.glide.c_2
import com.zalvolio.module.pushsdk.manager.bean.PushData

/**
 * @description: push时间降序
 */
class PushEventTimeDescending : Comparator<PushData> {
    /**
     * o2 comes before o1, so later push times sort first.
     */
    override fun compare(o1: PushData, o2: PushData): Int =
        compareValues(
            c_2.y(o2.pushEventTime),
            c_2.y(o1.pushEventTime),
        )
}
