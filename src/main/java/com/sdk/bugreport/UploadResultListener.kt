/*
 * Observes the upload WorkInfo for UserLogActivity. On SUCCEEDED it cancels the pending timeout
 * message, shows a success toast, reloads the log list from the database and re-enables sending.
 * On FAILED it calls the activity's failure handling. Other states, and null, are ignored.
 */
package com.sdk.bugreport

import android.content.Context
import android.widget.Toast
import androidx.work.WorkInfo
import com.zalvolio.sdk.language.StringResources
import com.sdk.bugreport.db.LogInfoDatabase

internal class UploadResultListener(
        private val activity: UserLogActivity
) : Function1<WorkInfo?, Unit> {
    override fun invoke(workInfo: WorkInfo?) {
        when {
            workInfo?.state == WorkInfo.State.SUCCEEDED -> {
                onUploadSuccess(workInfo)
            }
            workInfo?.state == WorkInfo.State.FAILED -> {
                activity.onUploadFailed()
            }
        }
    }

    /**
     * 上传日志成功
     */
    private fun onUploadSuccess(workInfo: WorkInfo?) {
        // Message 0 is the timeout that UserLogHandlerCallback turns into onUploadFailed, so it
        // must be removed once the upload has succeeded.
        activity.handler.removeMessages(0)
        val resources = StringResources.SLTBugreportUploadSuccess
        val defaultContent: String? = activity.getString(R.string.bugreport_upload_success)
        // 优先使用多语言文本，为空时使用默认文本
        val languageContent = app.util.TagAndTextUtils.localizedOr(resources, "")
        // An empty localized text falls back to the string resource, and a null resource string
        // falls back to the key name.
        val content = if (languageContent.isEmpty()) defaultContent ?: "SLTBugreportUploadSuccess" else languageContent
        Toast.makeText(activity, content, Toast.LENGTH_SHORT).show()
        val db = LogInfoDatabase.getInstance(activity)
        val data = db.logInfoDao().getAll()
        activity.logList.clear()
        activity.logList.addAll(data)
        activity.mLogSendTv.isEnabled = true
        activity.runOnUiThread(LoadingDialogRunnable(activity, 0))
        activity.mUserLogAdapter.notifyDataSetChanged()
    }
}
