package scanner

import com.sdk.qrcode.CaptureManager

/**
 * Kind 0 runs when the inactivity timer expires, kind 1 when the intent's TIMEOUT passes; both
 * close the scan.
 */
class CaptureTask(private val capture: CaptureManager, private val kind: Int) : Runnable {
    override fun run() {
        capture.closeAndFinish()
    }
}
