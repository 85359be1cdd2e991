/*
 * Drives the album plugin from a fake Dart side. The test initialises the album and sets a user,
 * then saves a 42-byte file, lists it, reads it by id and as the newest, and deletes it. The
 * messenger records each callback's method name and decoded arguments in order. After idling the
 * main looper, the test expects exactly the save event and then the delete event. tearDown closes
 * and forgets the album database, so the next test opens a new one.
 */
package com.zalvolio.wys_album

import album.AlbumHolder
import com.beldevo.albumsdk.db.AlbumDatabase
import com.beldevo.albumsdk.initializer.AlbumInitializer
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugins.DartSide
import java.io.File
import java.nio.ByteBuffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import unnamed.AlbumFlutterApi
import unnamed.AlbumInterfaceCodec

/**
 * Dart saves a picture into the album, lists it, reads it by id and as the newest, and deletes it, through
 * the registered album plugin; the album's add and delete events reach Dart.
 */
@RunWith(RobolectricTestRunner::class)
class WysAlbumPluginTest {

    @After
    fun tearDown() {
        DartExecutor.setDartSide(null)
        // Resets the singleton and its name, so the next initialisation builds a fresh database.
        AlbumDatabase.instance?.close()
        AlbumDatabase.instance = null
        AlbumDatabase.databaseName = ""
    }

    @Test
    fun savedPictureIsListed() {
        val app = RuntimeEnvironment.getApplication()
        // The initializer runs before setUserId.
        AlbumInitializer().create(app)
        // what FenveNiaTask does at login
        AlbumHolder.albumInterface.setUserId(app, "user-album")
        // The 42 bytes written here come back as fileSize 42L.
        val picture = File(app.cacheDir, "snap.jpg").apply { writeBytes(ByteArray(42)) }
        val toDart = mutableListOf<Pair<String, Any?>>()
        DartExecutor.setDartSide(object : BinaryMessenger {
            override fun send(channel: String, message: ByteBuffer?) = send(channel, message, null)
            override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
                // Keeps the method name from the end of the channel and the decoded arguments, in
                // the order they are sent.
                toDart += channel.substringAfterLast('.') to AlbumFlutterApi.codec.decodeMessage(message)
                callback?.reply(null)
            }
            override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {}
        })
        val engine = DartSide.engine()
        @Suppress("UNCHECKED_CAST")
        val codec = AlbumInterfaceCodec.getCodec() as MessageCodec<Any>
        val api = "dev.flutter.pigeon.wys_album.WysAlbumInterface."

        val info = mapOf("sn" to "SN001", "deviceName" to "Door", "chlIndex" to 1, "chlName" to "Cam 1",
            "imagePath" to picture.path, "imageTime" to 100, "resourceId" to "snap-1")
        // A successful save replies [true].
        assertEquals(listOf(true), DartSide.send(engine, api + "saveImageToAlbum", listOf(info), codec))

        val items = (DartSide.send(engine, api + "getAlbumList", null, codec) as List<*>)[0] as List<*>
        val item = items.single() as Map<*, *>
        assertEquals("snap-1", item["id"])
        assertEquals("Door", item["deviceName"])
        // A saved picture is listed with mediaType 2.
        assertEquals(2, item["mediaType"])
        // The imageTime of 100 fills both startTime and endTime as longs.
        assertEquals(mapOf("fileSize" to 42L, "uri" to picture.path, "startTime" to 100L, "endTime" to 100L), item["imageInfo"])
        // With a single item, the lookup by id and the newest-item lookup return the same wrapper.
        val found = listOf(mapOf("errorcode" to 200, "data" to item))
        assertEquals(found, DartSide.send(engine, api + "getAlbumItemInfo", listOf("snap-1"), codec))
        assertEquals(found, DartSide.send(engine, api + "getNewestAlbumItemInfo", null, codec))

        DartSide.send(engine, api + "deleteAlbumItems", listOf(listOf("snap-1")), codec)
        // After the delete, the list is empty.
        assertEquals(listOf(emptyList<Any>()), DartSide.send(engine, api + "getAlbumList", null, codec))
        // The add and delete events reach Dart only after the main looper is idled, so the check
        // on toDart comes after it.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("onAlbumSaveSuccess" to listOf(item), "onAlbumHadDelete" to listOf(listOf("snap-1"))), toDart)
    }
}
