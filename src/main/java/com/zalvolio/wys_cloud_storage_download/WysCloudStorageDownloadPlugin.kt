package com.zalvolio.wys_cloud_storage_download

import com.bumptech.glide.d_2
import com.sdk.common.utils.GsonUtils as JsonUtils
import com.sdk.deviceaccessoperator.download.bean.DownloadInfo
import com.sdk.deviceaccessoperator.download.engin.common.model.DownloadExtension

import com.sdk.deviceaccess.manager.DeviceAccessManager

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel

import java.util.HashMap

import kotlin.collections.c0_2

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import time.DeviceTime
import time.DeviceTimeRange

import unnamed.ChannelMessageHandler
import unnamed.ChannelHandler
import unnamed.WysDownloadFlutterApi
import unnamed.DownloadPluginInterface
import unnamed.WysDownloadPluginInterface

/** WysCloudStorageDownloadPlugin */
class WysCloudStorageDownloadPlugin : FlutterPlugin, WysDownloadPluginInterface {
  /**
   * Shared by every plugin instance and null until onAttachedToEngine runs; each attach replaces
   * it.
   */
  companion object {
      var flutterApi: WysDownloadFlutterApi? = null
  }

  /**
   * Uses the IO dispatcher so the native task query runs off the platform thread.
   */
  private val scope = CoroutineScope(CoroutineName("wysDownloadScope") + Dispatchers.IO)
  /**
   * Lets only one queryDownloadTasks call be issued at a time.
   */
  internal val mutex = Mutex()

  /**
   * Turns one DownloadInfo into the nested map returned for a task.
   */
  internal fun toTaskMap(info: DownloadInfo): HashMap<String, Any?> {
      // When this is null, taskId or storageId in downloadParams is sent as null.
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
              "deviceTimeRange" to d_2.w(
                  DeviceTimeRange(
                      DeviceTime(info.recordStartTime.toLong(), c0_2.v(info.deviceTimeFormat)),
                      DeviceTime(info.recordEndTime.toLong(), c0_2.v(info.deviceTimeFormat))
                  )
              ),
              "downloadType" to when (info.downloadType) {
                  // Native type 2 is sent as 3 and 1 as 2; any other value, e.g. 0, is sent as 1.
                  2 -> 3
                  1 -> 2
                  else -> 1
              },
              "downloadParams" to when (info.downloadType) {
                  // The parameter key follows the native type: archiveId for 2, storageId for 1,
                  // recordType otherwise.
                  2 -> mapOf("taskId" to extension?.archiveId)
                  1 -> mapOf("storageId" to extension?.storageId)
                  else -> mapOf("recordType" to info.recordType)
              }
          )
      )
  }

  /**
   * The callback always gets a success result, with the status carried in errorCode.
   */
  override fun getAllDownloadTasks(pageNum: String?, pageSize: Long?, callback: (Result<Any?>) -> Unit) {
      scope.launch {
          mutex.withLock {
              DeviceAccessManager.instance.operator.downloadImpl.queryDownloadTasks(pageNum, pageSize) { list, errorCode ->
                  val result = hashMapOf<String, Any?>("errorCode" to errorCode)
                  // A null list leaves out the data key; an empty list sends an empty array.
                  if (list != null) {
                      result["data"] = list.map { toTaskMap(it) }
                  }
                  callback(Result.success(result))
              }
          }
      }
  }

    /**
     * The channel names follow the Pigeon pattern and must match the Dart side exactly.
     */
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        val messenger = flutterPluginBinding.binaryMessenger
        val codec = DownloadPluginInterface.codec
        BasicMessageChannel(
            messenger,
            "dev.flutter.pigeon.wys_cloud_storage_download.WysDownloadPluginInterface.getAllDownloadTasks",
            codec
        ).setMessageHandler(ChannelHandler(this, 0))
        BasicMessageChannel(
            messenger,
            "dev.flutter.pigeon.wys_cloud_storage_download.WysDownloadPluginInterface.startDownloadTask",
            codec
        ).setMessageHandler(ChannelMessageHandler(this, 20))
        BasicMessageChannel(
            messenger,
            "dev.flutter.pigeon.wys_cloud_storage_download.WysDownloadPluginInterface.cancelDownloadTask",
            codec
        ).setMessageHandler(ChannelMessageHandler(this, 21))
        flutterApi = WysDownloadFlutterApi(flutterPluginBinding.binaryMessenger)
        val manager = DeviceAccessManager.instance
        manager.operator.downloadImpl.downloadInfoCallback = UpdateDownloadInfoHandler(this)
        manager.operator.downloadImpl.progressCallback = ChangeTaskListHandler()
        manager.operator.downloadImpl.partUuidCallback = PartFileHandler()
    }

    /**
     * Drops the progress callback and status listener so native download events stop reaching this
     * plugin.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val manager = DeviceAccessManager.instance
        manager.operator.downloadImpl.downloadInfoCallback = null
        manager.operator.downloadImpl.progressCallback = null
    }

}
