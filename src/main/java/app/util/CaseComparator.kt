package app.util

import com.sdk.deviceaccess.bean.RecordEventLog

/**
 * The shared comparator that the code builds with a case number. Case 3 orders record events newest
 * start first, as the device's other search answers are ordered.
 */
class CaseComparator(private val case: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (case) {
        3 -> (b as RecordEventLog).dwStartTime.compareTo((a as RecordEventLog).dwStartTime)
        else -> error("CaseComparator has no case $case")
    }
}
