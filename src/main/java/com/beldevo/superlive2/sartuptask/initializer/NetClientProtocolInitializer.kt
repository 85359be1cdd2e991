/*
 * Starts NetClientProtocolTask after LogInitializer. FenveNiaInitializer and FCMInitializer depend
 * on it, so it is created before them. A failure is logged without stopping startup, and the task
 * object is the result.
 */
package com.beldevo.superlive2.sartuptask.initializer

import android.content.Context
import androidx.startup.Initializer
import com.beldevo.superlive2.sartuptask.NetClientProtocolTask

class NetClientProtocolInitializer : SafeInitializer<Any>() {

    override val initializerName: String
        get() = "NetClientProtocolInitializer"

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(LogInitializer::class.java)
    }

    override fun initialize(context: Context) {
        NetClientProtocolTask.init(context)
    }

    override fun result(): Any {
        return NetClientProtocolTask
    }
}
