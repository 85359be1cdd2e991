package com.sdk.deviceaccessoperator.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import org.robolectric.RuntimeEnvironment
import com.beldevo.netclientprotocol.DeviceStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NetworkStatusManagerTest {

    @Test
    fun tellsListenersOfConnectAndLoss() {
        val context = RuntimeEnvironment.getApplication()
        val events = mutableListOf<String>()
        NetworkStatusManager.init(context)
        NetworkStatusManager.getInstance().registerNetListener(object : INetworkCallBack {
            override fun onNetConnected(isWifi: Boolean?, network: NetworkInfo?) { events += "connected" }
            override fun onNetConnecting(network: NetworkInfo?) { events += "connecting" }
            override fun onNetLoss(network: NetworkInfo?) { events += "lost" }
        })
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = manager.activeNetwork!!
        shadowOf(manager).networkCallbacks.forEach {
            it.onAvailable(network)
            it.onLost(network)
        }
        assertEquals(listOf("connected", "lost"), events)
        // the app's own listener, registered at its start, handed the phone's addresses to the device library
        assertTrue(DeviceStandIn.lanIps().contains("ipv4List"))
    }
}
