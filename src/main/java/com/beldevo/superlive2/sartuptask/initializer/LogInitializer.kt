/*
 * Starts LogTask with no prerequisites. The device, network protocol, FenveNia and FCM
 * initializers list it, so it is created before any of them. A failure is only logged.
 */
package com.beldevo.superlive2.sartuptask.initializer

import android.content.Context
import androidx.startup.Initializer
import com.beldevo.superlive2.sartuptask.LogTask

class LogInitializer : SafeInitializer<Any>() {

    override val initializerName: String
        get() = "LogInitializer"

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    override fun initialize(context: Context) {
        LogTask.init(context)
    }

    override fun result(): Any {
        return LogTask
    }
}
