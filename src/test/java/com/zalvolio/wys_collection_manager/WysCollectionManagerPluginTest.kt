package com.zalvolio.wys_collection_manager

import cloudserver.CloudServer
import cloudserver.guestLogin
import com.beldevo.cloudnetsdk.FenveNiaSDK
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugins.DartSide
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.CollectionManagerPluginInterface
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** Dart creates, lists, renames, reorders and deletes a favourite channel group through the registered plugin. */
@RunWith(RobolectricTestRunner::class)
class WysCollectionManagerPluginTest {
    private val server = CloudServer.start(0)
    private val sdk = guestLogin(server, "phone-collections")
    private val api = "dev.flutter.pigeon.wys_collectionManager.WysCollectionManagerPluginInterface."
    @Suppress("UNCHECKED_CAST")
    private val codec = CollectionManagerPluginInterface.getCodec() as MessageCodec<Any>

    @After
    fun tearDown() {
        sdk.clearLoginInfo()
        server.stop()
    }

    @Test
    fun aGroupIsCreatedListedRenamedReorderedAndDeleted() {
        val engine = DartSide.engine()
        fun call(method: String, vararg args: Any?) = (DartSide.send(engine, api + method, args.toList(), codec) as List<*>)[0]
        fun groups() = ((call("fetchCollectionList", true) as Map<*, *>)["data"] as List<*>?).orEmpty().map { it as Map<*, *> }

        assertEquals(listOf<Any>(), groups())
        assertEquals(200L, call("createCollection", mapOf("name" to "Garden", "channelList" to listOf<Any>())))
        // A group needs a name.
        assertEquals(501L, call("createCollection", mapOf("name" to "")))
        // A second group under a name already taken is refused.
        assertEquals(102002L, call("createCollection", mapOf("name" to "Garden")))
        val id = groups().single()["id"] as String
        assertEquals("Garden", groups().single()["name"])
        // A group with no channels has no detail to give.
        assertEquals(102001, (call("refreshCollectionDetail", id) as Map<*, *>)["errorCode"])

        assertEquals(200L, call("modifyCollectionName", id, "Yard"))
        assertEquals("Yard", groups().single()["name"])
        assertEquals(200L, call("resortCollection", listOf(id)))
        assertEquals(0, groups().single()["sort"])
        assertEquals(200L, call("deleteCollection", listOf(id)))
        assertEquals(listOf<Any>(), groups())
        assertEquals(102001L, call("deleteCollection", listOf(id)))

        // A group with a channel (put by another phone of this user) keeps its channel when Dart reorders the groups.
        val channel = mapOf("id" to "N9000A0001", "type" to 1, "devName" to "Recorder", "chlId" to 1, "chlName" to "Gate")
        val value = JSONObject(mapOf("sort" to 3, "channelList" to JSONArray(listOf(JSONObject(channel))))).toString()
        val put = CompletableFuture<Int>()
        sdk.jsonRequestUrl("/user/user-configs/put", JSONArray(listOf(JSONObject(mapOf("configType" to "channel-group",
            "configName" to "Gate", "configValue" to value)))).toString(), object : FenveNiaSDK.FenveNiaJsonReqCallBack {
            override fun onSuccess(body: String, name: String?, code: Int) { put.complete(code) }
            override fun onFailed(code: Int, msg: String?) { put.complete(code) }
        })
        assertEquals(200, put.get(10, TimeUnit.SECONDS))
        val gate = groups().single()["id"] as String
        assertEquals(200L, call("resortCollection", listOf(gate)))
        groups()
        val detail = call("refreshCollectionDetail", gate) as Map<*, *>
        assertEquals(listOf("Gate"), (detail["channelList"] as List<*>?)?.map { (it as Map<*, *>)["chlName"] })
    }
}
