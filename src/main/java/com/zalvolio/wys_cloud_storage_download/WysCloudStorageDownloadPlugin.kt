/*
 * Connects the Dart side of a Flutter app to the native download engine. onAttachedToEngine
 * registers three pigeon message channels, each with a ChannelHandler wrapping this plugin, stores
 * a shared WysDownloadFlutterApi and installs three native download callbacks;
 * onDetachedFromEngine clears the callbacks and the API again. toTaskMap turns a native
 * DownloadInfo into the nested map Dart reads, and startDownloadTask reads that same layout back
 * into new DownloadInfo objects, so the two must change together. Listing runs on an IO coroutine
 * under a mutex, while starting and cancelling act directly on DownloadManager and its queue on
 * the caller's thread.
 */
package com.zalvolio.wys_cloud_storage_download

import app.download.DownloadManager
import time.DeviceTimeMaps
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.utils.GsonUtils as JsonUtils
import com.sdk.deviceaccessoperator.download.bean.DownloadInfo
import com.sdk.deviceaccessoperator.download.engin.common.model.DownloadExtension

import com.sdk.deviceaccess.manager.DeviceAccessManager

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel

import java.util.HashMap

import app.outlined.AppHelpers

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import time.DeviceTime
import time.DeviceTimeRange

import unnamed.ChannelHandler
import unnamed.WysDownloadFlutterApi
import unnamed.DownloadPluginInterface
import unnamed.WysDownloadPluginInterface

/** WysCloudStorageDownloadPlugin */
class WysCloudStorageDownloadPlugin : FlutterPlugin, WysDownloadPluginInterface {
  /**
   * flutterApi lives in the companion, so every plugin instance shares it; each attach overwrites
   * it and each detach sets it back to null.
   */
  companion object {
      var flutterApi: WysDownloadFlutterApi? = null
  }

  private val scope = CoroutineScope(CoroutineName("wysDownloadScope") + Dispatchers.IO)
  /**
   * Lets only one getAllDownloadTasks coroutine call queryDownloadTasks at a time; the lock is
   * released when that call returns, so it covers the callback only if the callback runs before
   * queryDownloadTasks returns.
   */
  internal val mutex = Mutex()

  /**
   * The record's Int start and end seconds are widened to Long and paired with the format from
   * AppHelpers.toDeviceTimeFormat to build deviceTimeRange, which startDownloadTask reads back
   * with DeviceTimeMaps.rangeFromMap.
   */
  internal fun toTaskMap(info: DownloadInfo): HashMap<String, Any?> {
      // The parsed extension may be null; the downloadParams below then carry null ids through the
      // safe calls.
      val extension = JsonUtils.fromJson(info.extension, DownloadExtension::class.java) as DownloadExtension?
      return hashMapOf(
          "downloadId" to info.id,
          "ceateTime" to info.taskCreateTime,
          "progress" to info.progress,
          "downloadStatus" to info.downloadStatus,
          "downloadErrorCode" to info.errorCode,
          "downloadInfo" to hashMapOf(
              "resourceId" to info.downloadUUID,
              "devId" to info.devId,
              "devSn" to info.devSn,
              "devName" to info.devName,
              "chIndex" to info.chIndex,
              "chlName" to info.chlName,
              "deviceTimeRange" to DeviceTimeMaps.rangeToMap(
                  DeviceTimeRange(
                      DeviceTime(info.recordStartTime.toLong(), AppHelpers.toDeviceTimeFormat(info.deviceTimeFormat)),
                      DeviceTime(info.recordEndTime.toLong(), AppHelpers.toDeviceTimeFormat(info.deviceTimeFormat))
                  )
              ),
              "downloadType" to when (info.downloadType) {
                  // Native downloadType 2 becomes 3 and 1 becomes 2; every other value, 0
                  // included, becomes 1.
                  2 -> 3
                  1 -> 2
                  else -> 1
              },
              "downloadParams" to when (info.downloadType) {
                  // Example: a native type 1 task whose extension holds storageId "s1" is sent as
                  // downloadType 2 with downloadParams {storageId: "s1"}; a type 2 task sends the
                  // extension's archiveId under the key taskId.
                  2 -> mapOf("taskId" to extension?.archiveId)
                  1 -> mapOf("storageId" to extension?.storageId)
                  else -> mapOf("recordType" to info.recordType)
              }
          )
      )
  }

  /**
   * Returns at once; the callback fires later from the query's own callback, always as a success
   * holding errorCode and, when the list is non-null, data.
   */
  override fun getAllDownloadTasks(pageNum: String?, pageSize: Long?, callback: (Result<Any?>) -> Unit) {
      scope.launch {
          mutex.withLock {
              DeviceAccessManager.instance.operator.downloadImpl.queryDownloadTasks(pageNum, pageSize) { list, errorCode ->
                  val result = hashMapOf<String, Any?>("errorCode" to errorCode)
                  if (list != null) {
                      // An empty list still gives data as an empty list; only a null list leaves
                      // data out.
                      result["data"] = list.map { toTaskMap(it) }
                  }
                  callback(Result.success(result))
              }
          }
      }
  }

  /**
   * Queues a download task for each task map of Dart (the `downloadInfo` of [toTaskMap], read back;
   * `downloadParams` may carry the record's `videoClipList`) and answers their resource ids.
   */
  override fun startDownloadTask(downloadInfos: List<Map<String, Any?>>, callback: (Result<List<String?>>) -> Unit) {
      // Maps are converted and queued in input order, so the returned ids line up index by index
      // with downloadInfos; a missing resourceId yields "".
      val ids = downloadInfos.map { map ->
          @Suppress("UNCHECKED_CAST")
          val range = DeviceTimeMaps.rangeFromMap(map["deviceTimeRange"] as Map<String, *>)
          // A missing downloadParams reads as empty, so recordType becomes 0 and the extension
          // gets an empty clip list and empty storageId and archiveId.
          val params = map["downloadParams"] as Map<*, *>? ?: emptyMap<Any, Any>()
          // deviceTimeFormat stores the format enum's ordinal and the times are narrowed back to
          // Int seconds, the reverse of what toTaskMap reads.
          val info = DownloadInfo(
              downloadUUID = map["resourceId"] as String? ?: "",
              devId = map["devId"] as String? ?: "",
              devSn = map["devSn"] as String? ?: "",
              devName = map["devName"] as String? ?: "",
              chIndex = (map["chIndex"] as Number?)?.toInt() ?: 0,
              chlName = map["chlName"] as String? ?: "",
              deviceTimeFormat = range.startTime.format.ordinal,
              recordStartTime = range.startTime.timeSecond.toInt(),
              recordEndTime = range.endTime.timeSecond.toInt(),
              // Dart's 1, 2 and 3 are the native types 0, 1 and 2, as toTaskMap sends them.
              downloadType = ((map["downloadType"] as Number?)?.toInt() ?: 1) - 1,
              recordType = (params["recordType"] as Number?)?.toInt() ?: 0,
              extension = JsonUtils.gson.toJson(mapOf("videoClipList" to (params["videoClipList"] ?: emptyList<Any>()),
                  "storageId" to (params["storageId"] ?: ""), "archiveId" to (params["taskId"] ?: "")))
          )
          DownloadManager.instance.addDownloadTask(info)
          info.downloadUUID
      }
      callback(Result.success(ids))
  }

  /**
   * Stops and drops the queued tasks of the resource ids; answers how many were found.
   */
  override fun cancelDownloadTask(resourceIds: List<String>, callback: (Result<Long?>) -> Unit) {
      // filter copies the matches into a new list first, so removing them from downloadQueue below
      // doesn't change the collection being iterated.
      val tasks = DownloadManager.downloadQueue.filter { it.downloadInfo?.downloadUUID in resourceIds }
      tasks.forEach {
          // Each match is stopped with the success code before removal; several queued tasks
          // sharing one resource id are all stopped and all counted.
          it.stop(DeviceErrorCode.ERRCODE_SUCCESS_200.code, false)
          DownloadManager.downloadQueue.remove(it)
      }
      // The list-changed notice goes out once per call, even when no task matched.
      DownloadManager.instance.notifyDownloadListChanged()
      callback(Result.success(tasks.size.toLong()))
  }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        val messenger = flutterPluginBinding.binaryMessenger
        val codec = DownloadPluginInterface.codec
        // All three channels share one codec; each ChannelHandler gets this plugin and its own
        // index.
        BasicMessageChannel(
            messenger,
            "dev.flutter.pigeon.wys_cloud_storage_download.WysDownloadPluginInterface.getAllDownloadTasks",
            codec
        ).setMessageHandler(ChannelHandler(this, 0))
        BasicMessageChannel(
            messenger,
            "dev.flutter.pigeon.wys_cloud_storage_download.WysDownloadPluginInterface.startDownloadTask",
            codec
        ).setMessageHandler(ChannelHandler(this, 2))
        BasicMessageChannel(
            messenger,
            "dev.flutter.pigeon.wys_cloud_storage_download.WysDownloadPluginInterface.cancelDownloadTask",
            codec
        ).setMessageHandler(ChannelHandler(this, 3))
        flutterApi = WysDownloadFlutterApi(flutterPluginBinding.binaryMessenger)
        val manager = DeviceAccessManager.instance
        // Only UpdateDownloadInfoHandler is given this plugin; the other two handlers are created
        // without it, fresh on every attach.
        manager.operator.downloadImpl.downloadInfoCallback = UpdateDownloadInfoHandler(this)
        manager.operator.downloadImpl.progressCallback = ChangeTaskListHandler()
        manager.operator.downloadImpl.partUuidCallback = PartFileHandler()
    }

    /**
     * Drops the progress callback, status listener, part-file callback and flutter API so native
     * download events stop reaching this plugin.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val manager = DeviceAccessManager.instance
        manager.operator.downloadImpl.downloadInfoCallback = null
        manager.operator.downloadImpl.progressCallback = null
        manager.operator.downloadImpl.partUuidCallback = null
        flutterApi = null
    }

}
