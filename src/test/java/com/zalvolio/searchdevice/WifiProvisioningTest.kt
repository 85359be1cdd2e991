package com.zalvolio.searchdevice

import android.content.Context
import android.net.wifi.WifiManager
import com.zalvolio.searchdevice.distribute_wifi.DistributeStateInfo
import com.zalvolio.searchdevice.distribute_wifi.WifiItem
import lansearch.HotspotDeviceStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Wi-Fi provisioning in AP mode as the device-manager plugin starts it, with the phone already on
 * the camera's hotspot and the device address pointed at a hotspot stand-in on this machine by the
 * distributewifi.* settings.
 */
@RunWith(RobolectricTestRunner::class)
class WifiProvisioningTest {
    private val device = HotspotDeviceStandIn()
    private val states = LinkedBlockingQueue<Pair<Int, Int>>()

    @After
    fun tearDown() = device.close()

    private fun next(): Pair<Int, Int> = states.poll(10, TimeUnit.SECONDS)!!

    @Test
    fun sendsTheHomeNetworkAndActivates() {
        System.setProperty("distributewifi.address", "127.0.0.1")
        System.setProperty("distributewifi.port", device.port().toString())
        val app = RuntimeEnvironment.getApplication()
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also {
            shadowOf(it).setSSID("\"CamAP\"")
            shadowOf(it).setBSSID("00:1a:2b:3c:4d:5e")
        })

        val search = SearchDeviceManager.createDeviceSearchInstance(AppType.APP_MAX)
        search.init(app)
        search.registerDistributeStateListener { info: DistributeStateInfo -> states.add(info.stateCode to info.errorCode) }
        search.connectDeviceHotSpot("CamAP", "hotspot-pass")
        assertEquals(2 to 0, next())

        search.sendWifiInfo(WifiItem("Home", "home-pass", true))
        assertEquals(4 to 0, next())
        assertEquals("Home", device.homeSsid())
        assertEquals("home-pass", device.homePassword())
        search.quit()
    }
}
