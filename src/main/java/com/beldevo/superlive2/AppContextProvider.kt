package com.beldevo.superlive2

import android.content.Context

/**
 * Object for providing application context throughout the app.
 */
object AppContextProvider {
    /**
     * Get the application context.
     */
    @JvmStatic
    fun getAppContext(): Context {
        return WysApplication.instance.applicationContext
    }
}
