/*
 * Wraps a NormalTipDialog that asks whether to upload crash logs from the previous run. Cancel
 * deletes the plain files in AppFileUtils.crashFile. Commit enqueues a one-time LogUploadWorker
 * through WorkManager and observes its WorkInfo with the activity as lifecycle owner. On success
 * the crash files are deleted and the newest LogInfo row is handed to the optional callback, or
 * shown through LogQRCodeLauncher when no callback is set. setCallback should be called before the
 * user presses a button, since each path reads mCallback when it fires.
 */
package com.sdk.bugreport.view

import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.sdk.bugreport.LogQRCodeLauncher
import com.sdk.bugreport.R
import com.sdk.bugreport.db.LogInfo
import com.sdk.bugreport.db.LogInfoDatabase
import com.sdk.bugreport.upload.LogUploadWorker
import com.sdk.bugreport.upload.UploadInfoFactory
import app.core.AppFileUtils

/**
 * prompt user has uncaught crash in the last time app running
 */
class CrashLogDialog(componentActivity: ComponentActivity) {

    private var mComponentActivity = componentActivity
    private var mDialog: NormalTipDialog

    /**
     * Optional; every notification is skipped while it is null.
     */
    private var mCallback: CrashLogDialogCallback? = null

    init {
        mDialog = NormalTipDialog(mComponentActivity)
        initView()
    }

    private fun initView() {
        mDialog.setTip(
            mComponentActivity.getString(R.string.bugreport_log_crash_remind_title) +
                    "\n" +
                    mComponentActivity.getString(R.string.bugreport_log_crash_remind_detail)
        ).setClickCallback(object : NormalTipDialog.ClickCallback {
            override fun onCancel() {
                // delete crash files
                val files = AppFileUtils.crashFile.listFiles()
                // listFiles returns null when the directory is missing or unreadable, and then
                // nothing is deleted; subdirectories are left in place.
                files?.forEach {
                    if (it.isFile) {
                        it.delete()
                    }
                }
                mCallback?.onCancel()
            }

            override fun onCommit() {
                val uploadData = UploadInfoFactory.create(2)
                val uploadWorkRequest = OneTimeWorkRequest.Builder(LogUploadWorker::class.java)
                    .setInputData(uploadData.toInputData()).build()
                val workManager = WorkManager.getInstance(mComponentActivity)
                workManager.enqueue(uploadWorkRequest)
                val workerStatusLiveData =
                    workManager.getWorkInfoByIdLiveData(uploadWorkRequest.id)
                // The observer is removed when the activity is destroyed, so results arriving
                // after that are not reported.
                workerStatusLiveData.observe(
                    mComponentActivity
                ) {
                    if (it != null) {
                        // Every emitted state, including ENQUEUED and RUNNING, is forwarded before
                        // the terminal checks.
                        mCallback?.onUploadChange(it.state)
                        if (it.state == WorkInfo.State.SUCCEEDED) {
                            // delete crash files
                            val files = AppFileUtils.crashFile.listFiles()
                            files?.forEach { file ->
                                if (file.isFile) {
                                    file.delete()
                                }
                            }

                            // latest logInfo record, passed to the callback or shown as a QR code
                            val logInfoDatabase =
                                LogInfoDatabase.getInstance(mComponentActivity)
                            val logInfoDao = logInfoDatabase.logInfoDao()
                            // Throws if the table has no rows.
                            val logInfo = logInfoDao.getLatest()!!
                            // The elvis branch runs only when mCallback is null, because
                            // onUploadSuccess otherwise returns Unit.
                            mCallback?.onUploadSuccess(logInfo) ?: run {
                                LogQRCodeLauncher.startLogQRCodeActivity(mComponentActivity, logInfo)
                            }
                        } else if (it.state == WorkInfo.State.FAILED) {
                            Toast.makeText(
                                mComponentActivity,
                                mComponentActivity.resources.getString(R.string.bugreport_upload_fail),
                                Toast.LENGTH_SHORT
                            ).show()
                            mCallback?.onUploadFailed()
                        }
                    }
                }

                // Fires right after enqueueing, before any upload state is observed.
                mCallback?.onCommit()
            }
        })
    }

    fun dismiss() {
        mDialog.dismiss()
    }

    /**
     * Returns this so it can be chained with show().
     */
    fun setCallback(callback: CrashLogDialogCallback): CrashLogDialog {
        mCallback = callback
        return this
    }

    fun show() {
        mDialog.show()
    }

    /**
     * The dialog dismisses itself before onCancel or onCommit is called.
     */
    interface CrashLogDialogCallback {
        fun onCancel()

        /**
         * call when user click the Commit button
         */
        fun onCommit()

        /**
         * call when upload status changed
         * @param state state of upload task
         */
        fun onUploadChange(state: WorkInfo.State)

        /**
         * call when upload done successfully
         * @param logInfo latest logInfo record
         */
        fun onUploadSuccess(logInfo: LogInfo)

        /**
         * call when upload fail
         */
        fun onUploadFailed()
    }
}
