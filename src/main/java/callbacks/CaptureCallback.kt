package callbacks

import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.sdk.qrcode.CaptureManager

/**
 * The capture view's decode result: a code of a supported type beeps and goes to the scan
 * listener; any other code is dropped and decoding goes on.
 */
class CaptureCallback(private val capture: CaptureManager, private val kind: Int) : BarcodeCallback {
    override fun barcodeResult(result: BarcodeResult) {
        val text = result.text
        if (!capture.isValidQRCode(text)) {
            // Posted, as the view stops a single decode once this callback returns.
            capture.handler.post { capture.decodeSingle() }
            return
        }
        capture.beepManager.playBeepSoundAndVibrate()
        capture.scanListener?.onScanResult(text)
    }
}
