package com.beldevo.albumsdk

import album.AlbumHolder
import android.graphics.Bitmap
import callbacks.ResultCallback
import com.beldevo.albumsdk.data.AlbumItem
import com.beldevo.albumsdk.data.AlbumType
import com.beldevo.albumsdk.data.BasicInfo
import com.beldevo.albumsdk.db.AlbumDatabase
import com.beldevo.albumsdk.initializer.AlbumInitializer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** A picture saved to the user's album (as the player and the push plugin save one) is listed with its file. */
@RunWith(RobolectricTestRunner::class)
class AlbumTest {

    @After
    fun tearDown() {
        AlbumDatabase.instance?.close()
        AlbumDatabase.instance = null
        AlbumDatabase.databaseName = ""
    }

    private fun await(call: (ResultCallback) -> Unit): Any? {
        val result = CompletableFuture<Any?>()
        call(ResultCallback { result.complete(it) })
        return result.get(10, TimeUnit.SECONDS)
    }

    @Test
    fun savedPictureIsListed() {
        val app = RuntimeEnvironment.getApplication()
        AlbumInitializer().create(app)
        // what FenveNiaTask does at login
        AlbumHolder.albumInterface.setUserId(app, "user-album")
        val bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888)

        val saved = await { AlbumHolder.albumInterface.addCaptureImage(bitmap, BasicInfo("SN001", "Door", 1, "Cam 1"), "", 100L, 100L, it) } as AlbumItem

        @Suppress("UNCHECKED_CAST")
        val items = await { AlbumHolder.albumInterface.getAlbumItemList(it) } as List<AlbumItem>
        assertEquals(listOf(saved.albumItemId), items.map { it.albumItemId })
        assertEquals(AlbumType.IMAGE, items[0].albumType)
        assertEquals("Door", items[0].basicInfo.deviceName)
        assertTrue(File(items[0].pictureInfo!!.localPath).isFile)
    }
}
