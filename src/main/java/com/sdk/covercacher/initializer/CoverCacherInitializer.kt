/*
 * Runs at app startup through androidx.startup: it initializes ImageManager and, only if
 * CachePathUtil has no cache directory yet, points it at the app's external "Caches" files
 * directory. Any Throwable is logged and swallowed so startup goes on, and the returned empty
 * string carries no meaning.
 */
package com.sdk.covercacher.initializer

import android.content.Context
import android.util.Log
import androidx.startup.Initializer
import com.sdk.covercacher.ImageManager
import com.sdk.covercacher.impl.CachePathUtil

class CoverCacherInitializer : Initializer<String> {
    companion object {}

    override fun create(context: Context): String {
        try {
            Log.i("AppStartup", "start: CoverCacherInitializer")
            ImageManager.init(context)
            val initializer = CachePathUtil.Companion
            val pathRoot: String? = context.getExternalFilesDir("Caches")?.absolutePath // 指定 Android/data 目录
            with(initializer) {
                // A value set earlier wins, and pathRoot itself is null when external storage is
                // unavailable.
                if (CachePathUtil.cacheDir == null) {
                    CachePathUtil.cacheDir = pathRoot
                }
            }
            Log.i("AppStartup", "success: CoverCacherInitializer")
        } catch (e: Throwable) {
            Log.e("AppStartup", "Startup initializer failed: CoverCacherInitializer, exception=" + e.javaClass.name + ", message=" + e.message, e)
        }
        return ""
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
