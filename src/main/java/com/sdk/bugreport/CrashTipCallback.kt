/*
 * Reacts to the crash tip dialog. Cancelling deletes the files in the crash directory. Committing
 * uploads them with a LogUploadWorker and observes the result through onCommitObserver on the
 * launch activity's lifecycle.
 */
package com.sdk.bugreport

import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.core.AppFileUtils
import com.sdk.bugreport.upload.LogUploadWorker
import com.sdk.bugreport.upload.UploadInfoFactory
import com.sdk.bugreport.view.NormalTipDialog
import com.beldevo.superlive2.LaunchActivity

/**
 *@description 程序崩溃弹窗点击回调
 */
class CrashTipCallback(
        private val launchActivity: LaunchActivity
) : NormalTipDialog.ClickCallback {
    override fun onCancel() {
        //点击取消弹窗，删除崩溃文件
        val dir = AppFileUtils.crashFile
        // listFiles returns null when the directory is missing or unreadable, and then nothing is
        // deleted; subdirectories are kept and delete results are ignored.
        dir.listFiles()?.forEach {
            if (it.isFile)
                it.delete()
        }
    }

    override fun onCommit() {
        //点击上传crash，构造上传workRequest
        val uploadInfo = UploadInfoFactory.create(2)
        val workRequest = OneTimeWorkRequestBuilder<LogUploadWorker>()
                .setInputData(uploadInfo.toInputData())
                .build()
        val manager = WorkManager.getInstance(launchActivity)
        manager.enqueue(workRequest)//开启后台上传任务
        val workInfo = manager.getWorkInfoByIdLiveData(workRequest.id)
        workInfo.observe(launchActivity, onCommitObserver(launchActivity))
    }

}
