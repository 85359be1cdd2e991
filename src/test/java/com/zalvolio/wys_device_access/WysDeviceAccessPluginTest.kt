package com.zalvolio.wys_device_access

import com.sdk.deviceaccess.initializer.DeviceAccessInitializer
import io.flutter.plugins.DartSide
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.DeviceAccessPluginCodec

/** Dart checks an address and login of a device through the registered device access plugin (stubs/devices.xml). */
@RunWith(RobolectricTestRunner::class)
class WysDeviceAccessPluginTest {

    @Test
    fun ipDomainConnectCheckAnswersTheRecordersLoginResult() {
        // The device access startup task the manifest lists gives the SDK the application context.
        DeviceAccessInitializer().create(RuntimeEnvironment.getApplication())
        val engine = DartSide.engine()
        val channel = "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.ipDomainConnectCheck"
        val codec = DeviceAccessPluginCodec.codec

        assertEquals(listOf(200L), DartSide.send(engine, channel, listOf("127.0.0.1", 6036L, "admin", "123456"), codec))
        assertEquals(listOf(209L), DartSide.send(engine, channel, listOf("127.0.0.1", 6036L, "admin", "wrong"), codec))
    }
}
