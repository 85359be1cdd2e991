/*
 * Singleton that turns the system's default-network callbacks into listener calls. init must run
 * first: it stores the ConnectivityManager and registers the callback, replacing any earlier
 * registration. Connection and capability changes report onNetConnected with a Wi-Fi flag, losing
 * reports onNetConnecting, and loss reports onNetLoss. Listeners are held in one shared list that
 * can change while callbacks run.
 */
package com.sdk.deviceaccessoperator.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Watches the phone's default network and tells each registered listener when it connects, is
 * connecting or is lost.
 */
class NetworkStatusManager private constructor() {

    /**
     * Copy-on-write, so listeners can be added or removed during a callback; each forEach walks a
     * snapshot.
     */
    private val listeners = CopyOnWriteArrayList<INetworkCallBack>()
    /**
     * Null until init runs; until then isWifi and the network info passed to listeners are null.
     */
    private var connectivityManager: ConnectivityManager? = null

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            notifyConnected(network)
        }

        // Every capability change reports connected again, so a listener can hear onNetConnected
        // several times for one network.
        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
            notifyConnected(network)
        }

        override fun onLosing(network: Network, maxMsToLive: Int) {
            val info = info(network)
            listeners.forEach { it.onNetConnecting(info) }
        }

        override fun onLost(network: Network) {
            val info = info(network)
            listeners.forEach { it.onNetLoss(info) }
        }
    }

    fun registerNetListener(listener: INetworkCallBack) {
        // The same listener registered twice is kept, and called, only once.
        listeners.addIfAbsent(listener)
    }

    fun unRegisterNetListener(listener: INetworkCallBack) {
        listeners.remove(listener)
    }

    private fun notifyConnected(network: Network) {
        val capabilities = connectivityManager?.getNetworkCapabilities(network)
        // Null when no capabilities are known for the network, and listeners then receive a null
        // isWifi.
        val isWifi = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        val info = info(network)
        listeners.forEach { it.onNetConnected(isWifi, info) }
    }

    @Suppress("DEPRECATION")
    private fun info(network: Network): NetworkInfo? = connectivityManager?.getNetworkInfo(network)

    companion object {
        private val instance = NetworkStatusManager()

        @JvmStatic
        fun getInstance(): NetworkStatusManager = instance

        /**
         * Starts watching the default network; a second call replaces the first registration.
         */
        @JvmStatic
        fun init(context: Context) {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Any failure while removing the earlier registration is ignored, so re-registration
            // still goes ahead.
            instance.connectivityManager?.let {
                runCatching { it.unregisterNetworkCallback(instance.networkCallback) }
            }
            instance.connectivityManager = manager
            manager.registerDefaultNetworkCallback(instance.networkCallback)
        }
    }
}
