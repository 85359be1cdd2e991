/*
 * Bridges a Flutter host API to the album SDK singleton. Each incoming call unpacks its channel
 * arguments and forwards them to an AlbumSdk method. The reply is wrapped in a ResultCallback that
 * casts the SDK's untyped result before handing it to a per-operation callback object. Album items
 * go back to Dart as plain maps built by toMap, and cover-image requests go to CoverImageRequester
 * instead of the SDK. onAttachedToEngine must run first: it registers the channel handler, creates
 * flutterApi and installs the SDK listener that onDetachedFromEngine removes.
 */
package com.zalvolio.wys_album

import callbacks.ResultCallback
import com.beldevo.albumsdk.data.AlbumItem
import com.beldevo.albumsdk.data.AlbumType
import com.beldevo.albumsdk.data.BasicInfo
import com.zalvolio.wys_album.cover.CoverImageRequester
import io.flutter.embedding.engine.plugins.FlutterPlugin
import album.AlbumHolder as AlbumSdk
import download.thumbnail.ArchiveThumbnailHandler
import download.thumbnail.CloudThumbnailHandler
import download.thumbnail.VideoThumbnailHandler
import unnamed.AlbumFlutterApi
import unnamed.WysAlbumInterface

/** WysAlbumPlugin */
class WysAlbumPlugin: FlutterPlugin,  WysAlbumInterface{

  /**
   * Assigned only in onAttachedToEngine; because it is lateinit, reading it before attachment
   * throws UninitializedPropertyAccessException.
   */
  lateinit var flutterApi: AlbumFlutterApi
  /**
   * Passed as the handler for every cover-image request, so all such requests share this one
   * instance.
   */
  val albumHandler = ArchiveThumbnailHandler()
  val deviceHandler = CloudThumbnailHandler()
  val mediaHandler = VideoThumbnailHandler()

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    WysAlbumInterface.setUp(flutterPluginBinding.binaryMessenger, this)

    flutterApi = AlbumFlutterApi(flutterPluginBinding.binaryMessenger)
    // The SDK singleton holds a single listener, so this replaces any previous one; the dispatcher
    // is handed this plugin instance.
    AlbumSdk.getInstance().listener = AlbumEventDispatcher(this)
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Clearing the listener stops the SDK singleton from delivering events to a dispatcher that
    // holds this detached plugin.
    AlbumSdk.getInstance().listener = null
  }

  override fun getAlbumList(cb: (Result<List<Any>>) -> Unit) {
    AlbumSdk.getInstance().getAlbumItemList(getAlbumListCallback(cb))
  }

  override fun deleteAlbumItems(
    ids: List<String>,
    cb: (Result<Long>) -> Unit
  ) {
    AlbumSdk.getInstance().deleteAlbumItemList(ids, deleteAlbumItemsCallback(cb))
  }

  override fun getAlbumItemInfo(
    id: String,
    cb: (Result<Map<String, Any>>) -> Unit
  ) {
    AlbumSdk.getInstance().getAlbumItemById(id, getAlbumItemInfoCallback(cb))
  }

  override fun modifyAlbumInfo(
    id: String,
    info: Map<Any, Any?>,
    cb: (Result<Boolean>) -> Unit
  ) {
    val infoId = info["id"] as? String
    val sn = info["sn"] as? String
    val deviceName = info["deviceName"] as? String
    // Any Number is accepted and narrowed to Int, since channel integers may arrive as Int or
    // Long; a missing index becomes -1, and the other missing fields become empty strings.
    val chlIndex = (info["chlIndex"] as? Number)?.toInt()
    val chlName = info["chlName"] as? String
    AlbumSdk.getInstance().updateAlbumData(id, infoId ?: "", BasicInfo(
      sn ?:"", deviceName?:"", chlIndex?:-1, chlName?:""), modifyAlbumInfoCallback(cb))
  }

  override fun getNewestAlbumItemInfo(cb: (Result<Map<String, Any>>) -> Unit) {
    AlbumSdk.getInstance().getNewestAlbumItem(getNewestAlbumItemInfoCallback(cb))
  }

  override fun requestCoverImage(
    id: String,
    params: Map<String?, Any?>,
    cb: (Result<Map<String?, Any?>?>) -> Unit
  ) {
    CoverImageRequester.requestCoverImage(
      handler = albumHandler,
      business = id,
      params = params,
      cb = cb
    )
  }

  override fun cancelCoverImageRequest(
    id: String,
    params: Map<String?, Any?>,
    cb: (Result<Unit>) -> Unit
  ) {
    cb(Result.success(Unit))
  }

  override fun saveImageToAlbum(
    info: Map<Any, Any?>,
    cb: (Result<Boolean>) -> Unit
  ) {
    val sn = info["sn"] as? String
    val deviceName = info["deviceName"] as? String
    // Only a boxed Int matches this cast; any other numeric type yields null and falls back to 0
    // below.
    val chlIndex = info["chlIndex"] as? Int
    val chlName = info["chlName"] as? String
    val imagePath = info["imagePath"] as? String
    // The single capture time is passed as both the start and the end time; if it is absent, both
    // become 0.
    val imageTime = info["imageTime"] as? Int
    // Unlike the other fields this is a hard cast, so a non-string value throws ClassCastException
    // instead of defaulting to an empty string.
    val parentId = info["resourceId"] as String?
    AlbumSdk.getInstance().addCaptureImage(
      imagePath ?: "",
      BasicInfo(
        sn ?: "",
        deviceName ?: "",
        chlIndex ?: 0,
        chlName ?: ""
      ),
      parentId ?: "",
      imageTime?.toLong() ?: 0,
      imageTime?.toLong() ?: 0,
      saveImageToAlbumCallback(cb)
    )
  }

  override fun saveVideoToAlbum(
    info: Map<Any, Any?>,
    cb: (Result<Boolean>) -> Unit
  ) {
    val sn = info["sn"] as? String
    val deviceName = info["deviceName"] as? String
    val chlIndex = info["chlIndex"] as? Int
    val chlName = info["chlName"] as? String
    val videoPath = info["videoPath"] as? String
    val coverPath = info["coverPath"] as? String
    // These must arrive as Int, and missing ones become 0; the begin and end times are widened to
    // Long for the SDK.
    val videoDuration = info["videoDuration"] as? Int
    val beginTime = info["beginTime"] as? Int
    val endTime = info["endTime"] as? Int
    val parentId = info["resourceId"] as String?

    AlbumSdk.getInstance().addRecordVideo(
      imagePath = coverPath ?: "",
      videoPath = videoPath ?: "",
      BasicInfo(
        sn ?: "",
        deviceName ?: "",
        chlIndex ?: 0,
        chlName ?: ""
      ),
      albumId = parentId ?: "",
      associatedId = "",
      duration = videoDuration ?: 0,
      startTime = beginTime?.toLong() ?: 0,
      endTime = endTime?.toLong() ?: 0,
      callback = saveVideoToAlbumCallback(cb)
    )
  }



  /**
   * Each wrapper casts the SDK's untyped result to the type its operation returns and passes it to
   * a fresh callback object built from cb; the list and item wrappers also pass this plugin.
   */
  private fun getAlbumListCallback(cb: (Result<List<Any>>) -> Unit) =
    ResultCallback { GetAlbumListCallback(cb, this)(it as List<AlbumItem>) }

  private fun getAlbumItemInfoCallback(cb: (Result<Map<String, Any>>) -> Unit) =
    ResultCallback { GetAlbumItemInfoCallback(cb, this)(it as AlbumItem?) }

  private fun getNewestAlbumItemInfoCallback(cb: (Result<Map<String, Any>>) -> Unit) =
    ResultCallback { GetNewestAlbumItemInfoCallback(cb, this)(it as AlbumItem?) }

  private fun deleteAlbumItemsCallback(cb: (Result<Long>) -> Unit) =
    ResultCallback { DeleteAlbumItemsCallback(cb)(it as Boolean) }

  private fun modifyAlbumInfoCallback(cb: (Result<Boolean>) -> Unit) =
    ResultCallback { ModifyAlbumInfoCallback(cb)(it as Boolean) }

  private fun saveImageToAlbumCallback(cb: (Result<Boolean>) -> Unit) =
    ResultCallback { SaveImageToAlbumCallback(cb)(it as AlbumItem?) }

  private fun saveVideoToAlbumCallback(cb: (Result<Boolean>) -> Unit) =
    ResultCallback { SaveVideoToAlbumCallback(cb)(it as AlbumItem?) }

  /**
   * Public entry point to the private toMap extension, for callers outside this class.
   */
  fun itemToMap(item: AlbumItem): Map<String?, Any?> = item.toMap()

  private fun AlbumItem.toMap() : Map<String?, Any?> = mutableMapOf<String?, Any?>().apply {
    this["id"] = albumItemId
    this["createTime"] = createTime
    this["sn"] = basicInfo.deviceSn
    this["deviceName"] = basicInfo.deviceName
    this["chlIndex"] = basicInfo.channelIndex
    this["chlName"] = basicInfo.channelName
    // Videos map to 1, and every other album type maps to 2.
    this["mediaType"] = if (albumType == AlbumType.VIDEO) 1 else 2
    this["status"] = downloadInfo.downloadStatus
    this["percent"] = downloadInfo.downloadPercent

    // The imageInfo and videoInfo keys exist only when the item carries that info, so Dart must
    // treat both as optional.
    pictureInfo?.let {
      this["imageInfo"] = mutableMapOf<String, Any?>().apply {
        this["fileSize"] = it.fileSize
        this["uri"] = it.localPath
        this["startTime"] = it.startTime
        this["endTime"] = it.endTime
      }
    }

    videoInfo?.let {
      this["videoInfo"] = mutableMapOf<String, Any?>().apply {
        this["fileSize"] = it.fileSize
        this["duration"] = it.duration
        this["uri"] = it.localPath
        this["startTime"] = it.startTime
        this["endTime"] = it.endTime
      }
    }
  }

}
