/*
 * Fetches every download task from the device's download operator under the plugin's mutex,
 * converts each to a map with toTaskMap, and reports the list through the callback as a success.
 */
package com.zalvolio.wys_cloud_storage_download

import android.util.Log
import com.sdk.deviceaccessoperator.download.bean.DownloadInfo
import device.access.DeviceSearchApi
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.withLock

internal suspend fun WysCloudStorageDownloadPlugin.getAllDownloadTasks(
    deviceId: String,
    chlIndex: Long?,
    callback: (Result<List<HashMap<String, Any?>>>) -> Unit
) {
    Log.i(
        "DownloadOperatorImpl",
        "getAllDownloadTasks...."
    )
    var list: List<DownloadInfo>
    // The fetch runs while holding the shared mutex, and list is read only after the lock is
    // released.
    mutex.withLock {
        coroutineScope {
            list =
                DeviceSearchApi.getInstance().getSecondaryOperator().getDownloadOperator()
                    .fetchAllDownloadTasks().toMutableList()
        }
    }
    Log.i(
        "DownloadOperatorImpl",
        "getAllDownloadTasks:" + list.size
    )
    val result = list.map {
        toTaskMap(it)
    }
    // An empty fetch still reports success with an empty list; a thrown fetch error leaves this
    // function without calling callback.
    callback(
        kotlin.Result.success(
            result
        )
    )
}
