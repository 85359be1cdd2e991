package scanner

import com.journeyapps.barcodescanner.CameraPreview
import com.sdk.qrcode.CaptureManager

/**
 * Camera state of the capture view: an error shows the camera error dialog, and a close that
 * onPause deferred finishes the screen.
 */
class StateListener(private val capture: CaptureManager, private val kind: Int) : CameraPreview.StateListener {
    override fun previewSized() {}

    override fun previewStarted() {}

    override fun previewStopped() {}

    override fun cameraError(error: Exception) {
        capture.showErrorDialog("")
    }

    override fun cameraClosed() {
        if (capture.pendingFinish) {
            capture.closeAndFinish()
        }
    }
}
