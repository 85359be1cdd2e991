package scanner

import android.content.DialogInterface
import com.sdk.qrcode.CaptureManager

/** Cancelling the camera error dialog closes the scan. */
class CancelListener(private val capture: CaptureManager) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        capture.closeAndFinish()
    }
}
