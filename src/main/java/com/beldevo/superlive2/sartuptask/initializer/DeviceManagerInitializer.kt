/*
 * Starts DeviceManagerTask after LogInitializer, which androidx.startup creates first because it
 * is listed as a dependency. A failure is logged without stopping startup, and the task object is
 * the result.
 */
package com.beldevo.superlive2.sartuptask.initializer

import android.content.Context
import androidx.startup.Initializer
import com.beldevo.superlive2.sartuptask.DeviceManagerTask

class DeviceManagerInitializer : SafeInitializer<Any>() {

    override val initializerName: String
        get() = "DeviceManagerInitializer"

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(LogInitializer::class.java)
    }

    override fun initialize(context: Context) {
        DeviceManagerTask.init(context)
    }

    override fun result(): Any {
        return DeviceManagerTask
    }
}
