/*
 * Tracks whether the device has a validated internet connection and tells registered
 * NetworkResumePresenter listeners when that state flips. getInstance returns one process-wide
 * instance. Pollers such as NetworkStateRunnable call isNetworkAvailable and hand the answer to
 * updateNetworkState, which compares it with the stored available flag. The listener list is a
 * CopyOnWriteArrayList, so notification loops over a snapshot while other threads add or remove
 * listeners.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import com.sdk.mediacore.video.presenter.NetworkResumePresenter
import logging2.AppLogger
import java.util.concurrent.CopyOnWriteArrayList

class NetworkStateManager(context: Context) {
    /**
     * 连接状态管理器
     */
    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * 存储网络状态的监听者的模型
     */
    val listeners = CopyOnWriteArrayList<NetworkResumePresenter>()

    val handler = Handler(Looper.getMainLooper())

    /**
     * 上一次的网络可用状态
     */
    var available: Boolean = false

    /**
     * 网络状态监听器
     */
    var networkCallback: NetworkStateCallback? = null

    /**
     * Returns true at the first network that has both INTERNET and VALIDATED capabilities. A
     * network with only INTERNET does not count, and having no networks gives false.
     */
    fun isNetworkAvailable(): Boolean {
        val networks = connectivityManager.allNetworks
        for (network in networks) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && networkCapabilities.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_VALIDATED
                )
            ) {
                return true
            }
        }
        return false
    }

    companion object {
        /**
         * 单例模式实例
         */
        @Volatile
        @JvmField
        var INSTANCE: NetworkStateManager? = null

        //单例
        @JvmStatic
        fun getInstance(context: Context): NetworkStateManager {
            INSTANCE?.let { return it }
            return synchronized(this) {
                // The value is rechecked under the lock so that racing callers create only one
                // instance. The application context is stored, not the context that was passed in.
                INSTANCE ?: NetworkStateManager(context.applicationContext).also { INSTANCE = it }
            }
        }

        @JvmStatic
        fun updateNetworkState(manager: NetworkStateManager, isAvailable: Boolean) {
            AppLogger.logDebug(
                "",
                "NetResumeDebug updateNetworkState, isAvailable=" + isAvailable + "  lastNetworkState=" + manager.available
            )
            // available starts false, so a first result of false notifies nobody. A change from
            // false to true sets the flag and calls each listener once with true.
            if (manager.available != isAvailable) {
                manager.available = isAvailable
                // 通知监听者
                for (listener in manager.listeners) {
                    // Each listener call is guarded on its own, so a listener that throws is
                    // logged and the remaining listeners are still notified.
                    try {
                        listener.onNetworkStateChanged(isAvailable)
                    } catch (e: Exception) {
                        AppLogger.logError(
                            "NetworkStateManager",
                            "onNetworkAvailableChanged error：" + e.message,
                            e
                        )
                    }
                }
            }
        }
    }
}
