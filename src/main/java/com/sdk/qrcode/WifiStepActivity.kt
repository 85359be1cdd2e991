package com.sdk.qrcode

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * The add-device step that a scan leads to: shows the device code read from the QR code (extra
 * "preData"), whose Wi-Fi setup follows.
 */
class WifiStepActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra("preData") })
    }
}
