/*
 * Follows a device scan requested from Dart, end to end. A fake Dart side records only what native
 * sends on the route-result channel, and a FlutterBoostActivity receives Dart's push of
 * "device/scan". Each activity the chain starts, ScanQrcodeActivity and then CaptureNewActivity,
 * is built by hand from the started intent. Decoded texts are posted into the barcode view's
 * result handler: unreadable text starts nothing, while a device id opens WifiStepActivity.
 * Leaving the capture screen, the results are passed back up each activity by hand, so the page
 * name with code and text reaches Dart.
 */
package com.sdk.qrcode

import android.os.Handler
import android.os.Message
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.android.R
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.sdk.qrcode.intf.ScanQrcodeActivity
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import java.nio.ByteBuffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class QrScanRouteTest {

    /** What the library's decoder thread does with a code it read from a camera frame. */
    private fun decoded(view: BarcodeView, text: String) {
        // Reflection opens the private resultHandler field, since that handler is where the
        // library posts decode results.
        val field = BarcodeView::class.java.getDeclaredField("resultHandler").apply { isAccessible = true }
        val result = BarcodeResult(Result(text, null, null, BarcodeFormat.QR_CODE), null)
        (field.get(view) as Handler).sendMessage(Message.obtain(null, R.id.zxing_decode_succeeded, result))
        // sendMessage only queues the result; idling the main looper runs the handler so the
        // capture screen reacts before the next assertion.
        ShadowLooper.idleMainLooper()
    }

    private val toDart = ArrayList<Any?>()

    @After
    fun noDart() = DartExecutor.setDartSide(null)

    @Test
    fun scanFromTheRouteHandsTheDeviceCodeOnAndToDart() {
        // Supplies media info for any source so the shadow player can prepare the beep played on a
        // successful scan.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() } // the scan beep
        DartExecutor.setDartSide(object : BinaryMessenger {
            override fun send(channel: String, message: ByteBuffer?) = send(channel, message, null)
            override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
                // Only route results are recorded, each decoded with the standard codec. Every
                // other channel's message is dropped.
                if (channel == "dev.flutter.pigeon.FlutterRouterApi.onNativeResult") {
                    toDart.add(StandardMessageCodec.INSTANCE.decodeMessage(message))
                }
            }
            override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {}
        })
        val flutterPage = Robolectric.buildActivity(FlutterBoostActivity::class.java).setup().get()

        // Dart pushes the native route "device/scan", which goes through the app's route observer.
        FlutterBoost.instance().engine.dartExecutor.handleMessageFromDart("dev.flutter.pigeon.NativeRouterApi.pushNativeRoute",
            StandardMessageCodec.INSTANCE.encodeMessage(listOf(mapOf("pageName" to "device/scan", "requestCode" to 7)))) {}
        // The request code 7 that Dart sent comes through on the activity started for result.
        val toScan = shadowOf(flutterPage).nextStartedActivityForResult
        assertEquals(7, toScan.requestCode)
        val scan = Robolectric.buildActivity(ScanQrcodeActivity::class.java, toScan.intent).setup().get()
        val toCapture = shadowOf(scan).nextStartedActivity
        assertEquals(CaptureNewActivity::class.java.name, toCapture.component!!.className)
        val capture = Robolectric.buildActivity(CaptureNewActivity::class.java, toCapture).setup().get()
        val view = capture.binding.barcodeView.barcodeView
        // Clearing this start means the next nextStartedActivity reflects only what a decoded code
        // caused.
        shadowOf(capture).clearNextStartedActivities() // the camera permission request

        decoded(view, "not a code!")
        assertNull(shadowOf(capture).nextStartedActivity)
        // A 32-character hex string mixing lower and upper case, which the capture screen takes as
        // a device code.
        val id = "0123456789abcdef0123456789ABCDEF"
        decoded(view, id)

        val toStep = shadowOf(capture).nextStartedActivity
        assertEquals(WifiStepActivity::class.java.name, toStep.component!!.className)
        assertEquals(id, toStep.getStringExtra("preData"))

        // The user leaves the scan screen: its outcome comes back as the route's result, which Dart gets.
        capture.onBackPressed()
        // Each activity's result code and intent are delivered by hand to the one that started it,
        // first the scan screen and then the Flutter page.
        shadowOf(scan).receiveResult(toCapture, shadowOf(capture).resultCode, shadowOf(capture).resultIntent)
        shadowOf(flutterPage).receiveResult(toScan.intent, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
        // Dart receives one message: a list holding a map with the page name and the arguments
        // code 0 and text equal to the scanned id.
        assertEquals(listOf(listOf(mapOf("pageName" to "device/scan", "arguments" to mapOf("code" to 0, "text" to id)))), toDart)
    }
}
