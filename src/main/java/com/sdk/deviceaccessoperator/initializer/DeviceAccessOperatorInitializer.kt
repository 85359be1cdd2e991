/*
 * Runs at app startup through AndroidX App Startup and stores the given Context in the companion's
 * appContext, which stays null until then. It declares no dependencies and returns an empty string
 * whether or not the store succeeds; a failure is only logged.
 */
package com.sdk.deviceaccessoperator.initializer

import android.content.Context
import android.util.Log
import androidx.startup.Initializer

class DeviceAccessOperatorInitializer : Initializer<Any> {

    override fun create(context: Context): Any {
        return try {
            Log.i("AppStartup", "start: DeviceAccessOperatorInitializer")
            appContext = context
            Log.i("AppStartup", "success: DeviceAccessOperatorInitializer")
            ""
        } catch (t: Throwable) {
            Log.e("AppStartup", "Startup initializer failed: DeviceAccessOperatorInitializer, exception=${t::class.java.name}, message=${t.message}", t)
            ""
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf()

    companion object {
        var appContext: Context? = null
    }
}
