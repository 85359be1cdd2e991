/*
 * Drives the bug report screens under Robolectric. One test stores a log row, opens it from the
 * list in UserLogActivity, decodes the QR image of LogQRCodeActivity with ZXing, and then taps
 * save and share. The other test flips the analysis switch of LogAnalysisActivity and checks the
 * stored flag and the print adapter's minimum level. LogInfoDatabase.instance is closed and nulled
 * around each test, so each test opens its own database.
 */
package com.sdk.bugreport

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import logformat.LogFormatSettings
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
import logstrategy.DefaultLogStrategy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BugreportScreensTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // An earlier test class may leave its log database (and its rows) open.
        LogInfoDatabase.instance?.close()
        LogInfoDatabase.instance = null
        // Points BugreportManager at the "bugreport" preferences file before any screen is built.
        BugreportManager.sharedPreferences = context.getSharedPreferences("bugreport", Context.MODE_PRIVATE)
    }

    @After
    fun tearDown() {
        // Closing and nulling the shared instance keeps this class's rows from reaching a later
        // test class.
        LogInfoDatabase.instance?.close()
        LogInfoDatabase.instance = null
    }

    @Test
    fun aStoredLogOpensItsQrScreenWhoseCodeReadsBackAsTheLogIdAndWhoseSaveButtonSavesIt() {
        // The row is written before the list activity is set up, so the list shows exactly one
        // entry, and its logId is what the QR code must carry.
        LogInfoDatabase.getInstance(context).logInfoDao().insert(LogInfo().apply {
            logId = "user7_1700000000000"
            createTime = 1700000000000L
            fileType = 1
        })
        val list = Robolectric.buildActivity(UserLogActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.rv_log)
        // Measuring and laying out the RecyclerView at 1080x1920 makes it bind its rows, so
        // getChildAt(0) below finds the row to click.
        rows.measure(0, 0)
        rows.layout(0, 0, 1080, 1920)
        assertEquals(1, rows.adapter!!.itemCount)
        rows.getChildAt(0).performClick()

        // Robolectric records the intent the click started, and the same intent is passed to
        // buildActivity so the QR screen gets the row's extras.
        val opened = Shadows.shadowOf(list).nextStartedActivity
        assertEquals(LogQRCodeActivity::class.java.name, opened.component!!.className)
        val qr = Robolectric.buildActivity(LogQRCodeActivity::class.java, opened).setup().get()
        val bitmap = (qr.findViewById<ImageView>(R.id.iv_log_qrcode).drawable as BitmapDrawable).bitmap
        // The bitmap is copied row by row into one int array of width*height ARGB values, the form
        // RGBLuminanceSource reads.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // PURE_BARCODE tells the reader that the image holds only the code, which suits a
        // generated bitmap.
        val text = QRCodeReader().decode(
            BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))),
            mapOf(com.google.zxing.DecodeHintType.PURE_BARCODE to true)
        ).text
        assertEquals("user7_1700000000000", text)

        qr.findViewById<TextView>(R.id.tv_save_qrcode).performClick()
        // Saving shows the success toast and starts no other activity.
        assertEquals(qr.getString(R.string.bugreport_saved_success), ShadowToast.getTextOfLatestToast())
        assertNull(Shadows.shadowOf(qr).nextStartedActivity)
        qr.findViewById<TextView>(R.id.tv_share_qrcode).performClick()
        // The count is still the one toast from saving, so sharing showed none.
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun theAnalysisSwitchStoresTheFlagAndLowersTheLogLevel() {
        AppLogger.context = context
        // Both adapters are installed before the screen is built, so the switch has adapters whose
        // minLevel it can change.
        AppLogger.printLogAdapter = FilteredLogger(LogFormatStrategy(LogFormatSettings(19, false).apply { logStrategy = DefaultLogStrategy(17) }))
        AppLogger.diskLogAdapter = FilteredLogWriter(LogFormatStrategy(LogFormatSettings(19, false).apply { logStrategy = DefaultLogStrategy(17) }))
        val screen = Robolectric.buildActivity(LogAnalysisActivity::class.java).setup().get()

        screen.mAnalysisModeSw.performClick()

        assertTrue(context.getSharedPreferences("logAnalysis", Context.MODE_PRIVATE).getBoolean("logAnalysisEnable", false))
        assertEquals(TLogLevel.D, AppLogger.printLogAdapter.minLevel)
    }
}
