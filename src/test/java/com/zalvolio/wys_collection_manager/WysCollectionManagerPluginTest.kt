/*
 * Exercises the collection manager plugin against a local cloud server with a guest login, calling
 * its pigeon methods through a test engine. The first test walks a group through create, list,
 * rename, reorder and delete, and checks the refusal codes. It then writes a group straight into
 * the cloud config store and checks that reordering keeps its channel. The second test starts the
 * device access and manager tasks and adds a recorder by address on the cloud side. It then checks
 * that a group channel of that recorder is not marked deleted. tearDown ends each test's login and
 * server.
 */
package com.zalvolio.wys_collection_manager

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
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.CollectionManagerPluginInterface
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** Dart creates, lists, renames, reorders and deletes a favourite channel group through the registered plugin. */
@RunWith(RobolectricTestRunner::class)
class WysCollectionManagerPluginTest {
    /**
     * Port 0 lets the server take a free port. JUnit builds a new instance for each test, so each
     * test gets its own server and login.
     */
    private val server = CloudServer.start(0)
    private val sdk = guestLogin(server, "phone-collections")
    private val api = "dev.flutter.pigeon.wys_collectionManager.WysCollectionManagerPluginInterface."
    @Suppress("UNCHECKED_CAST")
    private val codec = CollectionManagerPluginInterface.getCodec() as MessageCodec<Any>

    @After
    fun tearDown() {
        // Clears the guest login so it does not carry into the next test, then stops this test's
        // server.
        sdk.clearLoginInfo()
        server.stop()
    }

    @Test
    fun aGroupIsCreatedListedRenamedReorderedAndDeleted() {
        val engine = DartSide.engine()
        // Sends the arguments as a list and returns the first element of the reply list, which
        // holds the method's answer.
        fun call(method: String, vararg args: Any?) = (DartSide.send(engine, api + method, args.toList(), codec) as List<*>)[0]
        // Reads the groups from the reply's data key; a missing list counts as empty, so an
        // account without groups gives an empty list.
        fun groups() = ((call("fetchCollectionList", true) as Map<*, *>)["data"] as List<*>?).orEmpty().map { it as Map<*, *> }

        assertEquals(listOf<Any>(), groups())
        assertEquals(200L, call("createCollection", mapOf("name" to "Garden", "channelList" to listOf<Any>())))
        // A group needs a name.
        assertEquals(501L, call("createCollection", mapOf("name" to "")))
        // A second group under a name already taken is refused.
        assertEquals(102002L, call("createCollection", mapOf("name" to "Garden")))
        // single() fails if either refused create had added a group, so this also checks that they
        // left nothing behind.
        val id = groups().single()["id"] as String
        assertEquals("Garden", groups().single()["name"])
        // A group with no channels has no detail to give.
        assertEquals(102001, (call("refreshCollectionDetail", id) as Map<*, *>)["errorCode"])

        assertEquals(200L, call("modifyCollectionName", id, "Yard"))
        assertEquals("Yard", groups().single()["name"])
        assertEquals(200L, call("resortCollection", listOf(id)))
        // Reordering a list holding one group gives that group sort 0.
        assertEquals(0, groups().single()["sort"])
        assertEquals(200L, call("deleteCollection", listOf(id)))
        assertEquals(listOf<Any>(), groups())
        // Deleting the same id again is refused with 102001, the code the empty group's detail
        // gave. Here it is a Long, where the detail map held an Int.
        assertEquals(102001L, call("deleteCollection", listOf(id)))

        // A group with a channel (put by another phone of this user) keeps its channel when Dart reorders the groups.
        val channel = mapOf("id" to "N9000A0001", "type" to 1, "devName" to "Recorder", "chlId" to 1, "chlName" to "Gate")
        // The config value is a JSON string nested inside the config entry, with sort 3 and one
        // channel, in the shape another phone would store.
        val value = JSONObject(mapOf("sort" to 3, "channelList" to JSONArray(listOf(JSONObject(channel))))).toString()
        val put = CompletableFuture<Int>()
        // Writes the group through the SDK's own JSON request, not the plugin, so the plugin only
        // learns of it by reading the cloud list.
        sdk.jsonRequestUrl("/user/user-configs/put", JSONArray(listOf(JSONObject(mapOf("configType" to "channel-group",
            "configName" to "Gate", "configValue" to value)))).toString(), object : FenveNiaSDK.FenveNiaJsonReqCallBack {
            override fun onSuccess(body: String, name: String?, code: Int) { put.complete(code) }
            override fun onFailed(code: Int, msg: String?) { put.complete(code) }
        })
        // Both callbacks complete the future with their code, so a failed write shows up here as a
        // wrong code rather than a timeout.
        assertEquals(200, put.get(10, TimeUnit.SECONDS))
        val gate = groups().single()["id"] as String
        assertEquals(200L, call("resortCollection", listOf(gate)))
        // Fetches the list again so the detail below is read after the groups saved by the resort.
        groups()
        val detail = call("refreshCollectionDetail", gate) as Map<*, *>
        // The channel the plugin never wrote is still in the group after Dart's reorder.
        assertEquals(listOf("Gate"), (detail["channelList"] as List<*>?)?.map { (it as Map<*, *>)["chlName"] })
    }

    @Test
    fun aGroupsChannelOfADeviceWhoseChannelsAreNotReadYetIsKept() {
        val app = RuntimeEnvironment.getApplication()
        // The device tasks below read the application context, so it is set first.
        AppContextHolder.context = app
        DeviceAccessTask.init(app)
        DeviceManagerTask.init(app)
        val engine = DartSide.engine()
        fun call(method: String, vararg args: Any?) = (DartSide.send(engine, api + method, args.toList(), codec) as List<*>)[0]
        // Posts a JSON body to a cloud path and waits up to ten seconds for the code from either
        // callback.
        fun cloud(path: String, body: Map<String, Any>) = CompletableFuture<Int>().also { done ->
            sdk.jsonRequestUrl(path, JSONObject(body).toString(), object : FenveNiaSDK.FenveNiaJsonReqCallBack {
                override fun onSuccess(body: String, name: String?, code: Int) { done.complete(code) }
                override fun onFailed(code: Int, msg: String?) { done.complete(code) }
            })
        }.get(10, TimeUnit.SECONDS)
        try {
            // the recorder added by its address on another phone of this user, and a group of that phone naming its channel 1
            assertEquals(200, cloud("/user/nonbind/device/add", mapOf("deviceId" to "shop", "addMethod" to "ip", "deviceType" to 2,
                "name" to "Shop", "address" to "127.0.0.1", "port" to 6036, "userName" to "admin", "password" to "123456")))
            val listed = CompletableFuture<Int>()
            // Refreshes the device list so the manager knows the recorder added on the cloud side
            // before the group naming it is read.
            DeviceManagerHolder.manager.refreshDeviceList({ listed.complete(it) }, false)
            assertEquals(200, listed.get(10, TimeUnit.SECONDS))
            val channel = JSONObject(mapOf("id" to "shop", "type" to 0, "devName" to "Shop", "chlId" to 1, "chlName" to "Till"))
            assertEquals(200, cloud("/user/user-configs/put", mapOf("configType" to "channel-group", "configName" to "Shop",
                "configValue" to JSONObject(mapOf("sort" to 1, "channelList" to JSONArray(listOf(channel)))).toString())))
            // single() also checks that the account holds exactly this one group.
            val id = ((call("fetchCollectionList", true) as Map<*, *>)["data"] as List<*>).map { (it as Map<*, *>)["id"] }.single()
            val detail = call("refreshCollectionDetail", id) as Map<*, *>
            // The channel carries no chlDelete flag, even though the recorder's channels have not
            // been read from the device yet.
            assertEquals(null, ((detail["channelList"] as List<*>).single() as Map<*, *>)["chlDelete"])
        } finally {
            // Disconnects the recorder and stops the manager task even when an assertion failed,
            // so later tests do not meet its connection.
            DeviceAccessFactory.manager.disconnectDevice("shop", true)
            DeviceManagerTask.unInit(app)
        }
    }
}
