/*
 * Runs BugReportManagerTask.init as an androidx.startup initializer with no prerequisites. A
 * failure is logged and skipped through SafeInitializer, and the task object is returned as the
 * result.
 */
package com.beldevo.superlive2.sartuptask.initializer

import android.content.Context
import androidx.startup.Initializer
import com.beldevo.superlive2.sartuptask.BugReportManagerTask

class BugReportInitializer : SafeInitializer<Any>() {

    override val initializerName: String
        get() = "BugReportInitializer"

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    override fun initialize(context: Context) {
        BugReportManagerTask.init(context)
    }

    override fun result(): Any {
        return BugReportManagerTask
    }
}
