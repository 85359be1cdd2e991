/*
 * Opens the QR scanner from the current FlutterBoost activity, passing scan type 1002 and the
 * SDK's user token, and waits for a result under requestCode.
 */
package com.beldevo.superlive2.route

import android.content.Intent
import com.idlefish.flutterboost.FlutterBoost
import com.sdk.qrcode.intf.ScanQrcodeActivity
import com.beldevo.cloudnetsdk.FenveNiaSDK

object QrScanLauncher {
    fun startQrScan(target: RouteTarget, requestCode: Int) {
        val onIntent: (Intent) -> Unit = NoOpIntentCallback

        // The new intent passes through onIntent before its extras are set.
        val intent = Intent(
            FlutterBoost.instance().currentActivity(),
            ScanQrcodeActivity::class.java
        ).also(onIntent)

        intent.putExtra("QRCodeType", 1002)

        intent.putExtra("UserToken", FenveNiaSDK.getInstance().userToken)

        FlutterBoost.instance().currentActivity().startActivityForResult(intent, requestCode)
    }
}
