package com.zalvolio.wys_collection_manager

import cloudserver.CloudServer
import cloudserver.guestLogin
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugins.DartSide
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.CollectionManagerPluginInterface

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
    }
}
