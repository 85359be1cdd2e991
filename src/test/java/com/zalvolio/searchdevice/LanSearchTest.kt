package com.zalvolio.searchdevice

import com.zalvolio.searchdevice.internal.MultiActiveDeviceReply
import com.zalvolio.searchdevice.observer.OnDeviceActiveObserver
import com.zalvolio.searchdevice.observer.OnFindDeviceObserver
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugins.DartSide
import java.nio.ByteBuffer
import lansearch.LanDeviceStandIn
import org.robolectric.shadows.ShadowLooper
import unnamed.InstallerDeviceManagerFlutterApi
import unnamed.InstallerDeviceManagerPluginCodec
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

    @Test
    fun dartStartsTheInstallerSearchAndHearsTheCamera() {
        search.start() // stopped by tearDown, as the plugin's own search
        val found = CompletableFuture<Any?>()
        DartExecutor.setDartSide(object : BinaryMessenger {
            override fun send(channel: String, message: ByteBuffer?) = send(channel, message, null)
            override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
                val devices = if (channel.endsWith("localNetDevicesFound")) InstallerDeviceManagerFlutterApi.codec.decodeMessage(message) as List<*> else null
                // the search reports each round, an empty one before the camera answers
                if ((devices?.get(0) as List<*>?).orEmpty().isNotEmpty()) found.complete(devices)
                callback?.reply(null)
            }
            override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {}
        })
        try {
            val engine = DartSide.engine()
            @Suppress("UNCHECKED_CAST")
            val codec = InstallerDeviceManagerPluginCodec.getCodec() as MessageCodec<Any>
            val api = "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface."
            assertEquals(listOf(null), DartSide.send(engine, api + "startSearchDevice", listOf(0, listOf<Long>()), codec))
            var devices: Any? = null
            for (i in 0 until 1000) {
                ShadowLooper.idleMainLooper()
                devices = found.getNow(null) ?: run { Thread.sleep(10); null }
                if (devices != null) break
            }
            val camera = ((devices as List<*>)[0] as List<*>)[0] as Map<*, *>
            assertEquals("00:1A:2B:3C:4D:5E", camera["MacAddr"])
            assertEquals(listOf(null), DartSide.send(engine, api + "stopSearchDevice", null, codec))
        } finally {
            DartExecutor.setDartSide(null)
        }
    }
}
