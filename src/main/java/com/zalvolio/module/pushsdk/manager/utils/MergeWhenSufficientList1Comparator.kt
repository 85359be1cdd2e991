package com.zalvolio.module.pushsdk.manager.utils

import comparison.TimeComparator
import com.zalvolio.module.pushsdk.manager.bean.PushData
import java.util.Comparator

/**
 * Orders exactly like MergeWhenInsufficientComparator: o2's key goes first, giving a descending
 * sort by the sortDescBy key.
 */
class MergeWhenSufficientList1Comparator<T>(private val sortDescBy: (PushData) -> String?) : Comparator<PushData> {
    /**
     * 升序说明：o1小于o2，返回负数；相等返回0，o1大于o2返回正整数
     * 降序说明：o1小于o2，返回正数；相等返回0，o1大于o2返回负整数
     */
    override fun compare(o1: PushData, o2: PushData) =
        TimeComparator.compareTimes(sortDescBy.invoke(o2), sortDescBy.invoke(o1))
}
