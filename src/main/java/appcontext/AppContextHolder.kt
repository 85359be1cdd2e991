package appcontext

import android.app.Application
import android.content.Context

/**
 * The application context, stored early at process start (content provider, startup initializer).
 */
object AppContextHolder {
    @JvmStatic
    var application: Application? = null

    @set:JvmName("setAppContext")
    @get:JvmName("getAppContext")
    var context: Context? = null

    @JvmStatic
    fun getContext(): Context = context ?: application!!

    @JvmStatic
    fun get(): Context = getContext()
}
