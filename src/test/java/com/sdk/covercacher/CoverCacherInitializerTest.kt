/*
 * Runs CoverCacherInitializer.create twice. The first call opens image.db so that rows can be
 * inserted. The second call sets the cover folder and removes expired cloud thumbnails in the
 * background, and the test polls the table until that cleanup is seen.
 */
package com.sdk.covercacher

import com.sdk.covercacher.impl.CachePathUtil
import com.sdk.covercacher.initializer.CoverCacherInitializer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The start task (run by the manifest's startup provider): cover folder set, image.db opened, expired cloud thumbnails dropped. */
@RunWith(RobolectricTestRunner::class)
class CoverCacherInitializerTest {

    /**
     * Reads the fileName column directly through the database's open helper, sorted so the result
     * compares as a list.
     */
    private fun names(): List<String> {
        val cursor = ImageManager.database!!.openHelper.readableDatabase.query("SELECT fileName FROM CloudThumbnailInfo ORDER BY fileName")
        return cursor.use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
    }

    @Test
    fun startingOpensTheImageDatabaseAndDropsExpiredCloudThumbnails() {
        val app = RuntimeEnvironment.getApplication()
        CoverCacherInitializer().create(app)

        val now = System.currentTimeMillis() / 1000
        // fileCreateTime is in seconds: "old" is 31 days back and "new" one hour back, so only
        // "old" should be removed.
        ImageManager.database!!.openHelper.writableDatabase.execSQL(
            "INSERT INTO CloudThumbnailInfo (fileName, filePath, fileCreateTime) VALUES (?, ?, ?), (?, ?, ?)",
            arrayOf<Any>("old", "/x/old.jpg", now - 31L * 86400, "new", "/x/new.jpg", now - 3600)
        )
        // the next start sets the cover folder and cleans up in the background
        CachePathUtil.cacheDir = null
        CoverCacherInitializer().create(app)
        assertEquals(app.getExternalFilesDir("Caches")!!.absolutePath, CachePathUtil.cacheDir)
        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 20 ms for up to 10 s until one row is left, and the assertion below fails if
        // the cleanup never got there.
        while (names().size > 1 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(listOf("new"), names())
    }
}
