/*
 * Holds, in one shared instance, the state used by the platform scan view and its listeners: the
 * capture manager, torch flag, root layout, texts and result callback. handleResult checks a raw
 * scan, classifies it through the capture manager, cleans the data, and hands a ScanResult to
 * onResult.
 */
package com.sdk.qrcode.compose

import android.content.Context
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.util.CommonUtils
import com.sdk.qrcode.CaptureManager

/**
 * The private constructor leaves instance, a lazy value, as the only way to get one; lazy is
 * synchronized by default, so all callers share it.
 */
class ScanQrcodeViewManager private constructor() {
    var captureManager: CaptureManager? = null
    var lastScanTime = 0L
    var torchOn = false
    var rootLayout: CoordinatorLayout? = null

    // 结果回调
    var onResult: ((ScanResult) -> Unit)? = null

    var items: List<Any> = emptyList()
    var hintText: String = ""
    var errorText: String = ""
    // where the platform view's scan was opened from, and the user's token: the capture intent's extras
    var scanFrom: String = ""
    var userToken: String = ""

    /**
     * 识别扫码结果，识别成功后通过回调交给上层处理
     */
    fun handleResult(context: Context, raw: String?) {
        if (raw.isNullOrEmpty()) {
            Toast.makeText(context, CommonUtils.getLocalizedString("SLT_scan_custom_error_tip"), Toast.LENGTH_SHORT).show()
            return
        }
        // Without a captureManager the type is -1, so every scan is rejected as unrecognized; only
        // positive types go on.
        val type = captureManager?.classifyScanResult(raw) ?: -1
        if (type <= 0) {
            Toast.makeText(context, CommonUtils.getLocalizedString("SLT_scan_unrecognized_error_tip"), Toast.LENGTH_SHORT).show()
            return
        }
        // With no callback set, a valid result is dropped silently and no toast is shown.
        val callback = onResult ?: return
        var data: String = raw
        // Tag stripping takes precedence over extractId. When neither applies, the raw text is
        // passed on unchanged.
        if (captureManager != null && raw.contains("<bindQrCode>") && raw.contains("</bindQrCode>")) {
            data = raw.replace("<bindQrCode>", "").replace("</bindQrCode>", "")
        } else if (captureManager != null && CaptureManager.extractId(raw) != null) {
            data = CaptureManager.extractId(raw) ?: ""
        }
        callback.invoke(ScanResult(type, data))
    }

    companion object {
        val instance: ScanQrcodeViewManager by lazy { ScanQrcodeViewManager() }
    }

}
