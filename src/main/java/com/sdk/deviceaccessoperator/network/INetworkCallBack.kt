package com.sdk.deviceaccessoperator.network

import android.net.NetworkInfo

/**
 * Told of each change of the phone's network: connected (and whether over Wi-Fi), connecting, lost.
 */
interface INetworkCallBack {
    fun onNetConnected(isWifi: Boolean?, network: NetworkInfo?)

    fun onNetConnecting(network: NetworkInfo?)

    fun onNetLoss(network: NetworkInfo?)
}
