/*
 * Starts JsBridgeTask after LanguageInitializer, which androidx.startup creates first because it
 * is listed. A failure is logged without stopping startup, and the task object is returned as the
 * result.
 */
package com.beldevo.superlive2.sartuptask.initializer

import android.content.Context
import androidx.startup.Initializer
import com.beldevo.superlive2.sartuptask.JsBridgeTask

class JsBridgeInitializer : SafeInitializer<Any>() {

    override val initializerName: String
        get() = "JsBridgeInitializer"

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(LanguageInitializer::class.java)
    }

    override fun initialize(context: Context) {
        JsBridgeTask.init(context)
    }

    override fun result(): Any {
        return JsBridgeTask
    }
}
