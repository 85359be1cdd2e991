/*
 * String lookups return the first EventTypeData entry matching by commType or by alias list, else
 * null.
 */
package com.zalvolio.module.pushsdk.manager.bean

fun String.getEventTypeByCommType(): EventTypeData? {
    return EventTypeData.entries.find { this == it.commType }
}

fun String.getEventTypeByType(): EventTypeData? {
    return EventTypeData.entries.find { it.type.contains(this) }
}
