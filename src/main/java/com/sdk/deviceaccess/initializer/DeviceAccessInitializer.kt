/*
 * Runs at app startup through androidx.startup and stores the given Context in AppContextHolder.
 * Any throwable is logged and not rethrown, so startup goes on. The returned empty string carries
 * no value, and with no dependencies this initializer needs no other to run first.
 */
package com.sdk.deviceaccess.initializer

import android.content.Context
import android.util.Log
import androidx.startup.Initializer
import appcontext.AppContextHolder

class DeviceAccessInitializer : Initializer<Any> {
    override fun create(context: Context): Any {
        try {
            Log.i("AppStartup", "start: DeviceAccessInitializer")
            AppContextHolder.context = context
            Log.i("AppStartup", "success: DeviceAccessInitializer")
        } catch (throwable: Throwable) {
            Log.e("AppStartup", "Startup initializer failed: DeviceAccessInitializer, exception=${throwable::class.java.name}, message=${throwable.message}", throwable)
        }
        return ""
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    companion object
}
