/*
 * Builds a WorkInfo callback for a log upload: on success it deletes plain files in the crash
 * directory and opens LogQRCodeActivity with the newest stored log for a result; on failure it
 * runs the supplied callback.
 */
package com.sdk.bugreport

import android.app.Activity
import android.content.Intent
import androidx.work.WorkInfo
import app.core.AppFileUtils
import com.sdk.bugreport.db.LogInfoDatabase

/**
 * A null WorkInfo or any other state matches neither branch, so nothing happens.
 */
internal fun onCommitCrashObserver(activity: Activity, failedObserver: () -> Unit) = { t: WorkInfo? ->
    if (t?.state == WorkInfo.State.SUCCEEDED) {
        // listFiles returns null when the path is not a readable directory, and the safe call then
        // skips deletion.
        AppFileUtils.crashFile.listFiles()?.forEach { file ->
            if (file.isFile) {
                file.delete()
            }
        }
        // The query result is put into the intent as is, with no null check.
        val logInfo = LogInfoDatabase.getInstance(activity).logInfoDao().getLatest()
        val intent = Intent(activity, LogQRCodeActivity::class.java)
        intent.putExtra("logInfo", logInfo)
        // The result arrives in the activity's onActivityResult under request code 200.
        activity.startActivityForResult(intent, 200)
    }
    if (t?.state == WorkInfo.State.FAILED) {
        failedObserver()
    }
}
