/*
 * Toggles the camera torch of the platform scan view. The on/off flag lives in the shared
 * ScanQrcodeViewManager, so every listener built with that manager reads and writes the same
 * state.
 */
package com.sdk.qrcode.compose

import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.widget.Toast
import app.util.CommonUtils
import databinding.CaptureLayoutBinding
import logging2.AppLogger

class TorchClickListener(
    private val manager: ScanQrcodeViewManager,
    private val context: Context,
    private val binding: CaptureLayoutBinding
) : View.OnClickListener {

    override fun onClick(v: View?) {
        AppLogger.logInfo("ScanQrcodeViewManager", "click tvLight torchOn:" + manager.torchOn)
        // Without a flash only a toast is shown, and neither the torch nor the flag changes.
        if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            Toast.makeText(context, CommonUtils.getLocalizedString("SLT_scan_No_permission"), Toast.LENGTH_SHORT).show()
            return
        }
        if (!manager.torchOn) {
            binding.barcodeView.barcodeView.setTorch(true)
        } else {
            binding.barcodeView.barcodeView.setTorch(false)
        }
        // The flag flips after setTorch, and the icon's selected state then mirrors it.
        manager.torchOn = !manager.torchOn
        binding.torchIcon.isSelected = manager.torchOn
    }
}
