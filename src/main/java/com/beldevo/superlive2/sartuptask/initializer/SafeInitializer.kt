/*
 * Template for androidx.startup initializers. create() runs the subclass's initialize inside
 * StartupInitializerGuard under initializerName, then returns result(), even after a swallowed
 * failure. A subclass can override failSoft to false to have the failure rethrown.
 */
package com.beldevo.superlive2.sartuptask.initializer

import android.content.Context
import androidx.startup.Initializer

abstract class SafeInitializer<T : Any> : Initializer<T> {
    open val failSoft: Boolean
        get() = true

    abstract val initializerName: String

    abstract fun initialize(context: Context)

    abstract override fun dependencies(): List<Class<out Initializer<*>>>

    abstract fun result(): T

    final override fun create(context: Context): T {
        StartupInitializerGuard.run(initializerName, failSoft) {
            initialize(context)
        }
        return result()
    }
}
