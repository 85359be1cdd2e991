/*
 * Handles the combined storage permission result for BugReportActivity. If access is granted, it
 * opens the log screen. A denial that can still show a rationale just closes the activity, and any
 * other denial shows the activity's dialog pointing to system settings.
 */
package com.beldevo.superlive2.route

import com.sdk.bugreport.UserLogActivity
import io.reactivex.rxjava3.functions.Consumer
import helpers.ContextUtils
import com.tbruyelle.rxpermissions3.Permission
import android.content.Intent

class PermissionResultConsumer(private val activity: BugReportActivity) :
    Consumer<Permission> {
    override fun accept(result: Permission) {
        if (result.granted) {
            activity.startActivity(Intent(activity, UserLogActivity::class.java))
            activity.finish()
        } else if (result.shouldShowRequestPermissionRationale) {
            activity.finish()
        } else {
            // If the dialog is null, nothing is shown and the activity stays open.
            activity.dialog?.let { dialog ->
                dialog.binding.include.tvDialogTitle.text = "Please open the file read/write access in the system \"Settings\""

                dialog.onConfirm = {
                    ContextUtils.openAppSettings(activity)
                    activity.finish()
                }

                dialog.onCancel = {
                    activity.finish()
                }

                dialog.show()
            }
        }
    }
}
