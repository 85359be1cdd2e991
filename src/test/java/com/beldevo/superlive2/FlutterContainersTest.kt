/*
 * Opens Flutter page containers the way Dart does. The home page receives FlutterBoost's
 * pushFlutterRoute message through the engine, and the test then builds whatever activity the app
 * asked to start. A BinaryMessenger installed when each test instance is made plays Dart's side.
 * It records every WysPlatformToolsFlutterApi call in toDart and answers every call, so native
 * calls waiting for a reply get one. The tests then check the container class, its orientation,
 * the calls sent to Dart, and the album paths of the QR scan and face pick pages. tearDown removes
 * the messenger, empties the page records and stops the log task, since all three are
 * process-wide.
 */
package com.beldevo.superlive2

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.Settings
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.idlefish.flutterboost.FlutterBoost
import com.sdk.qrcode.CaptureManager
import com.sdk.qrcode.compose.ScanQrcodeViewManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.sdk.recognize.FacePickManager
import com.sdk.recognize.cons.RecognizeErrorCode
import com.beldevo.superlive2.sartuptask.LogTask
import com.beldevo.superlive2.utils.FlutterPageRecorder
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugins.DartSide
import logging2.AppLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import start.StartRunner
import java.io.File
import java.nio.ByteBuffer

/** The Flutter page containers as FlutterBoost opens them for the routes Dart pushes. */
@RunWith(StartRunner::class)
class FlutterContainersTest {
    /**
     * Entries are kept in sending order. Each is the last segment of the channel name (the Dart
     * method) paired with its decoded arguments.
     */
    private val toDart = mutableListOf<Pair<String, Any?>>()

    init {
        // JUnit makes a new instance for every test, so this messenger is in place before each
        // test opens its first page.
        DartExecutor.setDartSide(object : BinaryMessenger {
            override fun send(channel: String, message: ByteBuffer?) = send(channel, message, null)
            override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
                if (channel.contains("WysPlatformToolsFlutterApi")) {
                    // A call that sends no arguments decodes to null, which is what the
                    // first-frame assertion below expects.
                    toDart += channel.substringAfterLast('.') to StandardMessageCodec.INSTANCE.decodeMessage(message)
                }
                // Every call, recorded or not, gets an empty list as its reply. callback is null
                // for one-way sends.
                callback?.reply(StandardMessageCodec.INSTANCE.encodeMessage(listOf<Any>()))
            }
            // Handlers the native side registers are ignored. Dart's messages to the app go in
            // through DartSide.send instead.
            override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {}
        })
    }

    @After
    fun tearDown() {
        DartExecutor.setDartSide(null)
        // The pages opened here stay open; their records would hold request codes in the next test.
        while (FlutterPageRecorder.pop() != null) continue
        LogTask.onUnInit(RuntimeEnvironment.getApplication())
        AppLogger.logFilter = null
    }

    /** Dart pushes a Flutter route from the home page; the container FlutterBoost opens for it. */
    private fun open(route: String): Activity {
        // A new home page is built for each route, so FlutterBoost has a current activity to start
        // the container from.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The route name also serves as the uniqueId, so pages opened in one test don't share an
        // id.
        DartSide.send(FlutterBoost.instance().engine, "dev.flutter.pigeon.NativeRouterApi.pushFlutterRoute",
            listOf(mapOf("pageName" to route, "uniqueId" to route, "arguments" to mapOf<String, Any>())), StandardMessageCodec.INSTANCE)
        // Robolectric doesn't launch the container on its own. The intent the home page started
        // names the class, which is then built with that same intent.
        val intent = shadowOf(home).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        // Idling the main looper runs the work the container posted, such as its first-frame
        // report, before the caller asserts.
        return Robolectric.buildActivity(type, intent).setup().get().also { ShadowLooper.idleMainLooper() }
    }

    @Test
    fun aRouteOpensInItsOrientationAndTellsFlutterOfFrameFocusAndSensor() {
        // Auto-rotation is turned on in system settings before the pages open; the sensor report
        // checked below is taken with it on.
        Settings.System.putInt(RuntimeEnvironment.getApplication().contentResolver, Settings.System.ACCELEROMETER_ROTATION, 1)
        val list = open("device/list")
        assertTrue(list is WysBaseFixedPortraitActivity)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, list.requestedOrientation)
        assertTrue(toDart.contains("onFlutterUiFirstFrameRendered" to null))

        val live = open("video/live") as WysBaseActivity
        assertTrue(live is WysBasePortraitEnterActivity)
        // Clearing here means the comparison below sees only the two calls made by the next two
        // steps, in order.
        toDart.clear()
        // A sensor reading of 90 degrees must reach Dart as the arguments [true, 90L]. The angle
        // arrives as a Long, so 90L, not 90, matches.
        live.orientationEventListener.onOrientationChanged(90)
        live.onWindowFocusChanged(true)
        assertEquals(listOf("onOrientationChangedBySensor" to listOf(true, 90L), "onWindowFocusChanged" to listOf(true)), toDart)
    }

    @Test
    fun aQrCodeInAnAlbumImageIsReadAndClassified() {
        // ZXing encodes the text into a 300 by 300 matrix. It is drawn pixel by pixel into a
        // bitmap and saved as a PNG, so the album path decodes a real image file.
        val matrix = QRCodeWriter().encode("SN0042", BarcodeFormat.QR_CODE, 300, 300)
        val image = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        for (y in 0 until 300) for (x in 0 until 300) image.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "album.png")
        file.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val results = mutableListOf<Any>()
        // Every result the scan manager reports is collected, so a duplicate or extra result would
        // fail the single-item comparison.
        ScanQrcodeViewManager.instance.onResult = { results += it }
        val page = open("device/addDevice")
        // The scan page's platform view hands the manager its capture settings.
        ScanQrcodeViewManager.instance.captureManager = CaptureManager(page, DecoratedBarcodeView(page), true)
            .apply { initFromIntent(Intent().putExtra("supportTypes", intArrayOf(1002)), null) }

        // Request code 3001 with RESULT_OK and the file's Uri as data stands for a picture picked
        // from the album. The page passes it on to the scan manager set just above.
        shadowOf(page).callOnActivityResult(3001, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))

        // The result carries type 1002, the one type that supportTypes allowed, and exactly the
        // encoded text.
        assertEquals(listOf(com.sdk.qrcode.compose.ScanResult(1002, "SN0042")), results)
    }

    @Test
    fun aFacePickFromTheAlbumThatIsCancelledReportsItAndResumesThePreview() {
        val page = open("user/facePick") as WysBaseActivity
        val facePick = FacePickManager.sharedInstance
        val codes = mutableListOf<Int>()
        var started = 0
        // Each error code that takePhoto's callback reports is collected, so a repeated report
        // would show up as two entries.
        facePick.takePhoto(listOf(1)) { code, _ -> codes += code }
        // Album mode and the start callback are set after takePhoto, so they apply to the result
        // delivered below.
        facePick.albumMode = true
        facePick.onStartCallback = { started++ }
        // Request code 4001 with RESULT_CANCELED and no data stands for leaving the album without
        // a pick. There must be exactly one ALBUM_ERROR and one call to the start callback.
        shadowOf(page).callOnActivityResult(4001, Activity.RESULT_CANCELED, null)
        assertEquals(listOf(RecognizeErrorCode.ALBUM_ERROR.code), codes)
        assertEquals(1, started)
    }
}
