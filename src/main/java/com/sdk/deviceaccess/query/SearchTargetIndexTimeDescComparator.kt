/*
 * Sorts SearchTargetIndexResult items by timeStamp, newest first; any other element type fails the
 * cast.
 */
package com.sdk.deviceaccess.query

import com.sdk.deviceaccess.devapi.result.SearchTargetIndexResult

/**
 * 按时间戳降序排列
 */
class SearchTargetIndexTimeDescComparator<T> : Comparator<T> {
    override fun compare(
        o1: T,
        o2: T
    ): Int {
        val st1 = o1 as SearchTargetIndexResult
        val st2 = o2 as SearchTargetIndexResult
        // The operands are swapped, so a larger timeStamp sorts first.
        return compareValues(st2.timeStamp, st1.timeStamp)
    }

}
