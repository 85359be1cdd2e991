/*
 * Orders push messages by the time string that sortDescBy extracts, in descending order.
 */
package com.zalvolio.module.pushsdk.manager.utils

import comparison.TimeComparator
import com.zalvolio.module.pushsdk.manager.bean.PushData
import java.util.Comparator

/**
 * 定义一个类实现Comparator接口
 */
class MergeWhenInsufficientComparator<T>(private val sortDescBy: (PushData) -> String?) : Comparator<PushData> {
    override fun compare(o1: PushData, o2: PushData): Int {
        // Passing o2 before o1 inverts TimeComparator's own order.
        return TimeComparator.compareTimes(sortDescBy.invoke(o2), sortDescBy.invoke(o1))
    }
}
