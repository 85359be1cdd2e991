/*
 * Checks how ScanQrcodeViewManager sorts scanned text into types. Each sample is rendered into a
 * real QR image and decoded back with ZXing, then handed to handleResult. The shared manager is
 * given a CaptureManager set up from an intent listing the supported type codes, and it reports
 * each recognised text through onResult as a ScanResult.
 */
package com.sdk.qrcode

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.google.zxing.qrcode.QRCodeWriter
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.sdk.qrcode.compose.ScanQrcodeViewManager
import com.sdk.qrcode.compose.ScanResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScanClassificationTest {

    /** A picture of a QR code, read back the way the album pick reads one. */
    private fun readFromImage(text: String): String {
        // The text is encoded into a 300 by 300 matrix, painted pixel by pixel and decoded with
        // TRY_HARDER, so each sample goes through a real QR round trip.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val image = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        for (y in 0 until 300) for (x in 0 until 300) image.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
        val pixels = IntArray(300 * 300)
        image.getPixels(pixels, 0, 300, 0, 0, 300, 300)
        val binary = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(300, 300, pixels)))
        return QRCodeReader().decode(binary, mapOf(DecodeHintType.TRY_HARDER to true)).text
    }

    @Test
    fun scannedTextIsClassifiedByTheSupportedTypes() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val capture = CaptureManager(activity, DecoratedBarcodeView(activity), true)
        // supportTypes lists the type codes the capture accepts, and the reported results use
        // these codes.
        capture.initFromIntent(Intent().putExtra("supportTypes", intArrayOf(1002, 1004, 1005, 1006, 1007)), null)
        val manager = ScanQrcodeViewManager.instance
        // The manager is a shared instance, so its captureManager and onResult are set here before
        // any result is handled.
        manager.captureManager = capture
        val results = mutableListOf<ScanResult>()
        manager.onResult = { results.add(it) }
        val id = "0123456789abcdef0123456789ABCDEF"

        // Six samples go in and five results come out. Tagged texts are reported without their
        // tags, such as "K7" from bindQrCode or the id from points, and "not a code!" yields
        // nothing.
        for (text in listOf("<bindQrCode>K7</bindQrCode>", "https://share.example/s?id=1", "{\"type\":3,\"data\":\"x\"}",
                "<points>$id</points>", "SN0042", "not a code!")) {
            manager.handleResult(activity, readFromImage(text))
        }

        // Results follow the input order, one per recognised sample: 1007, 1004, 1005, 1006 and
        // then 1002.
        assertEquals(listOf(ScanResult(1007, "K7"), ScanResult(1004, "https://share.example/s?id=1"),
            ScanResult(1005, "{\"type\":3,\"data\":\"x\"}"), ScanResult(1006, id), ScanResult(1002, "SN0042")), results)
    }
}
