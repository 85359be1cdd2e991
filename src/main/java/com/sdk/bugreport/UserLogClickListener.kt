/*
 * Handles clicks on the log screen, with the action chosen by type. Type 0 queues a one-time
 * LogUploadWorker for the log directory, shows the loading view, starts a timeout message and
 * watches the work result. Type 1 finishes the activity, and any other type opens
 * LogAnalysisActivity.
 */
package com.sdk.bugreport

import android.content.Intent
import android.view.View
import androidx.work.WorkManager
import androidx.work.OneTimeWorkRequest
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.sdk.bugreport.upload.LogUploadWorker
import com.sdk.bugreport.upload.UploadInfoFactory

internal class UserLogClickListener(private val activity: UserLogActivity,private val type: Int) : View.OnClickListener{
    override fun onClick(v: View) {
        when(type){
            0->{
                // File type 1 makes the factory point logFilePath at the logger's disk cache
                // directory.
                val uploadInfo = UploadInfoFactory.create(1)
                val request = OneTimeWorkRequest.Builder(
                    LogUploadWorker::class.java
                )
                val updateInputData = uploadInfo.toInputData()
                request.setInputData(updateInputData)
                val updateWorkRequest = request.build()
                val workManager = WorkManager.getInstance(activity)
                workManager.enqueue(updateWorkRequest)
                // The send button stays disabled while the upload runs, so taps cannot queue a
                // second job.
                activity.mLogSendTv.setEnabled(false)
                activity.runOnUiThread(LoadingDialogRunnable(activity,1))
                // Message 0 is delivered after timeoutMillis unless it is removed first; the
                // observer below removes it when the activity is destroyed.
                activity.handler.sendEmptyMessageDelayed(0,activity.timeoutMillis.toLong())
                activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY) activity.handler.removeMessages(0)
                })
                // UploadResultListener gets work state changes only while the activity is active,
                // and the observation ends with the activity's lifecycle.
                workManager.getWorkInfoByIdLiveData(updateWorkRequest.id).observe(activity,
                    ObserverFunctionAdapter(UploadResultListener(activity))
                )
            }
            1 -> activity.finish()
            else -> activity.startActivity(Intent(activity, LogAnalysisActivity::class.java))
        }
    }
}
