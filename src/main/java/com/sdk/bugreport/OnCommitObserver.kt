/*
 * Builds a WorkInfo callback for LaunchActivity that, once the work succeeds, clears plain files
 * from the crash directory and opens the QR code screen for the newest stored log; failed or other
 * states are ignored.
 */
package com.sdk.bugreport

import androidx.fragment.app.FragmentActivity
import androidx.work.WorkInfo
import app.core.AppFileUtils
import com.sdk.bugreport.db.LogInfoDatabase
import com.beldevo.superlive2.LaunchActivity

internal fun onCommitObserver(launchActivity: LaunchActivity): (WorkInfo?) -> Unit {
    val activity: FragmentActivity = launchActivity
    return { t: WorkInfo? ->
        if (t?.state == WorkInfo.State.SUCCEEDED) {
            AppFileUtils.crashFile.listFiles()?.forEach { file ->
                if (file.isFile) {
                    file.delete()
                }
            }
            // The !! throws NullPointerException if the database holds no log entry at this point.
            val logInfo = LogInfoDatabase.getInstance(activity).logInfoDao().getLatest()!!
            LogQRCodeLauncher.startLogQRCodeActivity(activity, logInfo)
        }
    }
}
