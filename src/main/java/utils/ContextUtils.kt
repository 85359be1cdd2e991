/*
 * Reports whether the phone has a connected network and formats millisecond times for logs;
 * isNetworkAvailable gives the same answer as isNetworkConnected.
 */
package utils

import android.content.Context
import android.net.ConnectivityManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ContextUtils {
    @JvmStatic
    fun isNetworkConnected(context: Context?): Boolean {
        // A null context, a missing service or no active network all give false.
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean = isNetworkConnected(context)

    /**
     * A time in milliseconds as local date and time, for logs.
     */
    @JvmStatic
    fun formatTime(timeMs: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(timeMs))
}
