/*
 * Opens a QR-only scan screen as soon as it is created, turns the scan outcome into this page's
 * own result, then closes. onCreate passes the QRCodeType and UserToken extras on to the scan
 * options and points the shared resultCallback at setResult. When the scan screen returns, the
 * launcher's handler puts a code and a text into the result Intent as "code" and "text" extras,
 * then calls finish.
 */
package com.sdk.qrcode.intf

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.zxing.client.android.R
import com.sdk.qrcode.CaptureNewActivity
import com.sdk.recognize.cons.RecognizeErrorCode
import logging2.AppLogger
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions

class ScanQrcodeActivity : AppCompatActivity() {
    companion object {
        /**
         * Shared by every instance through the companion object; onCreate sets it and onDestroy
         * nulls it, so a result that arrives after destruction is dropped.
         */
        var resultCallback: ((Int, String?) -> Unit)? = null
    }

    /**
     * Registered as a field initializer, so it exists before the page is started, which
     * registerForActivityResult requires.
     */
    val resultLauncher = registerForActivityResult(ScanContract()) { result ->
        if (result == null) {
            // A null result still reports code 0, with the default error message as its text.
            resultCallback?.invoke(0, RecognizeErrorCode.DEFAULT_ERROR.message)
        } else {
            // A scan that returns no text (the scan screen closed) counts as the default error.
            val code = if (result.contents != null) 0 else RecognizeErrorCode.DEFAULT_ERROR.code
            if (code == 0) {
                resultCallback?.invoke(0, result.contents)
            } else if (code == R.id.auto_image) {
                resultCallback?.invoke(1, RecognizeErrorCode.DEFAULT_ERROR.message)
            } else {
                resultCallback?.invoke(code, RecognizeErrorCode.DEFAULT_ERROR.message)
            }
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.scanqr_actvity_layout)

        // Falls back to -2 when the extra is missing.
        val qrcodeType = intent?.getIntExtra("QRCodeType", -2)
        val userToken = intent?.getStringExtra("UserToken")
        AppLogger.logInfo("ScanQrcodeActivity", "goScanActivity  qrcodeType:$qrcodeType")
        // The outcome is this page's result, which the page that opened it gets.
        resultCallback = { code, text -> setResult(RESULT_OK, Intent().putExtra("code", code).putExtra("text", text)) }
        val option = ScanOptions().apply {
            setCaptureActivity(CaptureNewActivity::class.java)
            addExtra("BEEP_ENABLED", true)
            addExtra("SCAN_ORIENTATION_LOCKED", true)
            setDesiredBarcodeFormats(listOf("QR_CODE"))
            addExtra("QRCodeType",qrcodeType)
            addExtra("UserToken",userToken)
        }
        resultLauncher.launch(option)
    }

    override fun onDestroy() {
        resultCallback = null
        super.onDestroy()
    }
}
