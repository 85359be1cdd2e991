package com.zalvolio.searchdevice

import com.zalvolio.searchdevice.internal.MultiActiveDeviceReply
import com.zalvolio.searchdevice.observer.OnDeviceActiveObserver
import com.zalvolio.searchdevice.observer.OnFindDeviceObserver
import lansearch.LanDeviceStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * LAN search and activation as the installer plugin starts them, with the search pointed at a
 * camera stand-in on this machine by the searchdevice.* settings.
 */
@RunWith(RobolectricTestRunner::class)
class LanSearchTest {
    private val mac = byteArrayOf(0x00, 0x1A, 0x2B, 0x3C, 0x4D, 0x5E)
    private lateinit var device: LanDeviceStandIn
    private lateinit var search: SearchDeviceInterface

    @Before
    fun setUp() {
        device = LanDeviceStandIn("Cam1", mac)
        System.setProperty("searchdevice.address", "127.0.0.1")
        System.setProperty("searchdevice.address.reply", "127.0.0.1")
        System.setProperty("searchdevice.port", device.port().toString())
        System.setProperty("searchdevice.local.port", "0")
        search = SearchDeviceManager.createDeviceSearchInstance(AppType.APP_PARTNER)
        search.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        search.stopSearch()
        search.stop()
        search.quit()
        device.close()
    }

    @Test
    fun findsTheCameraAndActivatesIt() {
        val found = CompletableFuture<DeviceItem>()
        search.setOnFindDeviceListener(object : OnFindDeviceObserver {
            override fun onFindDevice(item: DeviceItem) {}
            override fun onLocalNetFindDevices(items: List<DeviceItem>) {
                items.firstOrNull()?.let { found.complete(it) }
            }
        })
        search.start()
        search.startSearch(0, listOf())
        val item = found.get(10, TimeUnit.SECONDS)
        assertEquals("00:1A:2B:3C:4D:5E", item.macAddress)
        assertEquals("127.0.0.1", item.serverAddress)
        assertEquals("IPC", item.productType)

        val result = CompletableFuture<Int>()
        search.deviceLocalNetActive(item.macAddress, "Secret12", 1, 0, object : OnDeviceActiveObserver {
            override fun onDeviceActive(reply: MultiActiveDeviceReply, code: Int) { result.complete(code) }
        })
        assertEquals(0, result.get(10, TimeUnit.SECONDS))
        assertTrue(device.isActivated)
    }
}
