/*
 * Gives the Robolectric Wi-Fi shadow an SSID and the active network a link address. It then calls
 * wifiName and wifiIPAddress on the network_info channel from a test engine, expecting the handler
 * to return both. The name is compared with what wifi.ssid reports, not with the literal passed
 * in.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkAddress
import android.net.LinkProperties
import android.net.wifi.WifiManager
import io.flutter.plugins.DartSide
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo

/** Dart reads the phone's Wi-Fi name and address through the registered network-info channel. */
@RunWith(RobolectricTestRunner::class)
class WifiInfoMethodHandlerTest {

    @Test
    fun wifiNameAndAddressReachDart() {
        val app = RuntimeEnvironment.getApplication()
        val wifi = ShadowWifiInfo.newInstance()
        shadowOf(wifi).setSSID("Home")
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(wifi)
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setLinkProperties(connectivity.activeNetwork,
            LinkProperties().apply { addLinkAddress(LinkAddress("192.168.1.23/24")) })
        val engine = DartSide.engine()

        assertEquals(wifi.ssid, DartSide.invoke(engine, "dev.fluttercommunity.plus/network_info", "wifiName", null))
        assertEquals("192.168.1.23", DartSide.invoke(engine, "dev.fluttercommunity.plus/network_info", "wifiIPAddress", null))
    }
}
