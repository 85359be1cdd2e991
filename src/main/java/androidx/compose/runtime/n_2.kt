package androidx.compose.runtime

import com.sdk.deviceaccess.bean.RecordEventLog

/**
 * The shared comparator that the code builds with a case number. Case 3 orders record events newest
 * start first, as the device's other search answers are ordered.
 */
class n_2(private val case: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (case) {
        3 -> (b as RecordEventLog).dwStartTime.compareTo((a as RecordEventLog).dwStartTime)
        else -> error("n_2 has no case $case")
    }
}
