/*
 * Tracks the network type and tells every listener when a connectivity broadcast brings a change.
 * A switch to NetworkType.NETWORK_NO calls onNetDisconnected, and any other new type calls
 * onNetConnected with that type. The starting type is resolved when the receiver is constructed.
 */
package com.zalvolio.lightcore.netmonitor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import network.NetworkHolder

class NetStateChangeReceiver:BroadcastReceiver() {

    val listeners = arrayListOf<NetworkListener>()

    private var networkType = NetworkHolder.resolver.resolve(com.bumptech.glide.c_2.t())

    override fun onReceive(context: Context, intent: Intent) {
        if (CONNECTED_ACTION == intent.action){
            val newType = NetworkHolder.resolver.resolve(context)
            // Repeated broadcasts reporting the same type are ignored.
            if (networkType != newType){
                networkType = newType
                if (networkType == NetworkType.NETWORK_NO){
                    for (listener in listeners){
                        listener.onNetDisconnected()
                    }
                }else{
                    for (listener in listeners){
                        listener.onNetConnected(networkType)
                    }
                }
            }
        }
    }

    companion object {
        const val CONNECTED_ACTION = "android.net.conn.CONNECTIVITY_CHANGE"
    }
}
