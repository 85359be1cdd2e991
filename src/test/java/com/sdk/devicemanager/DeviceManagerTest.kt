package com.sdk.devicemanager

import android.os.Looper
import access.DeviceAccessFactory
import appcontext.AppContextHolder
import cloudserver.CloudServer
import cloudserver.guestLogin
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.superlive2.sartuptask.DeviceAccessTask
import com.beldevo.superlive2.sartuptask.DeviceManagerTask
import com.sdk.covercacher.impl.CoverCacherImpl
import com.sdk.covercacher.initializer.CoverCacherInitializer
import devicemanager.DeviceManagerHolder
import devicecommand.SetDateAndTimeRequest
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugins.DartSide
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.LinkedBlockingQueue
import unnamed.DeviceManagerPluginInterface

/**
 * The consumer device manager as DeviceManagerTask sets it up, against the cloud and device stand-ins,
 * and as Dart reaches it through the registered device manager plugin.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceManagerTest {
    private lateinit var server: CloudServer
    private val manager get() = DeviceManagerHolder.instance
    private val results = LinkedBlockingQueue<Any>()

    @Before
    fun setUp() {
        server = CloudServer.start(0)
        guestLogin(server, "phone-dm")
        val app = RuntimeEnvironment.getApplication()
        // The device lists a test leaves in the file store would be read back by the next one.
        app.filesDir.listFiles()?.forEach { it.deleteRecursively() }
        AppContextHolder.context = app
        // An earlier test's app may have read device lists into the one manager from where no store was set.
        manager.reset()
        DeviceAccessTask.init(app)
        DeviceManagerTask.init(app)
    }

    @After
    fun tearDown() {
        manager.getDistinctDevices().forEach { DeviceAccessFactory.manager.disconnectDevice(it.deviceId, true) }
        DeviceManagerTask.unInit(RuntimeEnvironment.getApplication())
        FenveNiaSDK.getInstance().clearLoginInfo()
        // Left running: a stopped server's port, taken again by a later test's server, would meet
        // the kept-alive connections of this one.
    }

    private fun next(): Any {
        val deadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            results.poll()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no answer")
    }

    private val engine by lazy { DartSide.engine() }

    /** Dart's call of the device manager plugin's method: the one value of its answer. */
    private fun call(method: String, vararg args: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val codec = DeviceManagerPluginInterface.getCodec() as MessageCodec<Any>
        val api = "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface."
        return (DartSide.send(engine, api + method, args.toList(), codec) as List<*>)[0]
    }

    /** Dart binds the device by its security code and lists it from the cloud; its id. */
    private fun bind(sn: String, name: String): String {
        val added = call("addDeviceWithCode", sn, "code-1", name) as Map<*, *>
        assertEquals(200, added["errorCode"])
        val device = (call("getDeviceList", true) as List<*>).map { it as Map<*, *> }.single { it["plainSn"] == sn }
        assertEquals(added["deviceId"], device["deviceId"])
        return device["deviceId"] as String
    }

    @Test
    fun dartBindsListsModifiesAndRemoves() {
        val id = bind("N9000A0001", "Recorder")
        assertEquals(200L, call("modifyDevice", id, mapOf("deviceName" to "Shop")))
        assertEquals("Shop", manager.findDeviceById(id)!!.name)
        assertEquals(200L, call("removeDevice", id))
        assertNull(manager.findDeviceById(id))
    }

    @Test
    fun dartAddsByIpListsAndAsksTheDevice() {
        val added = call("addDeviceWithIpDomain", "127.0.0.1", 9008, "admin", "123456", "Porch") as Map<*, *>
        assertEquals(200, added["errorCode"])
        assertEquals(1, added["deviceType"])
        val id = added["deviceId"]
        val device = (call("getDeviceList", false) as List<*>).map { it as Map<*, *> }.single { it["deviceId"] == id }
        assertEquals("Porch", device["name"])
        // the list read again from the cloud keeps it: the cloud holds the devices added by address
        assertEquals("Porch", (call("getDeviceList", true) as List<*>).map { it as Map<*, *> }.single { it["deviceId"] == id }["name"])
        assertEquals("IPC-2", (call("requestDeviceBasicInfo", id) as Map<*, *>)["model"])
        assertEquals(mapOf("errorCode" to 200, "dataList" to listOf("640x360")), call("getSubStreamResolution", id, 1))
    }

    @Test
    fun dartAsksPushV1RenamesReadsTheCoverAndRemoves() {
        assertEquals(false, call("hasPushV1Device"))
        val id = (call("addDeviceWithIpDomain", "127.0.0.1", 6036, "admin", "123456", "Recorder") as Map<*, *>)["deviceId"] as String
        // a recorder added by its address takes its alarms through push v1
        assertEquals(true, call("hasPushV1Device"))
        assertEquals(mapOf("errorCode" to 200, "dataList" to listOf("640x360")), call("getSubStreamResolution", id, 1))
        call("deviceRename", id, "Hall")
        assertEquals("Hall", manager.findDeviceById(id)!!.name)
        CoverCacherInitializer().create(RuntimeEnvironment.getApplication())
        assertEquals("", call("getCachedCoverPath", id, 1))
        val cover = CoverCacherImpl.instance.diskCache.saveCover(id, "1", ByteArray(8), 8)
        assertEquals(cover, call("getCachedCoverPath", id, 1))
        call("removeDevice", id)
        assertNull(manager.findDeviceById(id))
    }

    @Test
    fun dartCloudJobsOnABoundDevice() {
        val id = bind("N9000A0001", "Recorder")
        assertEquals(200L, call("refreshDeviceDetail", id))
        assertTrue((call("getDeviceBindInfo", id) as String).contains("\"bound\":true"))
        assertEquals(200L, call("devicesPushSubscribe", id))
        assertEquals(mapOf("failedNum" to 0, "errorCode" to 200), call("configImportDevicesNotify", listOf(id), true, true))
        // a recorder's share permissions are refreshed from the cloud first; the owner's own device has none
        assertEquals(false, call("isShareDevHaveAuthority", id, "1", false))
        // the arming state, which the list refresh reads beside the devices
        manager.refreshDefenseState { results.add(it) }
        assertEquals(200, next())
    }

    @Test
    fun dartAsksTheBindInfoOfADeviceAddedByItsAddress() {
        val id = (call("addDeviceWithIpDomain", "127.0.0.1", 9008, "admin", "123456", "Porch") as Map<*, *>)["deviceId"]
        // bound to no account: an empty answer
        assertEquals("", call("getDeviceBindInfo", id))
    }

    @Test
    fun dartAsksOnlineStatus() {
        bind("N9000A0001", "Recorder")
        // Dart names the device by its plain serial number: the cloud's answer and the device's own
        assertEquals(mapOf("errorCode" to 200, "onlineStatus" to 1, "type" to 2, "model" to ""), call("checkOnLineStatus", "N9000A0001"))
        assertEquals(true, call("checkRealOnLineStatus", "N9000A0001"))
        // a camera added by its address tells its online channels
        val id = (call("addDeviceWithIpDomain", "127.0.0.1", 9008, "admin", "123456", "Porch") as Map<*, *>)["deviceId"]
        assertEquals(listOf(1L), call("getOnLineChannelsByDeviceId", id))
    }

    @Test
    fun dartAsksTheDoorbellsTimeZoneNetworkAndAccessControl() {
        val id = bind("D3000C0001", "Door")
        assertEquals("GMT+01:00", (call("getDeviceTimeZoneInfo", id) as Map<*, *>)["timeZoneName"])
        // the zone set is the one read back, as the device keeps it (no whitespace of the request's layout)
        assertEquals(200L, call("setDeviceTimeZoneInfo", id, "GMT+03:00"))
        assertEquals("GMT+03:00", (call("getDeviceTimeZoneInfo", id) as Map<*, *>)["timeZoneName"])
        assertEquals(mapOf("netType" to "wireless", "signalStrength" to "Medium", "ssid" to "Home"), call("getDeviceNetInfo", id))
        // its door-lock access control, which its detail (the cloud's capabilities) shows it supports
        assertEquals(200L, call("refreshDeviceDetail", id))
        val config = call("getAccessControlConfig", id) as Map<*, *>
        assertEquals(200, config["errorCode"])
        assertEquals(listOf("Front door"), (config["doorLocks"] as List<*>).map { (it as Map<*, *>)["doorLockName"] })
        assertEquals(200L, call("setAccessControlConfig", id, false))
    }

    @Test
    fun aTimeZoneChangeTheDeviceRejectsTellsItsError() {
        // the camera keeps no date and time: it answers the change with error 401
        val access = DeviceAccessFactory.createTokenAccess(bind("C2000B0001", "Cam"))
        access.cmdController.sendCmd(access.deviceId, SetDateAndTimeRequest("GMT+03:00") { results.add(it) })
        assertEquals(401, next())
    }

    @Test
    fun dartSearchesRecordDatesLogsAndFilters() {
        val id = bind("N9000A0001", "Recorder")
        // the device records each of its last three days whole, channel 2, type 1
        assertEquals(3, ((call("getPlaybackRecDate", id, 0, 0, 0) as Map<*, *>)["dataList"] as List<*>).size)
        val logs = call("getPlaybackRecEvent", id, 2, 0, 0, 2000000000, 1) as Map<*, *>
        assertEquals(200, logs["errorCode"])
        assertEquals(listOf(1 to 2, 1 to 2, 1 to 2), (logs["dataList"] as List<*>).map { (it as Map<*, *>)["type"] to it["chlIndex"] })
        val filter = { supportTarget: Boolean ->
            call("getMergedPlaybackRecEvent", listOf(mapOf("deviceId" to id, "channel" to 2, "isSupportTarget" to supportTarget)), 0, 2000000000, 0)
        }
        assertEquals(mapOf("errorCode" to 200, "dataList" to listOf(1L)), filter(true))
        // a channel that cannot search by target is not asked: every type (REC_TYPE_ALL, unsigned -1)
        assertEquals(mapOf("errorCode" to 200, "dataList" to listOf(4294967295L)), filter(false))
    }

    @Test
    fun dartAddsBySnAndTheDeviceIsReachedByIt() {
        val added = call("addDeviceWithSn", "C2000B0001", "admin", "123456", "Cam") as Map<*, *>
        assertEquals(200, added["errorCode"])
        assertEquals(1, added["deviceType"])
        val id = added["deviceId"] as String
        assertEquals("Cam", manager.findDeviceById(id)!!.name)
        assertEquals(mapOf("errorCode" to 200, "dataList" to listOf("640x360")), call("getSubStreamResolution", id, 1))
        assertEquals(209, (call("addDeviceWithSn", "C2000B0001", "admin", "wrong", "Cam") as Map<*, *>)["errorCode"])
    }

    @Test
    fun dartAsksTheSubStreamOfADeviceThatTellsNoStreamCaps() {
        // the doorbell added by its address answers no stream caps: the answer still comes, empty
        val id = (call("addDeviceWithIpDomain", "127.0.0.1", 9010, "admin", "123456", "Door") as Map<*, *>)["deviceId"]
        assertEquals(mapOf("errorCode" to 401), call("getSubStreamResolution", id, 1))
    }
}
