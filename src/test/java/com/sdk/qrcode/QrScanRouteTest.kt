package com.sdk.qrcode

import android.app.Activity
import android.os.Handler
import android.os.Message
import com.beldevo.superlive2.route.DefaultRouteTarget
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.android.R
import com.idlefish.flutterboost.FlutterBoost
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.sdk.qrcode.intf.ScanQrcodeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class QrScanRouteTest {

    /** What the library's decoder thread does with a code it read from a camera frame. */
    private fun decoded(view: BarcodeView, text: String) {
        val field = BarcodeView::class.java.getDeclaredField("resultHandler").apply { isAccessible = true }
        val result = BarcodeResult(Result(text, null, null, BarcodeFormat.QR_CODE), null)
        (field.get(view) as Handler).sendMessage(Message.obtain(null, R.id.zxing_decode_succeeded, result))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun scanFromTheRouteHandsTheDeviceCodeOn() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() } // the scan beep
        FlutterBoost.instance().setup(RuntimeEnvironment.getApplication(), null, null)
        val flutterPage = Robolectric.buildActivity(Activity::class.java).setup().get()

        // The Flutter route "device/scan" goes through the app's route observer.
        DefaultRouteTarget().startQrScan(7)
        val toScan = shadowOf(flutterPage).nextStartedActivityForResult
        assertEquals(7, toScan.requestCode)
        val scan = Robolectric.buildActivity(ScanQrcodeActivity::class.java, toScan.intent).setup().get()
        val toCapture = shadowOf(scan).nextStartedActivity
        assertEquals(CaptureNewActivity::class.java.name, toCapture.component!!.className)
        val capture = Robolectric.buildActivity(CaptureNewActivity::class.java, toCapture).setup().get()
        val view = capture.binding.barcodeView.barcodeView
        shadowOf(capture).clearNextStartedActivities() // the camera permission request

        decoded(view, "not a code!")
        assertNull(shadowOf(capture).nextStartedActivity)
        val id = "0123456789abcdef0123456789ABCDEF"
        decoded(view, id)

        val toStep = shadowOf(capture).nextStartedActivity
        assertEquals(WifiStepActivity::class.java.name, toStep.component!!.className)
        assertEquals(id, toStep.getStringExtra("preData"))
    }
}
