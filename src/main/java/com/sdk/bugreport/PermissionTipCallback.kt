package com.sdk.bugreport

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.sdk.bugreport.view.NormalTipDialog

/**
 * The storage permission tip: commit opens the app's page in the system settings, cancel only
 * closes the tip.
 */
class PermissionTipCallback(private val activity: LogQRCodeActivity) : NormalTipDialog.ClickCallback {
    override fun onCancel() {}

    override fun onCommit() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        activity.startActivity(intent)
    }
}
