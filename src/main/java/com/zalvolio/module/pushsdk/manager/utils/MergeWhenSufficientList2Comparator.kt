/*
 * Sorts push messages in reverse of TimeComparator's order on the key from sortDescBy, exactly
 * like MergeWhenInsufficientComparator.
 */
package com.zalvolio.module.pushsdk.manager.utils

import comparison.TimeComparator
import com.zalvolio.module.pushsdk.manager.bean.PushData
import java.util.Comparator

/**
 * 按 sortDescBy 的结果降序排列
 */
class MergeWhenSufficientList2Comparator<T>(private val sortDescBy: (PushData) -> String?) : Comparator<PushData> {

    /**
     * A null key goes straight to TimeComparator, which decides how it ranks.
     */
    override fun compare(o1: PushData, o2: PushData) =
        TimeComparator.compareTimes(sortDescBy.invoke(o2), sortDescBy.invoke(o1))
}
