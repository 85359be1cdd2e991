package com.zalvolio.wys_device_manager

import access.DeviceAccessFactory
import appcontext.AppContextHolder
import cloudserver.CloudServer
import cloudserver.guestLogin
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.superlive2.sartuptask.DeviceAccessTask
import com.beldevo.superlive2.sartuptask.DeviceManagerTask
import devicemanager.DeviceManagerHolder
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugins.DartSide
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.DeviceManagerPluginInterface

/** Dart adds a device by IP through the registered device manager plugin and reads the device list. */
@RunWith(RobolectricTestRunner::class)
class WysDeviceManagerPluginTest {

    @After
    fun tearDown() {
        DeviceManagerHolder.instance.getDistinctDevices().forEach { DeviceAccessFactory.manager.disconnectDevice(it.deviceId, true) }
        DeviceManagerTask.unInit(RuntimeEnvironment.getApplication())
        FenveNiaSDK.getInstance().clearLoginInfo()
    }

    @Test
    fun deviceAddedByIpIsInTheListDartReads() {
        val server = CloudServer.start(0)
        guestLogin(server, "phone-plugin")
        val app = RuntimeEnvironment.getApplication()
        app.filesDir.listFiles()?.forEach { it.deleteRecursively() }
        AppContextHolder.context = app
        DeviceAccessTask.init(app)
        DeviceManagerTask.init(app)
        val engine = DartSide.engine()
        @Suppress("UNCHECKED_CAST")
        val codec = DeviceManagerPluginInterface.getCodec() as MessageCodec<Any>
        val api = "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface."

        val added = (DartSide.send(engine, api + "addDeviceWithIpDomain",
            listOf("127.0.0.1", 9008, "admin", "123456", "Porch"), codec) as List<*>)[0] as Map<*, *>
        assertEquals(200, added["errorCode"])
        assertEquals(1, added["deviceType"])

        val devices = (DartSide.send(engine, api + "getDeviceList", listOf(false), codec) as List<*>)[0] as List<*>
        val device = devices.single() as Map<*, *>
        assertEquals(added["deviceId"], device["deviceId"])
        assertEquals("Porch", device["name"])
    }
}
