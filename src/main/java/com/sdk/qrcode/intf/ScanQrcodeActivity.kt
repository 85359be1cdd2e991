package com.sdk.qrcode.intf

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.zxing.client.android.R
import com.sdk.qrcode.CaptureNewActivity
import com.sdk.recognize.cons.RecognizeErrorCode
import logging2.AppLogger
import nk.k_2
import wg.x_2
import wg.z_2

class ScanQrcodeActivity : AppCompatActivity() {
    companion object {
        var resultCallback: k_2? = null
    }

    /**
     * Registered as a property initializer because registerForActivityResult must run before the
     * activity is started; calling it later in the lifecycle throws.
     */
    val resultLauncher = registerForActivityResult(x_2()) { result ->
        if (result == null) {
            resultCallback?.invoke(0, RecognizeErrorCode.DEFAULT_ERROR.a())
        } else {
            val code = result.errorCode
            if (code == 0) {
                resultCallback?.invoke(0, result.resultString)
            } else if (code == R.id.auto_image) {
                resultCallback?.invoke(1, RecognizeErrorCode.DEFAULT_ERROR.a())
            } else {
                resultCallback?.invoke(code, RecognizeErrorCode.DEFAULT_ERROR.a())
            }
        }
        // Every outcome finishes this activity, so it only ever serves one scan.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.scanqr_actvity_layout)

        // Falls back to -2 when the extra is absent, and to null when there is no intent.
        val qrcodeType = intent?.getIntExtra("QRCodeType", -2)
        val userToken = intent?.getStringExtra("UserToken")
        AppLogger.logInfo("ScanQrcodeActivity", "goScanActivity  qrcodeType:$qrcodeType")
        val option = z_2().apply {
            c = CaptureNewActivity::class.java
            a("BEEP_ENABLED", true)
            a("SCAN_ORIENTATION_LOCKED", true)
            b = listOf("QR_CODE")
            a("QRCodeType",qrcodeType)
            a("UserToken",userToken)
        }
        resultLauncher.a(option)
    }
}
