package com.zalvolio.wys_album

import album.AlbumHolder
import com.beldevo.albumsdk.db.AlbumDatabase
import com.beldevo.albumsdk.initializer.AlbumInitializer
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugins.DartSide
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AlbumInterfaceCodec

/** Dart saves a picture into the album and lists the album through the registered album plugin. */
@RunWith(RobolectricTestRunner::class)
class WysAlbumPluginTest {

    @After
    fun tearDown() {
        AlbumDatabase.instance?.close()
        AlbumDatabase.instance = null
        AlbumDatabase.databaseName = ""
    }

    @Test
    fun savedPictureIsListed() {
        val app = RuntimeEnvironment.getApplication()
        AlbumInitializer().create(app)
        // what FenveNiaTask does at login
        AlbumHolder.albumInterface.setUserId(app, "user-album")
        val picture = File(app.cacheDir, "snap.jpg").apply { writeBytes(ByteArray(42)) }
        val engine = DartSide.engine()
        @Suppress("UNCHECKED_CAST")
        val codec = AlbumInterfaceCodec.getCodec() as MessageCodec<Any>
        val api = "dev.flutter.pigeon.wys_album.WysAlbumInterface."

        val info = mapOf("sn" to "SN001", "deviceName" to "Door", "chlIndex" to 1, "chlName" to "Cam 1",
            "imagePath" to picture.path, "imageTime" to 100, "resourceId" to "snap-1")
        assertEquals(listOf(true), DartSide.send(engine, api + "saveImageToAlbum", listOf(info), codec))

        val items = (DartSide.send(engine, api + "getAlbumList", null, codec) as List<*>)[0] as List<*>
        val item = items.single() as Map<*, *>
        assertEquals("snap-1", item["id"])
        assertEquals("Door", item["deviceName"])
        assertEquals(2, item["mediaType"])
        assertEquals(mapOf("fileSize" to 42L, "uri" to picture.path, "startTime" to 100L, "endTime" to 100L), item["imageInfo"])
    }
}
