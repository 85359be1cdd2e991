package com.sdk.bugreport

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.internal.auth.l_2
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.sdk.bugreport.db.LogInfo
import com.sdk.bugreport.db.LogInfoDatabase
import com.sdk.evvanix.TLogLevel
import logformat.LogFormatStrategy
import logging2.AppLogger
import logging2.FilteredLogWriter
import logging2.FilteredLogger
import logging2.HandlerFileLogger
import logstrategy.DefaultLogStrategy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowDialog
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.work.Configuration
import androidx.work.WorkManager
import app.core.AppUtils2
import com.sdk.bugreport.view.CrashLogDialog
import java.io.File
import java.nio.file.Files
import reportserver.ReportServer

@RunWith(RobolectricTestRunner::class)
class BugreportScreensTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        BugreportManager.sharedPreferences = context.getSharedPreferences("bugreport", Context.MODE_PRIVATE)
    }

    @After
    fun tearDown() {
        LogInfoDatabase.instance?.close()
        LogInfoDatabase.instance = null
    }

    @Test
    fun aStoredLogOpensItsQrScreenWhoseCodeReadsBackAsTheLogId() {
        LogInfoDatabase.getInstance(context).logInfoDao().insert(LogInfo().apply {
            logId = "user7_1700000000000"
            createTime = 1700000000000L
            fileType = 1
        })
        val list = Robolectric.buildActivity(UserLogActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.rv_log)
        rows.measure(0, 0)
        rows.layout(0, 0, 1080, 1920)
        assertEquals(1, rows.adapter!!.itemCount)
        rows.getChildAt(0).performClick()

        val opened = Shadows.shadowOf(list).nextStartedActivity
        assertEquals(LogQRCodeActivity::class.java.name, opened.component!!.className)
        val qr = Robolectric.buildActivity(LogQRCodeActivity::class.java, opened).setup().get()
        val bitmap = (qr.findViewById<ImageView>(R.id.iv_log_qrcode).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val text = QRCodeReader().decode(
            BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))),
            mapOf(com.google.zxing.DecodeHintType.PURE_BARCODE to true)
        ).text
        assertEquals("user7_1700000000000", text)
    }

    @Test
    fun theAnalysisSwitchStoresTheFlagAndLowersTheLogLevel() {
        AppLogger.context = context
        AppLogger.printLogAdapter = FilteredLogger(LogFormatStrategy(l_2(19, false).apply { b = DefaultLogStrategy(17) }))
        AppLogger.diskLogAdapter = FilteredLogWriter(LogFormatStrategy(l_2(19, false).apply { b = DefaultLogStrategy(17) }))
        val screen = Robolectric.buildActivity(LogAnalysisActivity::class.java).setup().get()

        screen.mAnalysisModeSw.performClick()

        assertTrue(context.getSharedPreferences("logAnalysis", Context.MODE_PRIVATE).getBoolean("logAnalysisEnable", false))
        assertEquals(TLogLevel.D, AppLogger.printLogAdapter.minLevel)
    }

    @Test
    fun theCrashPromptUploadsTheCrashAndOpensItsQrScreen() {
        val crashDir = Files.createTempDirectory("crash").toFile()
        val received = Files.createTempDirectory("received").toFile()
        val server = ReportServer(received)
        try {
            File(crashDir, "crash_1700000000000.txt").writeText("java.lang.IllegalStateException: boom\n")
            AppUtils2.crashFile = crashDir
            AppLogger.diskStrategy = HandlerFileLogger(received.absolutePath, AppLogger.MAX_LOG_SIZE)
            WorkManager.initialize(context, Configuration.Builder().build())
            BugreportManager.sharedPreferences.edit().putString("reportURL", server.url()).putString("uuid", "user7").commit()
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

            CrashLogDialog(activity).show()
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btn_dialog_commit).performClick()
            val end = System.currentTimeMillis() + 20000
            var opened: android.content.Intent? = null
            while (opened == null && System.currentTimeMillis() < end) {
                Shadows.shadowOf(Looper.getMainLooper()).idle()
                opened = Shadows.shadowOf(activity).nextStartedActivity
                Thread.sleep(20)
            }

            assertEquals(LogQRCodeActivity::class.java.name, opened!!.component!!.className)
            val logInfo = opened.getParcelableExtra<LogInfo>("logInfo")!!
            assertEquals(2, logInfo.fileType)
            assertEquals(logInfo.logId, server.fields["logid"])
            assertEquals(0, crashDir.listFiles()!!.size)
        } finally {
            server.stop()
            AppLogger.diskStrategy.thread.quitSafely()
            crashDir.deleteRecursively()
            received.deleteRecursively()
        }
    }
}
