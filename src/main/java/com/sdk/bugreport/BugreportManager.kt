/*
 * Holds upload settings in process-wide mutable fields and uploads logs by enqueueing a one-time
 * LogUploadWorker through WorkManager. sendLog runs sendLogInner in a coroutine and passes its
 * Boolean to the callback. context must be assigned before a send. sharedPreferences must be
 * assigned before any reader uses it, such as UserLogActivity.
 */
package com.sdk.bugreport

import android.content.Context
import android.content.SharedPreferences
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.sdk.bugreport.upload.LogUploadWorker
import com.sdk.bugreport.upload.UploadInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import logging2.AppLogger

/**
 * @description bugreport日志上报管理
 */
object BugreportManager {
    lateinit var sharedPreferences: SharedPreferences
    lateinit var editor : SharedPreferences.Editor
    var reportUrl : String = ""
    var uuid : String = ""
    var appVersion : String = ""
    var appId : String = ""
    var userId : String = ""
    var userName : String = ""
    var logDirPath : String = ""
    var logTag : String = ""
    /**
     * While this is null, sendLogInner returns false without enqueueing anything.
     */
    var context : Context? = null

    /**
     * 发送bugreport日志，上传到服务器。
     * @param callback 上传后返回结果，结果：true:上传成功，false:上传失败
     */
    fun sendLog(callback: (Boolean) -> Unit) {
        // A new scope is created for each call, so the callback runs on an IO thread and not on
        // the main thread.
        CoroutineScope(Dispatchers.IO).launch {//启动新协程进行上报操作
            callback(sendLogInner())
        }
    }

    /**
     * 挂起协程，内部使用协程API执行发送任务
     */
    internal suspend fun sendLogInner() : Boolean{
        context?.let {
            //构造上传workRequest
            val uploadInfo = UploadInfo() // fileType 1: the log folder
            val workRequest = OneTimeWorkRequest.Builder(LogUploadWorker::class.java) // the ktx helper's own expansion
                    .setInputData(uploadInfo.toInputData())
                    .build()
            AppLogger.logInfo("BugreportManager", "sendLogInner...request：$workRequest")
            var manager = WorkManager.getInstance(it)
            manager.enqueue(workRequest)//开启后台任务
            var result = false
            try {
                // If the work has not finished within 75000 ms (75 s), the wait ends and false is
                // returned; the enqueued work is not cancelled here.
                withTimeout(75000) { //超时75秒
                    // first suspends until a finished state arrives; only SUCCEEDED counts as
                    // success, so FAILED or CANCELLED give false.
                    val workInfo = manager.getWorkInfoByIdFlow(workRequest.id).first { it?.state?.isFinished == true }//监听workInfo的状态，成功或失败时结束监听
                    result = workInfo.state == WorkInfo.State.SUCCEEDED //根据workInfo的状态判断，是否上报成功
                }
            }catch (e : TimeoutCancellationException){
                AppLogger.logInfo("BugreportManager", "coroutineScope waiting workInfo...TimeOut:$e")
                return false
            }catch (e : Throwable){
                return result
            }
            return result
        } ?: return false
    }
}
