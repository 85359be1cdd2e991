package com.zalvolio.wys_album

import callbacks.ResultCallback
import com.beldevo.albumsdk.data.AlbumItem
import com.beldevo.albumsdk.data.AlbumType
import com.beldevo.albumsdk.data.BasicInfo
import com.zalvolio.wys_album.cover.CoverImageRequester
import io.flutter.embedding.engine.plugins.FlutterPlugin
import sdk.AlbumSdk
import download.thumbnail.ArchiveThumbnailHandler
import download.thumbnail.CloudThumbnailHandler
import download.thumbnail.VideoThumbnailHandler
import unnamed.AlbumFlutterApi
import unnamed.WysAlbumInterface

/** WysAlbumPlugin */
class WysAlbumPlugin: FlutterPlugin,  WysAlbumInterface{

  /**
   * Assigned in onAttachedToEngine; reading it before the engine attaches throws
   * UninitializedPropertyAccessException.
   */
  lateinit var flutterApi: AlbumFlutterApi
  private val albumHandler = ArchiveThumbnailHandler()
  private val deviceHandler = CloudThumbnailHandler()
  private val mediaHandler = VideoThumbnailHandler()

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    WysAlbumInterface.setUp(flutterPluginBinding.binaryMessenger, this)

    flutterApi = AlbumFlutterApi(flutterPluginBinding.binaryMessenger)
    // flutterApi is assigned first, so it is already initialized when the SDK listener starts
    // receiving events.
    AlbumSdk.getInstance().listener = AlbumEventDispatcher(this)
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Clears the SDK listener so album events stop reaching this plugin after it detaches.
    AlbumSdk.getInstance().listener = null
  }

  override fun getAlbumList(cb: (Result<List<Map<String?, Any?>?>>) -> Unit) {
    AlbumSdk.getInstance().getAlbumItemList(getAlbumListCallback(cb))
  }

  override fun deleteAlbumItems(
    ids: MutableList<String?>,
    cb: (Result<MutableMap<String?, Long?>?>) -> Unit
  ) {
    AlbumSdk.getInstance().deleteAlbumItemList(ids, deleteAlbumItemsCallback(cb))
  }

  override fun getAlbumItemInfo(
    id: String,
    cb: (Result<Map<String?, Any?>?>) -> Unit
  ) {
    AlbumSdk.getInstance().getAlbumItemById(id, getAlbumItemInfoCallback(cb))
  }

  override fun modifyAlbumInfo(
    id: String,
    info: Map<String?, Any?>,
    cb: (Result<Unit>) -> Unit
  ) {
    val infoId = info["id"] as? String
    val sn = info["sn"] as? String
    val deviceName = info["deviceName"] as? String
    // Read as Number because the channel may deliver the value as Int or Long; a missing index
    // becomes -1.
    val chlIndex = (info["chlIndex"] as? Number)?.toInt()
    val chlName = info["chlName"] as? String
    // A missing id or text field is sent to the SDK as an empty string.
    AlbumSdk.getInstance().updateAlbumData(id, infoId ?: "", BasicInfo(
      sn ?:"", deviceName?:"", chlIndex?:-1, chlName?:""), modifyAlbumInfoCallback(cb))
  }

  override fun getNewestAlbumItemInfo(cb: (Result<Map<String?, Any?>?>) -> Unit) {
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
    info: Map<String?, Any?>,
    cb: (Result<Unit>) -> Unit
  ) {
    val sn = info["sn"] as? String
    val deviceName = info["deviceName"] as? String
    // A missing or non-Int chlIndex becomes 0 here, while modifyAlbumInfo uses -1.
    val chlIndex = info["chlIndex"] as? Int
    val chlName = info["chlName"] as? String
    val imagePath = info["imagePath"] as? String
    // The same imageTime is passed for both time arguments below; if it is absent or not an Int,
    // both are 0.
    val imageTime = info["imageTime"] as? Int
    // This is a hard cast: a non-string resourceId throws ClassCastException, while an absent one
    // becomes an empty string.
    val parentId = info["resourceId"] as String?
    AlbumSdk.getInstance().addCaptureImageFile(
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
    info: Map<String?, Any?>,
    cb: (Result<Unit>) -> Unit
  ) {
    val sn = info["sn"] as? String
    val deviceName = info["deviceName"] as? String
    val chlIndex = info["chlIndex"] as? Int
    val chlName = info["chlName"] as? String
    val videoPath = info["videoPath"] as? String
    val coverPath = info["coverPath"] as? String
    // A duration or time that is absent or not an Int becomes 0.
    val videoDuration = info["videoDuration"] as? Int
    val beginTime = info["beginTime"] as? Int
    val endTime = info["endTime"] as? Int
    val parentId = info["resourceId"] as String?

    AlbumSdk.getInstance().addRecordVideoFromPath(
      localImgPath = coverPath ?: "",
      localVideoPath = videoPath ?: "",
      BasicInfo(
        sn ?: "",
        deviceName ?: "",
        chlIndex ?: 0,
        chlName ?: ""
      ),
      parentId = parentId ?: "",
      coverImagePath = "",
      durationInSeconds = videoDuration ?: 0,
      startTime = beginTime?.toLong() ?: 0,
      endTime = endTime?.toLong() ?: 0,
      callback = saveVideoToAlbumCallback(cb)
    )
  }



  private fun getAlbumListCallback(cb: (Result<List<Map<String?, Any?>?>>) -> Unit) =
    object : ResultCallback<List<AlbumItem>> {
      override fun onFailure(errorCode: Int) {
        // The SDK error code reaches the caller only as the exception message, for example "404".
        cb.invoke(Result.failure(Exception(errorCode.toString())))
      }

      override fun onSuccess(result: List<AlbumItem>) {
        val codeList = result.map { item -> item.toMap() }

        cb.invoke(Result.success(codeList))
      }
    }

  private fun getAlbumItemInfoCallback(cb: (Result<Map<String?, Any?>?>) -> Unit) =
    object : ResultCallback<AlbumItem?> {
      override fun onFailure(errorCode: Int) {
        cb.invoke(Result.failure(Exception(errorCode.toString())))
      }

      override fun onSuccess(item: AlbumItem?) {
        // A missing item is reported as a successful null, not as a failure.
        if (item == null) {
          cb.invoke(Result.success(null))
        } else {
          val archiveInfo = item.toMap()
          cb.invoke(Result.success(archiveInfo))
        }
      }
    }

  private fun getNewestAlbumItemInfoCallback(cb: (Result<Map<String?, Any?>?>) -> Unit) =
    object : ResultCallback<AlbumItem?> {
      override fun onFailure(errorCode: Int) {
        cb.invoke(Result.failure(Exception(errorCode.toString())))
      }

      override fun onSuccess(item: AlbumItem?) {
        if (item == null) {
          cb.invoke(Result.success(null))
        } else {
          val archiveInfo = item.toMap()
          cb.invoke(Result.success(archiveInfo))
        }
      }
    }

  private fun deleteAlbumItemsCallback(cb: (Result<MutableMap<String?, Long?>?>) -> Unit) =
    object : ResultCallback<MutableMap<String?, Long?>> {
      override fun onFailure(errorCode: Int) {
        cb.invoke(Result.failure(Exception(errorCode.toString())))
      }

      override fun onSuccess(result: MutableMap<String?, Long?>) {
        cb.invoke(Result.success(result))
      }
    }

  private fun modifyAlbumInfoCallback(cb: (Result<Unit>) -> Unit) =
    object : ResultCallback<Unit> {
      override fun onFailure(errorCode: Int) {
        cb.invoke(Result.failure(Exception(errorCode.toString())))
      }

      override fun onSuccess(result: Unit) {
        cb.invoke(Result.success(Unit))
      }
    }

  private fun saveImageToAlbumCallback(cb: (Result<Unit>) -> Unit) =
    object : ResultCallback<String> {
      override fun onFailure(errorCode: Int) {
        cb.invoke(Result.failure(Exception(errorCode.toString())))
      }

      // The id of the new album item is discarded; the caller gets Unit only.
      override fun onSuccess(id: String) {
        cb.invoke(Result.success(Unit))
      }
    }

  private fun saveVideoToAlbumCallback(cb: (Result<Unit>) -> Unit) =
    object : ResultCallback<String> {
      override fun onFailure(errorCode: Int) {
        cb.invoke(Result.failure(Exception(errorCode.toString())))
      }

      override fun onSuccess(id: String) {
        cb.invoke(Result.success(Unit))
      }
    }

  /**
   * Builds the channel map for one item. Its keys match those that modifyAlbumInfo reads back.
   */
  private fun AlbumItem.toMap() : Map<String?, Any?> = mutableMapOf<String?, Any?>().apply {
    this["id"] = albumItemId
    this["createTime"] = createTime
    this["sn"] = basicInfo.deviceSn
    this["deviceName"] = basicInfo.deviceName
    this["chlIndex"] = basicInfo.channelIndex
    this["chlName"] = basicInfo.channelName
    // VIDEO maps to 1, and every other album type maps to 2.
    this["mediaType"] = if (albumType == AlbumType.VIDEO) 1 else 2
    this["status"] = downloadInfo.downloadStatus
    this["percent"] = downloadInfo.downloadPercent

    // imageInfo and videoInfo are present only when the item has that info, so the receiver must
    // treat both keys as optional.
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
