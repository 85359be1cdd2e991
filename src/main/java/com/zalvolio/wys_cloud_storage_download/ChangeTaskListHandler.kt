/*
 * Relays task-count changes to Flutter: each call launches a main-scope coroutine that logs the
 * counts and sends them widened to Long.
 */
package com.zalvolio.wys_cloud_storage_download

import android.util.Log
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class ChangeTaskListHandler :
    (Int, Int, Boolean) -> Unit {
    override fun invoke(taskNum: Int, failedNum: Int, allComplete: Boolean) {
        MainScope().launch {
            Log.i(
                "DownloadOperatorImpl",
                "onChangeTaskList:" + taskNum + ", " + failedNum + ", " + allComplete + ","
            )
            // Nothing is sent while flutterApi is null, and the reply is ignored.
            WysCloudStorageDownloadPlugin.flutterApi?.onChangeTaskList(
                taskNum.toLong(),
                failedNum.toLong(),
                allComplete,
            ){ }
        }
    }
}
