/*
 * Sends a bug report as Dart would, over the sendNewReport Pigeon channel of the registered bug
 * report plugin. The reply is the upload's result. With settings pointing at a local report
 * server, the log folder is zipped and uploaded, its fields are sent, and one log info row is
 * stored. Once the server is stopped, the same call answers false and adds no row.
 */
package com.sdk.bugreport

import android.content.Context
import androidx.work.testing.WorkManagerTestInitHelper
import app.loginfo.LogInfoDatabaseProvider
import com.sdk.bugreport.db.LogInfoDatabase
import java.io.File
import java.nio.file.Files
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
import reportserver.ReportServer
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugins.DartSide
import unnamed.BugReportApiHolder

@RunWith(RobolectricTestRunner::class)
class BugreportManagerTest {
    /**
     * The test's log folder gets its own temporary directory, and the report server writes what it
     * receives to another; both are deleted in tearDown.
     */
    private val logDir = Files.createTempDirectory("logs").toFile()
    private val received = Files.createTempDirectory("received").toFile()
    private val server = ReportServer(received)

    /**
     * UploadInfo keeps the settings it read for the process, and WorkManager is one per process:
     * each test gives its own settings and starts WorkManager anew on its own application (the
     * test WorkManager runs the work when it is enqueued, not when background schedulers get to it).
     */
    @Before
    fun resetSettings() {
        BugreportManager.logTag = ""
        BugreportManager.userId = ""
        BugreportManager.userName = ""
        BugreportManager.logDirPath = ""
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        server.stop()
        // The logger's disk thread is ended so that the next test's HandlerFileLogger starts its
        // own thread.
        AppLogger.diskStrategy.thread.quitSafely()
        LogInfoDatabase.instance?.close()
        LogInfoDatabase.instance = null
        logDir.deleteRecursively()
        received.deleteRecursively()
    }

    /** Dart's sendNewReport, through the registered bug report plugin; its reply is the upload's result. */
    private fun sendLog(): Boolean? {
        @Suppress("UNCHECKED_CAST")
        val reply = DartSide.send(DartSide.engine(), "dev.flutter.pigeon.wys_bug_report.WysBugReportInterface.sendNewReport",
            null, BugReportApiHolder.codec as MessageCodec<Any>) as List<*>?
        return reply?.get(0) as Boolean?
    }

    @Test
    fun sendLogUploadsTheZippedLogFolderAndStoresItsLogInfoRow() {
        val context = RuntimeEnvironment.getApplication()
        // The logger writes into the temporary folder, the same folder whose file is expected at
        // logDir.name/logs_1.txt inside the zip.
        AppLogger.diskStrategy = HandlerFileLogger(logDir.absolutePath, AppLogger.MAX_LOG_SIZE)
        File(logDir, "logs_1.txt").writeText("first line\n")
        BugreportManager.sharedPreferences = context.getSharedPreferences("bugreport", Context.MODE_PRIVATE)
        // Upload settings are read from these preferences: the report URL and the uuid, app id and
        // version. commit() stores them before the send begins.
        BugreportManager.sharedPreferences.edit().putString("reportURL", server.url())
            .putString("uuid", "user7").putString("appID", "app3").putString("appVersion", "1.2").commit()
        BugreportManager.context = context

        assertEquals(true, sendLog())

        val rows = LogInfoDatabaseProvider().getInstance(context).logInfoDao().getAll()
        assertEquals(1, rows.size)
        val logId = rows[0].logId
        // The stored log id begins with the uuid "user7", and the same id names the received zip
        // and is sent as the "logid" field.
        assertTrue(logId.startsWith("user7"))
        assertEquals(1, rows[0].fileType)
        assertEquals(logId, server.fields["logid"])
        assertEquals("app3", server.fields["appId"])
        ZipFile(File(received, "$logId.zip")).use { zip ->
            assertEquals("first line\n", zip.getInputStream(zip.getEntry("${logDir.name}/logs_1.txt")).reader().readText())
        }

        // With the server stopped the upload fails. The reply is false, and the row count stays 1.
        server.stop()
        assertEquals(false, sendLog())
        assertEquals(1, LogInfoDatabaseProvider().getInstance(context).logInfoDao().getAll().size)
    }
}
