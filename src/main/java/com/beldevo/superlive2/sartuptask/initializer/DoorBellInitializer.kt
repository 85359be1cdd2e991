/*
 * Starts DoorBellTask with no prerequisite initializers, under SafeInitializer's fail-soft guard.
 * The task object is the result even when init threw.
 */
package com.beldevo.superlive2.sartuptask.initializer

import android.content.Context
import androidx.startup.Initializer
import com.beldevo.superlive2.sartuptask.DoorBellTask

class DoorBellInitializer : SafeInitializer<Any>() {

    override val initializerName: String
        get() = "DoorBellInitializer"

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    override fun initialize(context: Context) {
        DoorBellTask.init(context)
    }

    override fun result(): Any {
        return DoorBellTask
    }
}
