/*
 * Sets a default album cache root during AndroidX Startup: an "album" folder under the app's
 * external "Caches" directory, kept only if no root was set before. Any exception is logged and
 * swallowed, and it declares no dependencies.
 */
package com.beldevo.albumsdk.initializer

import android.content.Context
import android.util.Log
import androidx.startup.Initializer
import com.beldevo.albumsdk.impl.AlbumFileUtil

class AlbumInitializer : Initializer<Any> {

    override fun create(context: Context): Any {

        try {
            Log.i("AppStartup", "start: AlbumInitializer")
            // getExternalFilesDir can return null when storage is unavailable, so the safe calls
            // leave rootDir null rather than throwing.
            val rootDir = context.getExternalFilesDir("Caches")?.absolutePath?.plus(
                "/album"
            )
            if (AlbumFileUtil.cacheRootDir == null) {
                AlbumFileUtil.cacheRootDir = rootDir
            }

            Log.i("AppStartup", "success: AlbumInitializer")
        } catch (t: Throwable) {
            // 避免因初始化异常阻断应用启动
            Log.e(
                "AppStartup",
                "Startup initializer failed: AlbumInitializer, exception=${t.javaClass.name}, message=${t.message}",
                t
            )
        }
        return ""
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
