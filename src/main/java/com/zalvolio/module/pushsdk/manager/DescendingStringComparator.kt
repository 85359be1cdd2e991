/*
 * Wraps TimeComparator with its arguments swapped, which inverts its order for any place that
 * takes a Comparator<String>.
 */
package com.zalvolio.module.pushsdk.manager

import comparison.TimeComparator

// Sorts strings in descending order.
class DescendingStringComparator : Comparator<String> {
    override fun compare(first: String, second: String): Int {
        return TimeComparator.compare(second, first)
    }
}
