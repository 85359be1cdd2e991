/*
 * Wraps Android Wi-Fi and connectivity services so the phone can join a device's hotspot and read
 * its own Wi-Fi state. A hotspot is joined either by a network request or by posting network
 * suggestions. A callback passed to connectP2PWifiByPws must later be released through
 * unregisterNetworkCallback. Once that request's network is available, bindProcessToNetwork can
 * route traffic over it. Services are fetched from the application context on each call, so no
 * state is kept between calls.
 */
package com.zalvolio.searchdevice.distribute_wifi

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.net.wifi.WifiNetworkSuggestion
import androidx.core.content.PermissionChecker
import logging2.AppLogger

/**
 * Description 联网工具
 */
object NetworkUtilsEx {
    const val TAG = "NetworkUtilsEx"

    @JvmStatic
    fun connectP2PWifiByPws(
        context: Context,
        ssid: String,
        pws: String,
        networkCallback: ConnectivityManager.NetworkCallback?
    ) {
        val manager =
            (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager)

        // Ties the request to exactly this SSID and WPA2 passphrase, so only that network can
        // satisfy it.
        val specifier = WifiNetworkSpecifier.Builder()
            .setSsid(ssid)
            .setWpa2Passphrase(pws)
            .build()

        // Requests expect internet access by default, so removing that capability lets a hotspot
        // with no upstream connection still match.
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .setNetworkSpecifier(specifier)
            .build()

        val connectivityManager = context.applicationContext.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        // The request stays active until this same callback is unregistered.
        connectivityManager.requestNetwork(request,networkCallback!!)
    }

    /**
     * 通过注册的方式接入p2pc设备Wi-Fi热点
     */
    @JvmStatic
    fun connectWifiByPws(context: Context, ssid: String, pws: String) {
        val manager =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        // Open, WPA2 and WPA3 suggestions share one SSID, so one of them can match whichever
        // security the hotspot uses.
        val networkSuggestions = arrayOf(
            WifiNetworkSuggestion.Builder().setSsid(ssid).setIsAppInteractionRequired(true).build(),
            WifiNetworkSuggestion.Builder().setSsid(ssid).setWpa2Passphrase(pws)
                .setIsAppInteractionRequired(true).build(),
            WifiNetworkSuggestion.Builder().setSsid(ssid).setWpa3Passphrase(pws)
                .setIsAppInteractionRequired(true).build()
        )
        // The value is null when the service is not a WifiManager; null also differs from success
        // and is logged.
        val status =
            manager?.addNetworkSuggestions(networkSuggestions.toMutableList())
        if (status != WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS) {
            AppLogger.logInfo(TAG, "connectWifiByPws(), status = " + status)
        }
    }




    @JvmStatic
    fun getConnectedWifi(context: Context): WifiInfo? {
        val manager =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return manager.connectionInfo
    }


    /**
     * Builds a legacy configuration for ssid after removing any saved network with the same SSID.
     * With a password it allows WPA-PSK with both TKIP and CCMP; without one it uses open key
     * management.
     */
    @Suppress("DEPRECATION")
    private fun getWifiConfig(
        context: Context,
        ssid: String,
        pws: String,
        isHasPws: Boolean
    ): WifiConfiguration {
        val config = WifiConfiguration()
        config.allowedAuthAlgorithms.clear()
        config.allowedGroupCiphers.clear()
        config.allowedKeyManagement.clear()
        config.allowedPairwiseCiphers.clear()
        config.allowedProtocols.clear()
        // Saved SSIDs are held in double quotes, so an ssid of Cam01 becomes "Cam01", the same
        // form isExist compares against.
        config.SSID = "\"$ssid\""
        isExist(context, ssid)?.let {
            val wifiManager =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            wifiManager.removeNetwork(it.networkId)
        }

        if (isHasPws) {
            // The quotes mark the key as a text passphrase rather than a hex key.
            config.preSharedKey = "\"$pws\""
            config.hiddenSSID = true
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
            config.status = WifiConfiguration.Status.ENABLED
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        }
        return config
    }

    /**
     * Returns the first saved network whose quoted SSID equals ssid. It returns null when none
     * matches, or when fine location permission is missing, because the saved list is read only
     * after that check passes.
     */
    @Suppress("DEPRECATION")
    private fun isExist(context: Context, ssid: String): WifiConfiguration? {
        if (PermissionChecker.checkSelfPermission(
                context.applicationContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val wifiManager =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val it = wifiManager.configuredNetworks.iterator()
            while (it.hasNext()) {
                val existingConfig = it.next()
                if (existingConfig.SSID == "\"$ssid\"") {
                    return existingConfig
                }
            }
        }
        return null
    }

    /**
     * Tells whether the Wi-Fi radio is on, not whether it is connected.
     */
    @JvmStatic
    fun isWifiEnabled(context: Context): Boolean {
        return (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled
    }

    @JvmStatic
    fun unregisterNetworkCallback(context: Context, networkCallback: ConnectivityManager.NetworkCallback?) {
        val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.unregisterNetworkCallback(networkCallback!!)
    }


    /**
     * Returns the latest results the system already holds and does not start a new scan.
     */
    @JvmStatic
    fun scanWifiResults(context: Context): MutableList<ScanResult>
            = (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).scanResults


    /**
     * Passing the network from the request callback sends this process's traffic over the hotspot,
     * and passing null restores the default network.
     */
    @JvmStatic
    fun bindProcessToNetwork(context: Context, network: Network?) {
        val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.bindProcessToNetwork(network)
    }
}
