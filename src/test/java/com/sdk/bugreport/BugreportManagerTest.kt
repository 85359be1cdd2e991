package com.sdk.bugreport

import android.content.Context
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import app.loginfo.LogInfoDatabaseProvider
import com.sdk.bugreport.db.LogInfoDatabase
import java.io.File
import java.nio.file.Files
import java.util.concurrent.atomic.AtomicReference
import java.util.zip.ZipFile
import logging2.AppLogger
import logging2.HandlerFileLogger
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import reportserver.ReportServer

@RunWith(RobolectricTestRunner::class)
class BugreportManagerTest {
    private val logDir = Files.createTempDirectory("logs").toFile()
    private val received = Files.createTempDirectory("received").toFile()
    private val server = ReportServer(received)

    /** UploadInfo keeps the settings it read for the process: this test gives its own. */
    @Before
    fun resetSettings() {
        BugreportManager.logTag = ""
        BugreportManager.userId = ""
        BugreportManager.userName = ""
        BugreportManager.logDirPath = ""
    }

    @After
    fun tearDown() {
        server.stop()
        AppLogger.diskStrategy.thread.quitSafely()
        LogInfoDatabase.instance?.close()
        LogInfoDatabase.instance = null
        logDir.deleteRecursively()
        received.deleteRecursively()
    }

    /** Waits for the callback while running the main looper, as the app's main thread does. */
    private fun sendLog(): Boolean? {
        val result = AtomicReference<Boolean?>()
        BugreportManager.sendLog { result.set(it) }
        val end = System.currentTimeMillis() + 20000
        while (result.get() == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return result.get()
    }

    @Test
    fun sendLogUploadsTheZippedLogFolderAndStoresItsLogInfoRow() {
        val context = RuntimeEnvironment.getApplication()
        WorkManager.initialize(context, Configuration.Builder().build())
        AppLogger.diskStrategy = HandlerFileLogger(logDir.absolutePath, AppLogger.MAX_LOG_SIZE)
        File(logDir, "logs_1.txt").writeText("first line\n")
        BugreportManager.sharedPreferences = context.getSharedPreferences("bugreport", Context.MODE_PRIVATE)
        BugreportManager.sharedPreferences.edit().putString("reportURL", server.url())
            .putString("uuid", "user7").putString("appID", "app3").putString("appVersion", "1.2").commit()
        BugreportManager.context = context

        assertEquals(true, sendLog())

        val rows = LogInfoDatabaseProvider().getInstance(context).logInfoDao().getAll()
        assertEquals(1, rows.size)
        val logId = rows[0].logId
        assertTrue(logId.startsWith("user7"))
        assertEquals(1, rows[0].fileType)
        assertEquals(logId, server.fields["logid"])
        assertEquals("app3", server.fields["appId"])
        ZipFile(File(received, "$logId.zip")).use { zip ->
            assertEquals("first line\n", zip.getInputStream(zip.getEntry("${logDir.name}/logs_1.txt")).reader().readText())
        }

        server.stop()
        assertEquals(false, sendLog())
        assertEquals(1, LogInfoDatabaseProvider().getInstance(context).logInfoDao().getAll().size)
    }
}
