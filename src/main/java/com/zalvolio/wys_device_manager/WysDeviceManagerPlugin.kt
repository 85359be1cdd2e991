/*
 * Bridges Flutter's Dart side to the native device manager, the thumbnail pipeline and LAN device
 * search. onAttachedToEngine binds each named message channel to a handler object holding this
 * plugin and an integer. The overrides below receive those calls, narrow Long arguments to Int,
 * and forward them to DeviceManagerHolder.instance or CoverCacherImpl with a per-method callback
 * object wrapping the ResultCallback. The thumbnail methods share the ThumbnailImpl singleton:
 * startThumbnailService installs its executors and worker loops, getThumbnail answers from
 * ThumbnailCacheStore or queues a frame task, and stopThumbnailService tears all of it down.
 * Methods that read mContext need onAttachedToEngine to have run first.
 */
package com.zalvolio.wys_device_manager

import android.content.Context
import appcontext.AppContextHolder
import com.sdk.common.datadefine.mediautils.bean.PlayBackFilterInfo
import com.sdk.common.utils.GsonUtils
import com.sdk.covercacher.ImageManager
import com.sdk.covercacher.data.ThumbnailCacheBean
import com.sdk.covercacher.data.ThumbnailFrameTask
import com.sdk.covercacher.impl.CoverCacherImpl
import com.sdk.covercacher.impl.IgnoreRejectedTaskHandler
import com.sdk.covercacher.impl.ThumbnailImpl
import com.sdk.covercacher.impl.ThumbnailWorkerLoop
import com.sdk.devicemanager.bean.DeviceModifyKey
import com.zalvolio.searchdevice.AppType
import com.zalvolio.searchdevice.SearchDeviceInterface
import com.zalvolio.searchdevice.SearchDeviceManager
import io.flutter.embedding.engine.plugins.FlutterPlugin
import app.database.ThumbnailDao
import logging2.AppLogger
import cache.ThumbnailCacheStore
import utils.ContextUtils
import unnamed.DeviceManagerApiHolder
import unnamed.DeviceManagerChannelHandler
import unnamed.DeviceManagerPluginInterface
import unnamed.DeviceMessageHandler
import unnamed.DeviceRefreshFlutterApi
import unnamed.TextUtils2
import unnamed.WysDeviceManagerPluginMessageHandler
import devicemanager.DeviceManagerHolder
import io.flutter.plugin.common.BasicMessageChannel
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor

/**
 * One instance serves as both the Flutter plugin and the API target: every handler registered in
 * onAttachedToEngine receives this, and several result callbacks below are handed this plugin as
 * well. flutterApi and the device-list helpers live in the companion, so all instances share them.
 */
class WysDeviceManagerPlugin: FlutterPlugin,DeviceManagerApiHolder {
  init {
    // Kotlin runs init blocks and property initializers in textual order, so DeviceManagerParamHolder runs
    // before searchDeviceInterface is created.
    DeviceManagerParamHolder()
  }

  /**
   * Assigned the application context in onAttachedToEngine. Because it is lateinit, a read before
   * that assignment (getOnLineChannelsByDeviceId reads it) throws
   * UninitializedPropertyAccessException rather than returning null.
   */
  lateinit var mContext: Context
  /**
   * Built once per plugin instance during construction. onAttachedToEngine initialises it and
   * onDetachedFromEngine quits it, so its usable life spans one engine attachment.
   */
  val searchDeviceInterface: SearchDeviceInterface = SearchDeviceManager.createDeviceSearchInstance(AppType.APP_MAX)

  /**
   * Registers every channel first, then stores flutterApi, then sets mContext and starts search.
   * Each channel name is the prefix
   * dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface. followed by a method
   * name. It must match the Dart side exactly, or that Dart call finds no handler; the trailing +
   * "" adds nothing. Every channel uses DeviceManagerPluginInterface.getCodec(), so both ends must
   * agree on that one codec.
   */
  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    val binaryMessenger = flutterPluginBinding.binaryMessenger
    // Three handler classes share these registrations, and the same integer recurs across them (0
    // is used by both DeviceManagerChannelHandler and WysDeviceManagerPluginMessageHandler), so a
    // registration is identified by the pair of class and number, not the number alone.
    // DeviceManagerChannelHandler is registered for thirty channels and uses each number from 0
    // through 29 exactly once, though not in list order: addDeviceWithCode takes 11,
    // addDeviceWithIpDomain 18 and addDeviceWithSn 27. Every number from 0 to 29 is therefore
    // already taken on that class.
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.getDeviceList" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceManagerChannelHandler(this, 0))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.refreshDeviceDetail" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceManagerChannelHandler(this, 2))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.addDeviceWithCode" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceManagerChannelHandler(this, 11))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.addDeviceWithIpDomain" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceManagerChannelHandler(this, 18))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.addDeviceWithSn" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceManagerChannelHandler(this, 27))
    // WysDeviceManagerPluginMessageHandler is registered for eight channels numbered 0 to 7, in
    // the order removeDevice, modifyDevice, requestDeviceBasicInfo, coverFetch, checkOnLineStatus,
    // checkRealOnLineStatus, startThumbnailService, stopThumbnailService.
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.removeDevice" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(WysDeviceManagerPluginMessageHandler(this, 0))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.modifyDevice" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(WysDeviceManagerPluginMessageHandler(this, 1))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.requestDeviceBasicInfo" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(WysDeviceManagerPluginMessageHandler(this, 2))
    // DeviceMessageHandler is registered for fifteen channels and uses each number from 5 through
    // 19 exactly once, in an order unrelated to the list: getCachedCoverPath takes 16 and
    // startSearchDevice takes 5.
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.getCachedCoverPath" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceMessageHandler(this, 16))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.coverFetch" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(WysDeviceManagerPluginMessageHandler(this, 3))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.startSearchDevice" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceMessageHandler(this, 5))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.stopSearchDevice" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceMessageHandler(this, 10))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.deviceExistByPlainSn" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceMessageHandler(this, 12))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.deviceExistBySn" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceMessageHandler(this, 15))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.getDeviceInfoByIp" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceMessageHandler(this, 17))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.getDeviceInfoByPlainSn" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceMessageHandler(this, 18))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.deviceExistByIp" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceMessageHandler(this, 19))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.checkOnLineStatus" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(WysDeviceManagerPluginMessageHandler(this, 4))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.checkRealOnLineStatus" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(WysDeviceManagerPluginMessageHandler(this, 5))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.checkOnlineStatusByDeviceId" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceManagerChannelHandler(this, 1))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.getOnLineChannelsByDeviceId" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceManagerChannelHandler(this, 3))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.deviceRename" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceManagerChannelHandler(this, 4))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.getDeviceCodeByIp" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceManagerChannelHandler(this, 5))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.getSubStreamResolution" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceManagerChannelHandler(this, 6))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.getPlaybackRecEvent" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceManagerChannelHandler(this, 7))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.getMergedPlaybackRecEvent" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceManagerChannelHandler(this, 8))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.getPlaybackRecDate" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceManagerChannelHandler(this, 9))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.startThumbnailService" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(WysDeviceManagerPluginMessageHandler(this, 6))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.stopThumbnailService" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(WysDeviceManagerPluginMessageHandler(this, 7))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.getThumbnail" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceManagerChannelHandler(this, 10))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.isSupportEventSearch" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceMessageHandler(this, 6))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.isSupportThumbnail" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceMessageHandler(this, 7))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.isSupportForward" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceMessageHandler(this, 8))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.supportPushType" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceMessageHandler(this, 9))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.getDeviceTimeZoneInfo" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceManagerChannelHandler(this, 12))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.setDeviceTimeZoneInfo" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceManagerChannelHandler(this, 13))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.getDeviceNetInfo" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceManagerChannelHandler(this, 14))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.getAccessControlConfig" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceManagerChannelHandler(this, 15))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.setAccessControlConfig" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceManagerChannelHandler(this, 16))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.modifyChannelName" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceManagerChannelHandler(this, 17))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.isSupportPlaybackChangeStream" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceMessageHandler(this, 11))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.getConnectedWifi" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceManagerChannelHandler(this, 19))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.scanWifiList" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceManagerChannelHandler(this, 20))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.sendWifiInfo" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceManagerChannelHandler(this, 21))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.sendDeviceActiveInfo" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceManagerChannelHandler(this, 22))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.connectDeviceHotSpot" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceManagerChannelHandler(this, 23))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.isWifiEnable" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceManagerChannelHandler(this, 24))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.getDeviceBindInfo" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceManagerChannelHandler(this, 25))
    BasicMessageChannel<Any>(
        binaryMessenger,
        "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.hasPushV1Device" + "",
        DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceMessageHandler(this, 13))
    BasicMessageChannel<Any>(
            binaryMessenger,
            "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.isShareDevHaveAuthority" + "",
            DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceManagerChannelHandler(this, 26))
    BasicMessageChannel<Any>(
            binaryMessenger,
            "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.getDeviceTimeFormat" + "",
            DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceMessageHandler(this, 14))
    BasicMessageChannel<Any>(
            binaryMessenger,
            "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.configImportDevicesNotify" + "",
            DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceManagerChannelHandler(this, 28))
    BasicMessageChannel<Any>(
            binaryMessenger,
            "dev.flutter.pigeon.wys_device_manager.WysDeviceManagerPluginInterface.devicesPushSubscribe" + "",
            DeviceManagerPluginInterface.getCodec()
    ).setMessageHandler(DeviceManagerChannelHandler(this, 29))

    // flutterApi is a companion field, so the messenger from the most recent attachment is the one
    // every instance uses. It is assigned only after all channels are registered.
    flutterApi = DeviceRefreshFlutterApi(flutterPluginBinding.binaryMessenger)

    // This must precede the init call below, because init reads mContext and a lateinit read
    // before assignment throws. The application context is used rather than an Activity, so it is
    // not tied to one screen.
    mContext = flutterPluginBinding.applicationContext
    searchDeviceInterface.init(mContext)
    searchDeviceInterface.registerDistributeStateListener(DeviceStateForwarder())
  }

  /**
   * Undoes the last two steps of onAttachedToEngine in reverse order: the state listener is
   * removed before the search instance quits.
   */
  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    searchDeviceInterface.unRegisterDistributeStateListener()
    searchDeviceInterface.quit()
  }

  /**
   * With isAllList false, it answers synchronously from the device manager's current distinct
   * devices through collectDeviceMaps. With true, it asks DeviceManagerHolder to refresh the list
   * with refreshOnlineStatus = false, and GetDeviceListCallback, which is also given this plugin,
   * completes the reply later.
   */
  override fun getDeviceList(
      callback: ResultCallback,
      isAllList: Boolean
  ) {
    if (!isAllList) {
      callback.invoke(
          Result.success(
              collectDeviceMaps()
          )
      )
    } else {
      DeviceManagerHolder.instance.refreshDeviceList(
          GetDeviceListCallback(
              callback,
              this
          ),
          refreshOnlineStatus = false
      )
    }
  }

  /**
   * Passes deviceId through unchanged; the Dart reply is completed only through
   * RefreshDeviceDetailCallback, which holds callback.
   */
  override fun refreshDeviceDetail(
      deviceId: String,
      callback: ResultCallback
  ) {
    DeviceManagerHolder.instance.refreshDeviceDetail(
        deviceId,
        RefreshDeviceDetailCallback(
            callback
        )
    )
  }

  /**
   * Like the other two add methods, getDeviceList's refresh path, getSubStreamResolution and
   * isShareDevHaveAuthority, this hands its callback object this plugin as well as callback.
   * removeDevice, modifyDevice and the remaining forwarders pass callback only.
   */
  override fun addDeviceWithCode(
      deviceId: String,
      securityCode: String,
      deviceName: String,
      callback: ResultCallback
  ) {
    DeviceManagerHolder.instance.addDeviceWithSecurityCode(
        deviceId,
        securityCode,
        deviceName,
        AddDeviceWithCodeCallback(
            callback,
            this
        )
    )
  }

  /**
   * port arrives from Dart as a Long and is narrowed with toInt(), which keeps the low 32 bits. So
   * 8080L stays 8080, while 2147483648L would become -2147483648.
   */
  override fun addDeviceWithIpDomain(
      address: String,
      port: Long,
      userName: String,
      password: String,
      deviceName: String,
      callback: ResultCallback
  ) {

    DeviceManagerHolder.instance.addDeviceWithIp(
        address,
        port.toInt(),
        userName,
        password,
        deviceName,
        AddDeviceWithIpDomainCallback(
            callback,
            this
        )
    )
  }

  override fun addDeviceWithSn(
      sn: String,
      userName: String,
      password: String,
      deviceName: String,
      callback: ResultCallback
  ) {
    DeviceManagerHolder.instance.addDeviceWithSn(
        sn,
        userName,
        password,
        deviceName,
        AddDeviceWithSnCallback(
            callback,
            this
        )
    )
  }

  override fun removeDevice(
      deviceId: String,
      callback: ResultCallback
  ) {
    DeviceManagerHolder.instance.removeDevice(
        deviceId,
        RemoveDeviceCallback(
            callback
        )
    )
  }

  /**
   * Each field is read with as?, so a key that is absent or holds a non-String gives null, which
   * then becomes "". For example, info = {"deviceName": "Front"} produces a DeviceModifyKey with
   * name "Front" and empty securityCode, userName and password.
   */
  override fun modifyDevice(
      deviceId: String,
      info: Map<String, Any>,
      callback: ResultCallback
  ) {
    val deviceName = info["deviceName"] as? String
    val securityCode = info["securityCode"] as? String
    val userName = info["userName"] as? String
    val password = info["password"] as? String
    DeviceManagerHolder.instance.modifyDeviceInfo(
        deviceId,
        DeviceModifyKey(
            name = deviceName ?: "",
            securityCode = securityCode ?: "",
            userName = userName ?: "",
            password = password ?: ""
        ),
        ModifyDeviceCallback(
            callback
        )
    )
  }

  override fun requestDeviceBasicInfo(
      deviceId: String,
      callback: ResultCallback
  ) {
    DeviceManagerHolder.instance.queryDeviceBaseInfo(
        deviceId,
        RequestDeviceBasicInfoCallback(
            callback
        )
    )
  }

  /**
   * Cover fetching goes to CoverCacherImpl.instance, not DeviceManagerHolder. channel is narrowed
   * with toInt() first.
   */
  override fun coverFetch(
      deviceId: String,
      channel: Long,
      isForce: Boolean,
      callback: ResultCallback
  ) {
    val onPath = CoverFetchCallback(
        callback
    )
    // The delivered value is cast with as String before it reaches CoverFetchCallback, so a null
    // or non-String path throws inside the lambda instead of reaching Dart.
    CoverCacherImpl.instance.coverFetch(
        deviceId,
        channel.toInt(),
        isForce,
        callbacks.ResultCallback { path -> onPath(path as String) }
    )
  }

  override fun checkOnLineStatus(
      deviceId: String,
      callback: ResultCallback
  ) {
    DeviceManagerHolder.instance.queryDeviceOnlineStatus(
        deviceId,
        CheckOnLineStatusCallback(
            callback
        )
    )
  }

  override fun checkRealOnLineStatus(
      deviceId: String,
      callback: ResultCallback
  ) {
    DeviceManagerHolder.instance.queryDeviceRealOnlineStatus(
        deviceId,
        CheckRealOnLineStatusCallback(
            callback
        )
    )
  }

  /**
   * Without network, it answers success with an empty list and never contacts the device manager,
   * so Dart cannot tell "offline" from "no online channels". The network check reads mContext, so
   * onAttachedToEngine must have run.
   */
  override fun getOnLineChannelsByDeviceId(
      devId: String,
      callback: ResultCallback
  ) {
    if (!ContextUtils.isNetworkAvailable(mContext)) {
      callback.invoke(Result.success(emptyList<Any>()))
    } else {
      DeviceManagerHolder.instance.getOnlineChannels(devId,
          GetOnLineChannelsCallback(callback))
    }
  }

  /**
   * Renaming reuses modifyDeviceInfo with a DeviceModifyKey that sets only name, so its other
   * fields take their constructor defaults. modifyDevice instead passes "" for each missing field.
   */
  override fun deviceRename(
      deviceId: String,
      name: String,
      callback: ResultCallback
  ) {
    DeviceManagerHolder.instance.modifyDeviceInfo(deviceId, DeviceModifyKey(name = name),
      DeviceRenameCallback(callback))
  }

  /**
   * chIndex is narrowed with toInt(), and the callback object is also given this plugin.
   */
  override fun getSubStreamResolution(
      devId: String,
      chIndex: Long,
      callback: ResultCallback
  ) {
    DeviceManagerHolder.instance.getSubStreamResolution(
        devId,
        chIndex.toInt(),
        GetSubStreamResolutionCallback(
            callback,
            this
        )
    )
  }

  /**
   * Every Long argument is narrowed with toInt() before the call, so dates or page numbers outside
   * Int range wrap. pageNo is also handed to GetPlaybackRecEventCallback as the original Long.
   */
  override fun getPlaybackRecEvent(
      deviceId: String,
      channel: Long,
      searchType: Long,
      startDate: Long,
      endDate: Long,
      pageNo: Long,
      callback: ResultCallback
  ) {
    DeviceManagerHolder.instance.getPlaybackSearchRecLog(
        deviceId,
        channel.toInt(),
        searchType.toInt(),
        startDate.toInt(),
        endDate.toInt(),
        pageNo.toInt(),
        GetPlaybackRecEventCallback(
            pageNo,
            callback
        )
    )
  }

  /**
   * Each map must hold deviceId as a String, channel as an Int and isSupportTarget as a Boolean.
   * These are hard casts, so a missing key or a different type in any one entry throws before the
   * device manager is called. Entries keep their list order, and an empty filterInfo passes an
   * empty filter list.
   */
  override fun getMergedPlaybackRecEvent(
      filterInfo: List<Map<String?, Any?>>,
      startDate: Long,
      endDate: Long,
      searchType: Long,
      callback: ResultCallback
  ) {
    val searchFilterList = ArrayList<PlayBackFilterInfo>()
    filterInfo.forEach {
      searchFilterList.add(
          PlayBackFilterInfo(
              it["deviceId"] as String,
              it["channel"] as Int,
              it["isSupportTarget"] as Boolean
          )
      )
    }

    DeviceManagerHolder.instance.getPlaybackSearchFilter(
        searchFilterList,
        startDate.toInt(),
        endDate.toInt(),
        searchType.toInt(),
        GetMergedPlaybackRecEventCallback(
            callback
        )
    )
  }

  /**
   * The single typeCode is wrapped in a one-element list. The argument order passed on differs
   * from this method's parameters: deviceId goes first, then channel, streamType and the type
   * list.
   */
  override fun getPlaybackRecDate(
      typeCode: Long,
      channel: Long,
      streamType: Long,
      deviceId: String,
      callback: ResultCallback
  ) {
    val typeCodeList = listOf(typeCode.toInt())
    DeviceManagerHolder.instance.getPlaybackSearchRecDate(
        deviceId,
        channel.toInt(),
        streamType.toInt(),
        typeCodeList,
        GetPlaybackRecDateCallback(
            callback
        )
    )
  }

  /**
   * Each executor is created only when it is null or shut down, so a call after
   * stopThumbnailService builds fresh ones, while a repeat call without a stop keeps the existing
   * ones. The four worker loops are submitted on every call; on a single-thread executor an extra
   * loop waits until the one already running returns.
   */
  override fun startThumbnailService() {
    val thumbnail = ThumbnailImpl.instance
    thumbnail.enabled = true
    // A new ThumbnailDao over ImageManager.database is installed on every call, replacing any
    // previous one.
    thumbnail.databaseHolder = ThumbnailDao(ImageManager.database)
    // 10000L milliseconds is a 10-second timeout.
    thumbnail.timeoutMillis = 10000L
    val frameExecutor = thumbnail.frameExecutor
    if (frameExecutor == null || frameExecutor.isShutdown) {
      // Frames get a fixed pool of 16 threads. Unlike the other four executors, it is given no
      // worker loop here.
      val service = Executors.newFixedThreadPool(16)
      thumbnail.frameExecutor = service
      // With the standard library, newFixedThreadPool returns a ThreadPoolExecutor; the is check
      // gives access to the rejection-handler setter. Without it, that executor's default handler
      // throws RejectedExecutionException for a rejected submission, such as one made after
      // shutdown.
      if (service is ThreadPoolExecutor) {
        service.rejectedExecutionHandler = IgnoreRejectedTaskHandler()
      }
    }
    val requestExecutor = thumbnail.requestExecutor
    if (requestExecutor == null || requestExecutor.isShutdown) {
      // Each single-thread executor runs its tasks one at a time in submission order, so a loop
      // that never returns occupies it completely.
      thumbnail.requestExecutor = Executors.newSingleThreadExecutor()
    }
    val decodeExecutor = thumbnail.decodeExecutor
    if (decodeExecutor == null || decodeExecutor.isShutdown) {
      thumbnail.decodeExecutor = Executors.newSingleThreadExecutor()
    }
    val saveExecutor = thumbnail.saveExecutor
    if (saveExecutor == null || saveExecutor.isShutdown) {
      thumbnail.saveExecutor = Executors.newSingleThreadExecutor()
    }
    val prepareExecutor = thumbnail.prepareExecutor
    if (prepareExecutor == null || prepareExecutor.isShutdown) {
      thumbnail.prepareExecutor = Executors.newSingleThreadExecutor()
    }
    // Each single-thread executor runs one worker stage of the thumbnail pipeline
    thumbnail.prepareExecutor!!.execute(ThumbnailWorkerLoop(thumbnail, 0))
    // The second argument selects the worker stage: 0 timeout sweep (above), 1 cache lookup, 2
    // device request, 3 decode and save. Each `!!` holds because every executor was assigned just above.
    thumbnail.requestExecutor!!.execute(ThumbnailWorkerLoop(thumbnail, 1))
    thumbnail.decodeExecutor!!.execute(ThumbnailWorkerLoop(thumbnail, 2))
    thumbnail.saveExecutor!!.execute(ThumbnailWorkerLoop(thumbnail, 3))
  }

  /**
   * Each executor that is still live is interrupted with shutdownNow and set to null, which is
   * exactly the state startThumbnailService tests before rebuilding. An executor that is already
   * shut down stays assigned, and start replaces it anyway because it also checks isShutdown.
   */
  override fun stopThumbnailService() {
    val thumbnail = ThumbnailImpl.instance
    // enabled is cleared before any executor is interrupted.
    thumbnail.enabled = false
    val requestExecutor = thumbnail.requestExecutor
    if (requestExecutor != null && !requestExecutor.isShutdown) {
      requestExecutor.shutdownNow()
      thumbnail.requestExecutor = null
    }
    val decodeExecutor = thumbnail.decodeExecutor
    if (decodeExecutor != null && !decodeExecutor.isShutdown) {
      decodeExecutor.shutdownNow()
      thumbnail.decodeExecutor = null
    }
    val saveExecutor = thumbnail.saveExecutor
    if (saveExecutor != null && !saveExecutor.isShutdown) {
      saveExecutor.shutdownNow()
      thumbnail.saveExecutor = null
    }
    val prepareExecutor = thumbnail.prepareExecutor
    if (prepareExecutor != null && !prepareExecutor.isShutdown) {
      prepareExecutor.shutdownNow()
      thumbnail.prepareExecutor = null
    }
    val frameExecutor = thumbnail.frameExecutor
    if (frameExecutor != null && !frameExecutor.isShutdown) {
      frameExecutor.shutdownNow()
      thumbnail.frameExecutor = null
    }
    // With the workers stopped, every pending task and the key map are dropped. A later
    // getThumbnail for the same key therefore no longer gets 201 and queues a new task. Clearing
    // the memory cache as well means it cannot get 200 from a stale entry either.
    thumbnail.readTaskQueue.clear()
    thumbnail.mTaskMap.clear()
    thumbnail.taskWaitQueue.clear()
    thumbnail.taskExecuteQueue.clear()
    thumbnail.clipFrameQueue.clear()
    ThumbnailCacheStore.cache.clear()
    val endPath = thumbnail.cacheDirName
    // Remove the clip files kept under the external "ClipFile" directory
    val dirPath = AppContextHolder.getContext().getExternalFilesDir("ClipFile")?.absolutePath!!
    // Adds a separator only when one is missing: both "/x/ClipFile" and "/x/ClipFile/" give
    // "/x/ClipFile/" before cacheDirName is appended.
    val baseDir = if (!dirPath.endsWith("/")) "$dirPath/" else dirPath
    // Only the cacheDirName subdirectory under ClipFile is deleted; other contents of ClipFile
    // stay.
    ThumbnailImpl.deleteRecursively(baseDir + endPath)
  }

  /**
   * Answers in one of three ways: 200 with a cached ThumbnailCacheBean, 201 with null when an
   * equal task is already known, or no immediate answer when a new task is queued. This method
   * queues tasks but runs no worker itself.
   */
  override fun getThumbnail(
      devId: String,
      chIndex: Long,
      streamType: Long,
      compress: Boolean,
      forceRefresh: Boolean,
      params: Map<String, Any>,
      callback: ResultCallback
  ) {
    // time and timeFormat come from the untyped params map. A missing key or a non-Int value falls
    // back to 0 through as? and ?:.
    val time = params["time"] as? Int ?: 0
    val timeFormat = params["timeFormat"] as? Int ?: 0
    val thumbnail = ThumbnailImpl.instance
    val channelIndex = chIndex.toInt()
    val stream = streamType.toInt()
    val onResult = GetThumbnailCallback(
        callback
    )
    // Serve from the in-memory cache first, otherwise queue a frame task unless an equal one is pending
    val cacheKey = "${time}_${devId}_${channelIndex}_${stream}_$compress"
    // The cache key omits timeFormat, but the task key from buildKey includes it. Requests that
    // differ only in timeFormat therefore share a cache entry yet count as different tasks. For
    // example, time 3600, devId "D1", channel 2, stream 1 and compress true give
    // "3600_D1_2_1_true". The cast expects a ThumbnailCacheBean or null under that key.
    val cached = ThumbnailCacheStore.cache.get(cacheKey) as ThumbnailCacheBean?
    if (cached != null) {
      AppLogger.logInfo(
          thumbnail.javaClass.simpleName,
          "queryClipFrame \u5185\u5b58\u7f13\u5b58\u547d\u4e2d devId = $devId, chIndex = $channelIndex , streamType = $stream , time = $time"
      )
      onResult.invoke(200, cached)
    } else {
      val taskKey = ThumbnailImpl.buildKey(time, devId, channelIndex, stream, compress, timeFormat)
      val taskKeys = thumbnail.mTaskMap
      // This check catches a task registered by an earlier call even after the queue no longer
      // holds it, because only stopThumbnailService clears mTaskMap here.
      if (taskKeys.containsKey(taskKey)) {
        AppLogger.logInfo(thumbnail.javaClass.simpleName, "taskPrepareQueue have same task, key=$taskKey")
        onResult.invoke(201, null)
      } else {
        // The key is recorded before the queue scan below. Any later identical request is then
        // answered at the map check, whether or not this call queues a task.
        // The onResult carried by the task is how the eventual result reaches this caller.
        val frameTask = ThumbnailFrameTask(
            time,
            devId,
            channelIndex,
            stream,
            compress,
            forceRefresh,
            timeFormat,
            observer = onResult
        )
        taskKeys[taskKey] = frameTask
        val queue = thumbnail.readTaskQueue
        // The scan compares the same six values buildKey takes, so it can catch a queued equal
        // task whose key is not in mTaskMap. forceRefresh is part of neither check, so a forced
        // request matching a pending one still gets 201 and no new task.
        if (queue.size > 0) {
          for (task in queue) {
            if (task.time == time && task.devId == devId && task.channelIndex == channelIndex
                && task.streamType == stream && task.isCompress == compress
                && task.deviceTimeFormat == timeFormat) {
              AppLogger.logInfo(
                  thumbnail.javaClass.simpleName,
                  "taskPrepareQueue have same task devId = $devId, chIndex = $channelIndex , streamType = $stream , time = $time isCompress = $compress deviceTimeFormat = $timeFormat"
              )
              onResult.invoke(201, null)
              return
            }
          }
        }
        // Reached only when neither the key map nor the queue holds a match.
        queue.offer(frameTask)
      }
    }
  }

  override fun getDeviceTimeZoneInfo(
      deviceId: String,
      callback: ResultCallback
  ) {
    DeviceManagerHolder.instance.getDeviceTimeZoneInfo(
        deviceId,
        GetDeviceTimeZoneInfoCallback(
          callback
        )
    )
  }

  override fun setDeviceTimeZoneInfo(
      deviceId: String,
      timeZoneInfo: String,
      callback: ResultCallback
  ) {
    DeviceManagerHolder.instance.setDeviceTimeZoneInfo(
        deviceId,
        timeZoneInfo,
        SetDeviceTimeZoneInfoCallback(
            callback
        )
    )
  }

  override fun getDeviceNetInfo(
      devId: String,
      callback: ResultCallback
  ) {
    DeviceManagerHolder.instance.getDeviceNetInfo(
        devId,
        GetDeviceNetInfoCallback(
            callback
        )
    )
  }

  override fun getAccessControlConfig(
      deviceId: String,
      callback: ResultCallback
  ) {
    DeviceManagerHolder.instance.getAccessControlConfig(
        deviceId,
        GetAccessControlConfigCallback(
          callback
        )
    )
  }

  override fun setAccessControlConfig(
      deviceId: String,
      isHid: Boolean,
      callback: ResultCallback
  ) {
    DeviceManagerHolder.instance.setAccessControlConfig(
        deviceId,
        isHid,
        SetAccessControlConfigCallback(
            callback
        )
    )
  }

  override fun modifyChannelName(
      channelIndex: Long,
      devId: String,
      name: String,
      callback: ResultCallback
  ) {
    DeviceManagerHolder.instance.modifyChannelName(
        devId,
        channelIndex.toInt(),
        name,
        ModifyChannelNameCallback(
            callback
        )
    )
  }

  override fun getDeviceBindInfo(
      devId: String,
      callback: ResultCallback
  ) {
    DeviceManagerHolder.instance.getDeviceBindInfo(
        devId,
        GetDeviceBindInfoCallback(
            callback
        )
    )
  }

  /**
   * For an IPC, the answer comes from the locally held channel list with no device-manager call.
   * Otherwise the share authorities are refreshed first, and IsShareDevHaveAuthorityCallback,
   * given devId, chIndex and this plugin, completes the reply.
   */
  override fun isShareDevHaveAuthority(
      devId: String,
      chIndex: String,
      isIpc: Boolean,
      callback: ResultCallback
  ) {
    if (isIpc) {
      TextUtils2.resumeWithBoolean(hasAlertAuthority(devId), callback)
    } else {
      DeviceManagerHolder.instance.refreshShareDevsAuth(
              IsShareDevHaveAuthorityCallback(
                      callback,
                      this,
                      devId,
                      chIndex
              )
      )
    }
  }

  override fun configImportDevicesNotify(
      deviceIds: List<String>,
      isAdd: Boolean,
      isTest: Boolean,
      callback: ResultCallback
  ) {
    DeviceManagerHolder.instance.configImportDevicesNotify(
            deviceIds, isAdd, isTest,
            ConfigImportDevicesNotifyCallback(callback)
    )
  }

  /**
   * The single type is wrapped in a one-element list for the device manager.
   */
  override fun devicesPushSubscribe(
    type: String,
    callback: ResultCallback
  ) {
    DeviceManagerHolder.instance.devicesPushSubscribe(
      listOf(type),
      DevicesPushSubscribeCallback(callback)
    )
  }

  /**
   * Everything here is static, so flutterApi and these helpers are shared by every plugin instance
   * and outlive a detach.
   */
  companion object {
    var flutterApi: DeviceRefreshFlutterApi? = null

    /**
     * Builds a fixed three-key map from its arguments. For example, errorCode 5, deviceId "D1" and
     * deviceType 2 give {errorCode=5, deviceId=D1, deviceType=2}.
     */
    fun buildErrorMap(
        plugin: WysDeviceManagerPlugin,
        errorCode: Int,
        deviceId: String,
        deviceType: Int
    ): Map<String, Any> {
      return mapOf(
          "errorCode" to errorCode,
          "deviceId" to deviceId,
          "deviceType" to deviceType
      )
    }

    /**
     * Round-trips each distinct device through Gson JSON, so every serialized field becomes a map
     * entry, then sets four keys explicitly. The register type and repeat flag are stored as they
     * are, addType as its enum ordinal, and deviceAbility as a list of each ability's value.
     * Because addType is sent by ordinal, reordering that enum's constants changes the numbers
     * Dart receives. An empty device list yields an empty result.
     */
    fun collectDeviceMaps(): ArrayList<HashMap<String, Any>> {
      val allDeviceList =
          DeviceManagerHolder.instance.getDistinctDevices()
      val deviceList = ArrayList<HashMap<String, Any>>()
      allDeviceList.forEach {
        // The cast requires parseWithMapper to return a HashMap for each device's JSON object; the
        // keys set below then overwrite any same-named entries.
        val deviceInfo = GsonUtils.parseWithMapper(GsonUtils.gson.toJson(it)) as HashMap<String, Any>
        deviceInfo["deviceRegisterType"] = it.registerType
        deviceInfo["deviceIsRepeat"] = it.isRepeat
        deviceInfo["deviceAddType"] = it.addType.ordinal
        val abilityList = ArrayList<Int>()
        // A null deviceAbility leaves the list empty; abilities whose values are 3 and 7 become
        // [3, 7], in iteration order.
        it.deviceAbility?.forEach { ability ->
          abilityList.add(ability.value)
        }
        deviceInfo["deviceAbility"] = abilityList
        deviceList.add(deviceInfo)
      }

      return deviceList
    }

    /**
     * Returns true if any channel's shareAuths contains "alert". An unknown deviceId, a null
     * channel list or null shareAuths on every channel all give false. The loop keeps running
     * after a match, but the result stays true once set.
     */
    fun hasAlertAuthority(deviceId: String): Boolean {
      var boolean = false
      DeviceManagerHolder.instance.findDeviceById(deviceId)?.channelList?.forEach {
        if(it.shareAuths?.contains("alert") == true) boolean = true
      }
      return boolean
    }
  }
}

/** The Pigeon reply the host methods answer through: the Result that Dart gets. */
typealias ResultCallback = (Result<Any?>) -> Unit
