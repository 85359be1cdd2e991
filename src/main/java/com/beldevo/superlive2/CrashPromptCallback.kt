/*
 * Handles the crash prompt dialog's buttons: commit passes the crash on through onCommitCrash, and
 * cancel discards the saved crash files and opens the main activity.
 */
package com.beldevo.superlive2

import com.sdk.bugreport.onCommitCrash
import com.sdk.bugreport.view.NormalTipDialog
import app.core.AppFileUtils
import java.io.File

class CrashPromptCallback(private val activity: LaunchActivity) : NormalTipDialog.ClickCallback {


    override fun onCommit() {
        activity.onCommitCrash(activity, activity, CrashCommitCallback(activity))
    }

    override fun onCancel() {
        val crashFolder: File = AppFileUtils.crashFile
        // Subfolders are kept, and a null result from listFiles skips deletion.
        crashFolder.listFiles()?.forEach { file ->
            if (file.isFile) file.delete()
        }
        activity.startMainActivity()
    }
}
