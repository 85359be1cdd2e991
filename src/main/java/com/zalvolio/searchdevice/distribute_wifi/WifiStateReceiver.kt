/*
 * Starts a provisioning session when a Wi-Fi state broadcast reports the phone connected to the
 * SSID stored in DistributeNetwork.wifiItem. It shares the mIsConnecting guard with the other
 * triggers, so only one TcpRunnable is queued.
 */
package com.zalvolio.searchdevice.distribute_wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import com.zalvolio.searchdevice.distribute_wifi.DistributeNetwork.TAG
import com.zalvolio.searchdevice.distribute_wifi.DistributeNetwork.TcpRunnable
import com.zalvolio.searchdevice.distribute_wifi.DistributeNetwork.mIsConnecting
import com.zalvolio.searchdevice.distribute_wifi.DistributeNetwork.startCommunication
import com.zalvolio.searchdevice.distribute_wifi.DistributeNetwork.tcpRunnable
import com.zalvolio.searchdevice.distribute_wifi.DistributeNetwork.wifiItem
import logging2.AppLogger
import netutils.ContextUtils

internal class WifiStateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {

        val action = intent.action

        AppLogger.logInfo(TAG, "action = $action ;;; NetworkUtils.getSSID() = ${ContextUtils.getSSID(context)} ;;; mIsConnecting = $mIsConnecting")

        if (action == WifiManager.NETWORK_STATE_CHANGED_ACTION) {
            //wifi连接上与否
            val networkInfo = intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
            val detailedState = networkInfo?.detailedState
            if (detailedState == NetworkInfo.DetailedState.CONNECTED && wifiItem != null) {
                // Case-sensitive comparison between the stored SSID and the currently connected
                // one.
                if (wifiItem?.ssid.equals(ContextUtils.getSSID(context), false)) {
                    //连接到指定的wifi
                    if (!mIsConnecting) {
                        mIsConnecting = true
                        // No network is bound, so the socket uses the default route, as in
                        // onWifiConnected.
                        tcpRunnable = TcpRunnable(null)
                        startCommunication()
                    }
                }
            }


        }
    }
}
