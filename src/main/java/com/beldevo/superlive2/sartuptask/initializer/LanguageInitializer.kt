/*
 * Starts LanguageStartupTask with no prerequisites. JsBridgeInitializer lists it, so it is created
 * before the bridge. A failure is logged and startup continues, and the task object is the result.
 */
package com.beldevo.superlive2.sartuptask.initializer

import android.content.Context
import androidx.startup.Initializer
import com.beldevo.superlive2.sartuptask.LanguageStartupTask

class LanguageInitializer : SafeInitializer<Any>() {

    override val initializerName: String
        get() = "LanguageInitializer"

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    override fun initialize(context: Context) {
        LanguageStartupTask.init(context)
    }

    override fun result(): Any {
        return LanguageStartupTask
    }
}
