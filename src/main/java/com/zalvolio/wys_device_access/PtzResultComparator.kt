/*
 * Orders ContentItem values by their index field, delegating the comparison to
 * TimeComparator.compare.
 */
package com.zalvolio.wys_device_access

import com.sdk.deviceaccess.devapi.result.ContentItem
import comparison.TimeComparator

class PtzResultComparator : Comparator<ContentItem> {
    override fun compare(o1: ContentItem, o2: ContentItem): Int {
        return TimeComparator.compare(o1.index, o2.index)
    }
}
