/*
 * Each test starts a cloud server, logs in a guest, wipes the app's files and the drivers' device
 * lists, and runs DeviceAccessTask and DeviceManagerTask init before it makes an engine. tearDown
 * uninitialises the manager and clears the SDK's login. Tests reach the installer plugin through
 * call, which encodes the arguments with the installer codec and returns element 0 of the reply
 * list. code and devices narrow that answer to an error code or to the device maps. The tests
 * cover device add, list, rename and remove, site create, update and delete, share and transfer to
 * a user, and accepting a share by id.
 */
package com.zalvolio.wys_installer_device_manager

import app.core.AppFileUtils
import appcontext.AppContextHolder
import cloudserver.CloudServer
import cloudserver.guestLogin
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.superlive2.sartuptask.DeviceAccessTask
import com.beldevo.superlive2.sartuptask.DeviceManagerTask
import com.sdk.devicemanager.bean.DeviceAddMethod
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugins.DartSide
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.DeviceManagerPluginInterface
import unnamed.InstallerDeviceManagerPluginCodec
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import devicemanager.InstallerDeviceManagerHolder

/**
 * The installer device manager as DeviceManagerTask starts it, reached by Dart through the registered
 * installer plugin, against the cloud and device stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class InstallerDeviceManagerTest {
    private lateinit var server: CloudServer
    private lateinit var engine: FlutterEngine
    private val api = "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface."

    @Before
    fun setUp() {
        server = CloudServer.start(0)
        guestLogin(server, "phone-installer")
        val app = RuntimeEnvironment.getApplication()
        // Clears files left by an earlier test, so device lists kept under the app's files don't
        // carry over.
        app.filesDir.listFiles()?.forEach { it.deleteRecursively() }
        AppContextHolder.context = app
        // LogTask gives the app's context to AppFileUtils, where the device lists are kept.
        AppFileUtils.mContext = app
        // The holder is reached statically, so its drivers would otherwise still hold devices from
        // an earlier test.
        InstallerDeviceManagerHolder.deviceManager.drivers.forEach { it.clearDevices() }
        DeviceAccessTask.init(app)
        DeviceManagerTask.init(app)
        engine = DartSide.engine()
    }

    @After
    fun tearDown() {
        // Undoes setUp, so the next test's guestLogin and init start from no login and no running
        // manager.
        DeviceManagerTask.unInit(RuntimeEnvironment.getApplication())
        FenveNiaSDK.getInstance().clearLoginInfo()
    }

    /** A Pigeon call of the installer plugin; its one answer. */
    private fun call(method: String, vararg args: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val reply = DartSide.send(engine, api + method, args.toList(), InstallerDeviceManagerPluginCodec.getCodec() as MessageCodec<Any>) as List<*>
        return reply[0]
    }

    /**
     * Only for methods that answer a map. In these tests 200 means success, and 404 is the answer
     * for an unknown site or share.
     */
    private fun code(method: String, vararg args: Any?) = (call(method, *args) as Map<*, *>)["errorCode"]

    private fun devices() = (call("getDeviceList", true) as List<*>).map { it as Map<*, *> }

    @Test
    fun devicesAddedListedRenamedAndRemoved() {
        // Three devices are added by three methods: with a code, by address and port, and by
        // serial number. The last two are expected to report deviceType 1.
        assertEquals(200, code("addDeviceWithCode", "N9000A0001", "Recorder", "", "code-1"))
        val added = call("addDeviceWithIpDomain", "127.0.0.1", 9008, "Porch", "admin", "123456", "") as Map<*, *>
        assertEquals(200, added["errorCode"])
        assertEquals(1, added["deviceType"])
        // by serial number: user, sn, password, name, site
        val door = call("addDeviceWithSn", "admin", "C2000B0001", "123456", "Door", "") as Map<*, *>
        assertEquals(200, door["errorCode"])
        assertEquals(1, door["deviceType"])

        val listed = devices()
        // The device added with a code is found by its plain serial number, and the address-added
        // one by the deviceId it was given.
        val recorder = listed.single { it["snPlain"] == "N9000A0001" }
        val camera = listed.single { it["deviceId"] == added["deviceId"] }
        assertEquals("Porch", camera["name"])
        assertEquals("Door", listed.single { it["deviceId"] == door["deviceId"] }["name"])
        // the recorder added by its address too: the main stream resolutions of its channel 1
        val till = call("addDeviceWithIpDomain", "127.0.0.1", 6036, "Till", "admin", "123456", "") as Map<*, *>
        assertEquals(mapOf("errorCode" to 200, "dataList" to listOf("1920x1080", "1280x720")), call("getMainStreamResolution", till["deviceId"], 1))

        // modifyDevice takes a map of changed fields; only deviceName changes here, and the next
        // listing shows it.
        assertEquals(200, code("modifyDevice", recorder["deviceId"], mapOf("deviceName" to "Shop")))
        assertEquals("Shop", devices().single { it["deviceId"] == recorder["deviceId"] }["name"])

        // All four devices are removed, so the list ends empty and the lookup by id answers null.
        assertEquals(200, code("removeDevice", camera["deviceId"]))
        assertEquals(200, code("removeDevice", door["deviceId"]))
        assertEquals(200, code("removeDevice", till["deviceId"]))
        assertEquals(200, code("removeDevice", recorder["deviceId"]))
        assertTrue(devices().isEmpty())
        assertNull(call("findDeviceByDeviceId", recorder["deviceId"]))
    }

    @Test
    fun sitesCreatedListedChangedAndDeleted() {
        assertEquals(200, code("createSite", "Bakery", 2, "FR", "IDF", "Paris", "Rue 1", "Anne", "0102", ""))
        devices()
        @Suppress("UNCHECKED_CAST")
        val site = (call("getSiteList") as List<Map<*, *>>).single { it["siteName"] == "Bakery" }
        val siteId = site["id"] as String
        // updateSite takes the site id and then the same nine fields that createSite takes.
        assertEquals(200, code("updateSite", siteId, "Bakery 2", 2, "FR", "IDF", "Paris", "Rue 2", "Anne", "0102", ""))
        val detail = call("getSiteDetail", siteId) as Map<*, *>
        // getSiteDetail nests the site under data, and location holds the updated address.
        assertEquals("Rue 2", (detail["data"] as Map<*, *>)["location"])
        assertEquals(200, code("deleteSite", siteId))
        assertEquals(404, code("getSiteDetail", siteId))
    }

    @Test
    fun boundDevicesSharedAndTransferredToAUser() {
        server.addUser("owner@example.com", "secret")
        assertEquals(200, code("addDeviceWithCode", "N9000A0001", "Recorder", "", "code-1"))
        val sn = devices().single()["devSn"] as String

        val transferable = call("getCanTransferDeviceList", "owner@example.com", "") as Map<*, *>
        // The transfer list keys each device by devSn, while the share list below keys it by sn.
        assertEquals(listOf(sn), (transferable["dataList"] as List<*>).map { (it as Map<*, *>)["devSn"] })
        val shareable = call("getCanShareDeviceList", "owner@example.com", listOf(sn)) as Map<*, *>
        assertEquals(sn, ((shareable["dataList"] as List<*>).single() as Map<*, *>)["sn"])
        // Each share entry gives the device sn, a channel index and its list of permissions.
        assertEquals(200, code("shareChannelList", "owner@example.com", listOf(mapOf("sn" to sn, "chlIndex" to 1, "auth" to listOf("live")))))

        assertEquals(200, code("transferDeviceList", "owner@example.com", listOf(sn)))
        // After the transfer, the device leaves this installer's list.
        assertTrue(devices().isEmpty())
    }

    @Test
    fun aShareToTheInstallerAcceptedByItsId() {
        // Another installer binds the recorder and shares it to this one (the guest of setUp).
        guestLogin(server, "phone-owner")
        assertEquals(200, code("addDeviceWithCode", "N9000A0001", "Recorder", "", "code-1"))
        val sn = devices().single()["devSn"]
        assertEquals(200, code("shareChannelList", "visitor-phone-installer", listOf(mapOf("sn" to sn, "chlIndex" to 1, "auth" to listOf("live")))))

        // The share's id, as this installer's share list gives it: a channel share (resourceType 1) not yet accepted.
        val sdk = guestLogin(server, "phone-installer")
        // Wraps the callback-based request in a future that completes with the body or fails with
        // the code. It waits at most ten seconds, so a lost callback fails the test instead of
        // hanging it.
        fun request(path: String, body: String): String {
            val answer = CompletableFuture<String>()
            sdk.jsonRequestUrl(path, body, object : FenveNiaSDK.FenveNiaJsonReqCallBack {
                override fun onSuccess(body: String, name: String?, code: Int) { answer.complete(body) }
                override fun onFailed(code: Int, msg: String?) { answer.completeExceptionally(AssertionError("failed $code")) }
            })
            return answer.get(10, TimeUnit.SECONDS)
        }
        val share = JSONObject(request("/resource/channel/share/from-other/list", "{}")).getJSONObject("data").getJSONArray("records").getJSONObject(0)
        // Checks status 0 and resourceType 1.
        assertEquals(listOf(0, 1), listOf(share.getInt("status"), share.getInt("resourceType")))

        // Accepting by the listed id succeeds, and an id the server doesn't know answers 404.
        assertEquals(200, code("addDeviceWithShareIDs", listOf(share.getString("id"))))
        assertEquals(404, code("addDeviceWithShareIDs", listOf("no-such-share")))

        // The accepted share is a device of this user's list (the consumer manager's, as its plugin answers Dart), with
        // the shared channel; the channel's arming, as the recorder reports it, comes with the list.
        request("/device/event", "{\"sn\": \"$sn\", \"eventType\": \"defenseOn\", \"chlIndex\": 1}")
        @Suppress("UNCHECKED_CAST")
        val consumer = DeviceManagerPluginInterface.getCodec() as MessageCodec<Any>
        val shared = ((DartSide.send(engine, "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.getDeviceList", listOf(true), consumer) as List<*>)[0] as List<*>)
            .map { it as Map<*, *> }.single { it["sn"] == sn }
        assertEquals(DeviceAddMethod.ACCEPTSHARE.ordinal, shared["deviceAddType"])
        val channel = (shared["channelList"] as List<*>).single() as Map<*, *>
        // The values are read through Number, so the integer width the codec decodes to doesn't
        // matter.
        assertEquals(listOf(1, 1), listOf((channel["chlIndex"] as Number).toInt(), (channel["defenseState"] as Number).toInt()))
    }
}
