/*
 * Enqueues a LogUploadWorker built from UploadInfoFactory.create(2) and observes its WorkInfo with
 * onCommitCrashObserver. WorkManager comes from activity, and the extension receiver is not used.
 */
package com.sdk.bugreport

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.sdk.bugreport.upload.LogUploadWorker
import com.sdk.bugreport.upload.UploadInfoFactory

fun FragmentActivity.onCommitCrash(activity : Activity,owner: LifecycleOwner, reportCallback: () -> Unit) {
    //点击上传crash，构造上传workRequest
    val uploadInfo = UploadInfoFactory.create(2)
    val workRequest = OneTimeWorkRequestBuilder<LogUploadWorker>()
        .setInputData(uploadInfo.toInputData())
        .build()
    val manager = WorkManager.getInstance(activity)
    manager.enqueue(workRequest)//开启后台上传任务
    // The observation is bound to owner's lifecycle, so it ends when owner is destroyed.
    val workInfo = manager.getWorkInfoByIdLiveData(workRequest.id)
    workInfo.observe(owner, onCommitCrashObserver(activity,reportCallback))
}
