/*
 * One click listener whose action is chosen by kind, with owner and arg cast to different types in
 * each branch.
 */
package com.sdk.qrcode.compose

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import bugreport.UserLogAdapter
import com.sdk.bugreport.db.LogInfo
import com.beldevo.superlive2.upgrade.UpgradeDialog
import dialog.AlertDialogHolder
import logging2.AppLogger

class ScanActionClickListener(private val kind: Int, private val owner: Any, private val arg: Any):View.OnClickListener{
    override fun onClick(it: View?) {
        // A kind that does not match its owner and arg types throws ClassCastException. Any kind
        // other than 0 or 1 passes arg as a LogInfo to the adapter's listener, and does nothing if
        // that listener is null.
        when(kind){
            0 -> {
                val context = arg as Context
                val tag = "ScanQrcodeViewManager"
                AppLogger.logInfo(tag, "click tvAlbum")
                (context as Activity).apply {
                    val pickImage = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    pickImage.type = "image/*"
                    // The picked image comes back in the activity's onActivityResult under request
                    // code 3001, not in this class.
                    startActivityForResult(pickImage, 3001)
                }
            }
            1 ->{
               val alertDialog = owner as AlertDialogHolder
               val updateDlg = arg as UpgradeDialog
               // The dialog is dismissed before the cancel callback runs, and the callback
               // receives the dialog's cancelable flag.
               alertDialog.dismiss()
               updateDlg.cancelCallback.invoke(updateDlg.cancelable)
            }
            else -> {
                val userLog = owner as UserLogAdapter
                val logInfo = arg as LogInfo
                userLog.listener?.invoke(logInfo)
            }
        }
    }
}
