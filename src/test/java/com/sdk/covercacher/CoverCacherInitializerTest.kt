package com.sdk.covercacher

import androidx.startup.AppInitializer
import com.sdk.covercacher.impl.CachePathUtil
import com.sdk.covercacher.initializer.CoverCacherInitializer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The start task: the cover folder is set and image.db opens, dropping expired cloud thumbnails. */
@RunWith(RobolectricTestRunner::class)
class CoverCacherInitializerTest {

    private fun names(): List<String> {
        val cursor = ImageManager.database!!.openHelper.readableDatabase.query("SELECT fileName FROM CloudThumbnailInfo ORDER BY fileName")
        return cursor.use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
    }

    @Test
    fun startingOpensTheImageDatabaseAndDropsExpiredCloudThumbnails() {
        val app = RuntimeEnvironment.getApplication()
        CachePathUtil.cacheDir = null
        AppInitializer.getInstance(app).initializeComponent(CoverCacherInitializer::class.java)
        assertEquals(app.getExternalFilesDir("Caches")!!.absolutePath, CachePathUtil.cacheDir)

        val now = System.currentTimeMillis() / 1000
        ImageManager.database!!.openHelper.writableDatabase.execSQL(
            "INSERT INTO CloudThumbnailInfo (fileName, filePath, fileCreateTime) VALUES (?, ?, ?), (?, ?, ?)",
            arrayOf<Any>("old", "/x/old.jpg", now - 31L * 86400, "new", "/x/new.jpg", now - 3600)
        )
        // a start cleans up in the background
        CoverCacherInitializer().create(app)
        val deadline = System.currentTimeMillis() + 10_000
        while (names().size > 1 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(listOf("new"), names())
    }
}
