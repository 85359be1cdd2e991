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
import com.sdk.devicemanager.bean.DeviceModifyKey
import devicemanager.DeviceManagerHolder
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugins.DartSide
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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

    @Test
    fun addBySecurityCodeListRenameRemove() {
        manager.addDeviceWithSecurityCode("N9000A0001", "code-1", "Recorder") { code, id, _, _ -> results.add(code to id) }
        val (code, id) = next() as Pair<*, *>
        assertEquals(200, code)
        manager.refreshDeviceList({ results.add(it) }, false)
        assertEquals(200, next())
        val device = manager.findDeviceByPlianSn("N9000A0001")
        assertNotNull(device)
        assertEquals(id, device!!.deviceId)

        manager.modifyDeviceInfo(device.deviceId, DeviceModifyKey(name = "Shop")) { results.add(it) }
        assertEquals(200, next())
        assertEquals("Shop", manager.findDeviceById(device.deviceId)!!.name)

        manager.removeDevice(device.deviceId) { results.add(it) }
        assertEquals(200, next())
        assertNull(manager.findDeviceById(device.deviceId))
    }

    @Test
    fun addByIpThenAskTheDevice() {
        manager.addDeviceWithIp("127.0.0.1", 9008, "admin", "123456", "Porch") { code, id, type -> results.add(Triple(code, id, type)) }
        val (code, id, type) = next() as Triple<*, *, *>
        assertEquals(200, code)
        assertEquals(1, type)
        val deviceId = id as String
        assertEquals("Porch", manager.findDeviceById(deviceId)!!.name)

        manager.queryDeviceBaseInfo(deviceId) { c, info -> results.add(c to info?.model) }
        assertEquals(200 to "IPC-2", next())
        manager.getMainStreamResolution(deviceId, 1) { c, list -> results.add(c to list) }
        assertEquals(200 to listOf("1920x1080", "1280x720"), next())
        manager.getSubStreamResolution(deviceId, 1) { c, list -> results.add(c to list) }
        assertEquals(200 to listOf("640x360"), next())
        manager.removeDevice(deviceId) { results.add(it) }
        assertEquals(200, next())
        assertNull(manager.findDeviceById(deviceId))
    }

    @Test
    fun dartAddsByIpThroughThePluginAndReadsTheList() {
        val engine = DartSide.engine()
        @Suppress("UNCHECKED_CAST")
        val codec = DeviceManagerPluginInterface.getCodec() as MessageCodec<Any>
        val api = "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface."
        val added = (DartSide.send(engine, api + "addDeviceWithIpDomain",
            listOf("127.0.0.1", 9008, "admin", "123456", "Porch"), codec) as List<*>)[0] as Map<*, *>
        assertEquals(200, added["errorCode"])
        assertEquals(1, added["deviceType"])
        val devices = (DartSide.send(engine, api + "getDeviceList", listOf(false), codec) as List<*>)[0] as List<*>
        val device = devices.map { it as Map<*, *> }.single { it["deviceId"] == added["deviceId"] }
        assertEquals("Porch", device["name"])
    }

    @Test
    fun dartAsksPushV1RenamesReadsTheCoverAndRemoves() {
        val engine = DartSide.engine()
        @Suppress("UNCHECKED_CAST")
        val codec = DeviceManagerPluginInterface.getCodec() as MessageCodec<Any>
        val api = "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface."
        assertEquals(listOf(false), DartSide.send(engine, api + "hasPushV1Device", null, codec))
        val id = ((DartSide.send(engine, api + "addDeviceWithIpDomain",
            listOf("127.0.0.1", 6036, "admin", "123456", "Recorder"), codec) as List<*>)[0] as Map<*, *>)["deviceId"] as String
        // a recorder added by its address takes its alarms through push v1
        assertEquals(listOf(true), DartSide.send(engine, api + "hasPushV1Device", null, codec))
        DartSide.send(engine, api + "deviceRename", listOf(id, "Hall"), codec)
        assertEquals("Hall", manager.findDeviceById(id)!!.name)
        CoverCacherInitializer().create(RuntimeEnvironment.getApplication())
        assertEquals(listOf(""), DartSide.send(engine, api + "getCachedCoverPath", listOf(id, 1), codec))
        val cover = CoverCacherImpl.instance.diskCache.saveCover(id, "1", ByteArray(8), 8)
        assertEquals(listOf(cover), DartSide.send(engine, api + "getCachedCoverPath", listOf(id, 1), codec))
        DartSide.send(engine, api + "removeDevice", listOf(id), codec)
        assertNull(manager.findDeviceById(id))
    }

    /** Adds the recorder by security code and lists it; its id. */
    private fun bindRecorder(): String {
        manager.addDeviceWithSecurityCode("N9000A0001", "code-1", "Recorder") { code, id, _, _ -> results.add(code to id) }
        assertEquals(200, (next() as Pair<*, *>).first)
        manager.refreshDeviceList({ results.add(it) }, false)
        assertEquals(200, next())
        return manager.findDeviceByPlianSn("N9000A0001")!!.deviceId
    }

    @Test
    fun cloudJobsOnABoundDevice() {
        val id = bindRecorder()
        manager.refreshDeviceDetail(id) { results.add("detail" to it) }
        assertEquals("detail" to 200, next())
        manager.getDeviceBindInfo(id) { c, _ -> results.add("bind" to c) }
        assertEquals("bind" to 200, next())
        manager.devicesPushSubscribe(listOf(id)) { results.add("subscribe" to it) }
        assertEquals("subscribe" to 200, next())
        manager.refreshDefenseState { results.add("defense" to it) }
        assertEquals("defense" to 200, next())
        manager.refreshShareDevsAuth { results.add("share" to it) }
        assertEquals("share" to 200, next())
        manager.configImportDevicesNotify(listOf(id), true, true) { c, failed -> results.add("guide" to c) }
        assertEquals("guide" to 200, next())
    }

    @Test
    fun dartAsksOnlineStatus() {
        bindRecorder()
        val engine = DartSide.engine()
        @Suppress("UNCHECKED_CAST")
        val codec = DeviceManagerPluginInterface.getCodec() as MessageCodec<Any>
        val api = "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface."
        // Dart names the device by its plain serial number: the cloud's answer and the device's own
        assertEquals(listOf(mapOf("errorCode" to 200, "onlineStatus" to 1, "type" to 2, "model" to "")),
            DartSide.send(engine, api + "checkOnLineStatus", listOf("N9000A0001"), codec))
        assertEquals(listOf(true), DartSide.send(engine, api + "checkRealOnLineStatus", listOf("N9000A0001"), codec))
        // a camera added by its address tells its online channels
        val id = ((DartSide.send(engine, api + "addDeviceWithIpDomain", listOf("127.0.0.1", 9008, "admin", "123456", "Porch"), codec) as List<*>)[0] as Map<*, *>)["deviceId"]
        assertEquals(listOf(listOf(1L)), DartSide.send(engine, api + "getOnLineChannelsByDeviceId", listOf(id), codec))
    }

    @Test
    fun doorbellTimeZoneAndNetwork() {
        manager.addDeviceWithSecurityCode("D3000C0001", "code-2", "Door") { code, _, _, _ -> results.add(code) }
        assertEquals(200, next())
        manager.refreshDeviceList({ results.add(it) }, false)
        assertEquals(200, next())
        val id = manager.findDeviceByPlianSn("D3000C0001")!!.deviceId
        manager.getDeviceTimeZoneInfo(id) { c, info -> results.add(c to info?.timeZoneName) }
        val (tzCode, zone) = next() as Pair<*, *>
        assertEquals(200, tzCode)
        manager.setDeviceTimeZoneInfo(id, zone as String) { results.add(it) }
        assertEquals(200, next())
        manager.getDeviceNetInfo(id) { c, info -> results.add(c to info?.ssid) }
        assertEquals(200 to "Home", next())
        // its door-lock access control, which its detail (the cloud's capabilities) shows it supports
        manager.refreshDeviceDetail(id) { results.add(it) }
        assertEquals(200, next())
        manager.getAccessControlConfig(id) { c, config -> results.add(c to config?.doorLocks?.map { it.doorLockName }) }
        assertEquals(200 to listOf("Front door"), next())
        manager.setAccessControlConfig(id, false) { results.add(it) }
        assertEquals(200, next())
    }

    @Test
    fun recorderPlaybackDates() {
        val id = bindRecorder()
        manager.getPlaybackSearchRecDate(id, 0, 0, listOf(0)) { c, list -> results.add(c to list.size) }
        assertEquals(200 to 3, next())
    }

    @Test
    fun dartSearchesRecordLogsAndFilters() {
        val id = bindRecorder()
        val engine = DartSide.engine()
        @Suppress("UNCHECKED_CAST")
        val codec = DeviceManagerPluginInterface.getCodec() as MessageCodec<Any>
        val api = "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface."
        // the device records each of its last three days whole, channel 2, type 1
        val logs = (DartSide.send(engine, api + "getPlaybackRecEvent", listOf(id, 2, 0, 0, 2000000000, 1), codec) as List<*>)[0] as Map<*, *>
        assertEquals(200, logs["errorCode"])
        assertEquals(listOf(1 to 2, 1 to 2, 1 to 2), (logs["dataList"] as List<*>).map { (it as Map<*, *>)["type"] to it["chlIndex"] })
        val filter = { supportTarget: Boolean ->
            (DartSide.send(engine, api + "getMergedPlaybackRecEvent",
                listOf(listOf(mapOf("deviceId" to id, "channel" to 2, "isSupportTarget" to supportTarget)), 0, 2000000000, 0), codec) as List<*>)[0]
        }
        assertEquals(mapOf("errorCode" to 200, "dataList" to listOf(1L)), filter(true))
        // a channel that cannot search by target is not asked: every type (REC_TYPE_ALL, unsigned -1)
        assertEquals(mapOf("errorCode" to 200, "dataList" to listOf(4294967295L)), filter(false))
    }

    @Test
    fun addBySnLogsIntoTheDevice() {
        manager.addDeviceWithSn("C2000B0001", "admin", "123456", "Cam") { c, id, type -> results.add(Triple(c, id, type)) }
        val (code, id, type) = next() as Triple<*, *, *>
        assertEquals(200, code)
        assertEquals(1, type)
        assertEquals("Cam", manager.findDeviceById(id as String)!!.name)
        // the device is reached by its serial number
        manager.getSubStreamResolution(id, 1) { c, list -> results.add(c to list) }
        assertEquals(200 to listOf("640x360"), next())
        manager.addDeviceWithSn("C2000B0001", "admin", "wrong", "Cam") { c, _, _ -> results.add(c) }
        assertEquals(209, next())
    }
}
