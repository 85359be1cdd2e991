package com.zalvolio.module.pushsdk.manager.utils

import com.zalvolio.module.pushsdk.manager.bean.PushData
import com.zalvolio.module.pushsdk.manager.bean.getEventTypeByCommType
import com.zalvolio.module.pushsdk.manager.bean.getEventTypeByType
import comparison.TimeComparator
import time.DeviceTime

/* The facade MessageUtilKt: the callers import these as top-level and extension functions. */

/** Seconds to milliseconds; null stays null. */
fun Long?.toMillis(): Long? = this?.let { it * 1000L }

/** Epoch seconds as the local date text that the message lists use. */
fun Long.formatTime(): String = PushData.getPushEventTimeStr(DeviceTime(this))

/**
 * Merges two message lists newest first. When both hold at least [limit] items they are merged step
 * by step and the merge stops once either list runs out (the rest belongs to the next page); else
 * all items are kept and sorted together. Returns the list and the last id taken from each list.
 */
fun mergeMessages(list1: List<PushData>, list2: List<PushData>, limit: Int): Triple<List<PushData>, String?, String?> {
    val sortDescBy = MergeMessagesSortDescBy
    if (list1.size < limit || list2.size < limit) {
        val merged = (list1 + list2).sortedWith(MergeWhenInsufficientComparator<PushData>(sortDescBy))
        return Triple(merged, list1.lastOrNull()?.pushMsgId, list2.lastOrNull()?.pushMsgId)
    }
    val sorted1 = list1.sortedWith(MergeWhenSufficientLambda3Comparator<PushData>(sortDescBy))
    val sorted2 = list2.sortedWith(MergeWhenSufficientLambda5Comparator<PushData>(sortDescBy))
    val merged = ArrayList<PushData>()
    var index1 = 0
    var index2 = 0
    var lastId1: String? = null
    var lastId2: String? = null
    while (index1 < sorted1.size || index2 < sorted2.size) {
        val item1 = sorted1.getOrNull(index1)
        val item2 = sorted2.getOrNull(index2)
        if (item1 != null && item2 != null) {
            val order = TimeComparator.compareTimes(sortDescBy(item1), sortDescBy(item2))
            if (order > 0) {
                merged.add(item1)
                lastId1 = item1.pushMsgId
                if (++index1 == sorted1.size) break
            } else if (order < 0) {
                merged.add(item2)
                lastId2 = item2.pushMsgId
                if (++index2 == sorted2.size) break
            } else {
                merged.add(item1)
                merged.add(item2)
                lastId1 = item1.pushMsgId
                lastId2 = item2.pushMsgId
                index1++
                index2++
            }
        } else if (item1 != null) {
            merged.add(item1)
            lastId1 = item1.pushMsgId
            index1++
        } else if (item2 != null) {
            merged.add(item2)
            lastId2 = item2.pushMsgId
            index2++
        }
    }
    return Triple(merged, lastId1, lastId2)
}

/** A common type with a known event type expands into all of its types; others pass as they are. */
fun List<String>.expandCommTypes(): ArrayList<String> {
    val newCommTypes = ArrayList<String>()
    for (commType in this) {
        newCommTypes.addAll(commType.getEventTypeByCommType()?.type ?: listOf(commType))
    }
    return newCommTypes
}

/** Each type gives its common type, or itself when it has none. */
fun List<String>.toCommTypes(): ArrayList<String> =
    mapTo(ArrayList()) { type -> type.getEventTypeByType()?.commType ?: type }
