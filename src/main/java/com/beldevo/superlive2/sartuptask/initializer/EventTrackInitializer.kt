/*
 * Starts EventTrackStartupTask with no prerequisite initializers. A failure is logged by
 * SafeInitializer and startup carries on, and the task object is returned as the result.
 */
package com.beldevo.superlive2.sartuptask.initializer

import android.content.Context
import androidx.startup.Initializer
import com.beldevo.superlive2.sartuptask.EventTrackStartupTask

class EventTrackInitializer : SafeInitializer<Any>() {

    override val initializerName: String
        get() = "EventTrackInitializer"

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    override fun initialize(context: Context) {
        EventTrackStartupTask.init(context)
    }

    override fun result(): Any {
        return EventTrackStartupTask
    }
}
