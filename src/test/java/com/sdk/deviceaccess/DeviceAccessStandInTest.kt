package com.sdk.deviceaccess

import access.DeviceAccessFactory
import android.os.Looper
import app.device.GetDeviceConfigCmd
import appcontext.AppContextHolder
import com.sdk.deviceaccess.bean.DeviceConfigInfo
import com.sdk.deviceaccess.control.ApiTaskCmdController
import com.sdk.deviceaccess.devapi.DevApiType
import com.sdk.deviceaccess.intf.DeviceConnectMode
import com.sdk.deviceaccess.manager.DeviceAccessManager
import connect.DeviceConnectInfoProvider
import connect.DeviceHandle
import connect.IpDomainConnectInfo
import connect.SnConnectInfo
import command.CommandClient
import deviceapi.DeviceApiTaskObserver
import java.util.concurrent.LinkedBlockingQueue
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Renaming a device, and a custom API request, through the access SDK against stubs/devices.xml. */
@RunWith(RobolectricTestRunner::class)
class DeviceAccessStandInTest {
    /**
     * Shared by all callbacks; next() takes one item at a time, so results must be asserted in
     * arrival order.
     */
    private val results = LinkedBlockingQueue<Any>()

    @Before
    fun setUp() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        // A fresh manager for each test, so providers do not pile up across tests.
        DeviceAccessFactory.manager = DeviceAccessManager()
        val doorbell = IpDomainConnectInfo("127.0.0.1", 9010, "admin", "123456")
        DeviceAccessFactory.manager.connectInfoProviders.add(object : DeviceConnectInfoProvider {
            override fun getDeviceConnectMode(deviceId: String) = if (deviceId == "door-1") DeviceConnectMode.IPDOMAIN else DeviceConnectMode.UNKNOWN
            override fun getTokenConnectInfo(deviceId: String): DeviceHandle? = null
            override fun getIpDomainConnectInfo(deviceId: String) = if (deviceId == "door-1") doorbell else null
            override fun getSnConnectInfo(deviceId: String): SnConnectInfo? = null
        })
    }

    /**
     * Polls for up to ten seconds, idling the main looper before each check, and throws "no
     * answer" on timeout.
     */
    private fun next(): Any {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            results.poll()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no answer")
    }

    @Test
    fun renamedDeviceIsReadBack() {
        val access = DeviceAccessFactory.createDeviceAccess("door-1")
        access.modifyDeviceName("Porch") { results.add(it) }
        assertEquals(200, next())
        // The info arrives typed as Any, so it is cast before the name is read; a null info gives
        // a null name.
        access.queryDeviceInfo { code, info -> results.add(listOf(code, (info as DeviceConfigInfo?)?.deviceName)) }
        assertEquals(listOf(200, "Porch"), next())
        access.modifyDeviceName("Doorbell") { results.add(it) }
        assertEquals(200, next())
    }

    @Test
    fun customRequestHandsItsReplyToTheCommand() {
        // the device info request sent as a custom API request; the command reads the reply
        val query = GetDeviceConfigCmd { code, _, info -> results.add(listOf(code, info?.model)) }
        // The anonymous CommandClient adapts GetDeviceConfigCmd to the controller: it sends an
        // API_CUSTOM request built with the query's own observer, and forwards replies and error
        // codes to the query.
        ApiTaskCmdController().sendCmd("door-1", object : CommandClient() {
            // The returned task is removed from the manager at once, yet the reply still reaches
            // the query.
            override fun sendCommand(deviceId: String, observer: DeviceApiTaskObserver) =
                DeviceAccessFactory.manager.deviceApiTaskManager.requestDevApi(deviceId, DevApiType.API_CUSTOM, "", observer, query.createObserver(deviceId))
                    .also { DeviceAccessFactory.manager.removeTask(it) }
            override fun handleResponse(respStr: String) = query.handleResponse(respStr)
            override fun handleErrorCode(code: Int) = query.handleErrorCode(code)
        })
        // The query's callback receives 200 and the model parsed from the device's reply.
        assertEquals(listOf(200, "DB-1"), next())
    }
}
