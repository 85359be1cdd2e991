/*
 * Connects Flutter's Dart side to native device-management calls. On engine attach it registers
 * one BasicMessageChannel per Pigeon method name, each with a handler object that holds this
 * plugin and an integer id. It then creates the Dart-facing API, adds a connect-info provider to
 * DeviceAccessFactory and opens an IO coroutine scope. Query methods get an access object or
 * handle from DeviceAccessFactory, or go to InstallerDeviceManagerHolder, and pass a callback
 * object that wraps Dart's Result callback. updateDeviceEntries fills the list that findEntry
 * searches, and getDeviceMaps turns the installer's devices into maps that
 * InstallerDeviceMessageHandler filters; detaching undoes the provider and scope set up on attach.
 */
package com.zalvolio.wys_installer_device_manager

import android.content.Context
import android.util.Log

import access.DeviceAccessFactory

import com.sdk.common.utils.GsonUtils
import com.sdk.deviceaccess.bean.ChannelVideoStreamInfos
import com.sdk.func.installerdevicemanager.bean.DeviceAddMethod
import com.sdk.deviceaccess.bean.DeviceChannel
import com.zalvolio.searchdevice.AppType
import com.zalvolio.searchdevice.SearchDeviceInterface
import com.zalvolio.searchdevice.SearchDeviceManager

import devicemanager.InstallerDeviceManagerHolder

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel


import unnamed.InstallerChannelMessageHandler
import unnamed.ChannelMessageRouter
import unnamed.ChannelErrors
import unnamed.InstallerDeviceManagerFlutterApi
import unnamed.InstallerDeviceManagerPluginCodec
import unnamed.InstallerDeviceManagerPluginHolder
import unnamed.MethodChannelHandler
import unnamed.TextUtils2
import unnamed.InstallerWysChannelHandler


/**
 * Flutter plugin that binds each Pigeon channel to a handler and serves the device queries those
 * handlers forward to this object. Device results come from DeviceAccessFactory or
 * InstallerDeviceManagerHolder and are returned through the Result callback.
 */
class WysInstallerDeviceManagerPlugin : FlutterPlugin, InstallerDeviceManagerPluginHolder {

  /**
   * Assigned only at the end of onAttachedToEngine and cancelled in onDetachedFromEngine, so
   * reading it before attach throws UninitializedPropertyAccessException.
   */
  lateinit var scope: CoroutineScope
  /**
   * Set on attach from the binding's application context, not an activity, so it is not tied to
   * any one screen's lifetime.
   */
  lateinit var context: Context
  /**
   * Built on attach from the engine's messenger; like scope and context, it must not be read
   * before onAttachedToEngine has run.
   */
  lateinit var flutterApi: InstallerDeviceManagerFlutterApi

  var searchKey: String = ""
  /**
   * Created when the plugin object is constructed, before any attach, with the partner app type;
   * each plugin instance gets its own searcher.
   */
  val deviceSearcher: SearchDeviceInterface = SearchDeviceManager.createDeviceSearchInstance(AppType.APP_PARTNER)
  /**
   * Replaced as a whole by updateDeviceEntries and read by findEntry; while it is empty, findEntry
   * can only fall back to the installer's device manager.
   */
  private var deviceEntries: ArrayList<DeviceEntry> = ArrayList()
  /** The merged record-event queries still running, by their key. */
  val callbacks = ConcurrentHashMap<UUID, Any?>()
  /**
   * Keeps the exact instance added to the shared connectInfoProviders list so that detach removes
   * that same object; null before attach and after detach.
   */
  private var connectInfoProvider: DeviceConnectInfoProvider? = null

  /**
   * The integer given to each handler picks the method inside that handler class, and the same
   * number is reused across classes: 25 means getSiteList for InstallerDeviceMessageHandler but
   * addDeviceWithCode for InstallerChannelMessageHandler, so an id only has meaning together with
   * its class.
   */
  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    // This one messenger carries every channel below and also the Dart-facing API created after
    // them.
    val messenger: BinaryMessenger = flutterPluginBinding.getBinaryMessenger()
    // Every channel uses the codec from InstallerDeviceManagerPluginCodec, so the Dart side must
    // encode its messages with the matching codec or decoding fails.
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.getDeviceList",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      InstallerWysChannelHandler(this, 4))
    // Served by the id-25 branch of InstallerDeviceMessageHandler below, which replies with the
    // installer device manager's site list as maps.
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.getSiteList",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      InstallerDeviceMessageHandler(this, 25))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.refreshDeviceDetail",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      InstallerChannelMessageHandler(this, 19))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.addDeviceWithIpDomain",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      InstallerChannelMessageHandler(this, 21))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.addDeviceWithSn",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      InstallerChannelMessageHandler(this, 23))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.addDeviceWithShareIDs",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      InstallerChannelMessageHandler(this, 24))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.addDeviceWithCode",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      InstallerChannelMessageHandler(this, 25))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.modifyDevice",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      InstallerChannelMessageHandler(this, 26))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.getCanTransferDeviceList",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      InstallerChannelMessageHandler(this, 27))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.transferDeviceList",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      InstallerChannelMessageHandler(this, 28))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.getCanShareDeviceList",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      InstallerChannelMessageHandler(this, 29))
    // MethodChannelHandler ids 0 to 3 cover shareChannelList, createSite, updateSite and
    // getSiteDetail in that order.
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.shareChannelList",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      MethodChannelHandler(this, 0))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.createSite",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      MethodChannelHandler(this, 1))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.updateSite",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      MethodChannelHandler(this, 2))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.getSiteDetail",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      MethodChannelHandler(this, 3))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.deleteSite",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      InstallerChannelMessageHandler(this, 14))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.searchDevice",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      InstallerChannelMessageHandler(this, 15))
    // InstallerDeviceMessageHandler maps id 22 to the deviceAddress field, 23 to snPlain, 24 to
    // devSn and 26 to deviceId; 25 in that range is getSiteList.
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.findDeviceByIp",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      InstallerDeviceMessageHandler(this, 22))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.findDeviceByPlainSn",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      InstallerDeviceMessageHandler(this, 23))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.findDeviceBySn",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      InstallerDeviceMessageHandler(this, 24))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.findDeviceByDeviceId",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      InstallerDeviceMessageHandler(this, 26))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.removeDevice",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      InstallerChannelMessageHandler(this, 16))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.requestDeviceBasicInfo",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      InstallerChannelMessageHandler(this, 17))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.requestDevicesBasicInfo",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      InstallerChannelMessageHandler(this, 18))
    // ChannelMessageRouter ids run from 0 to 17; registration order does not matter, as
    // setRequestTokenApi (16) shows by being registered before startSearchDevice (8).
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.getPTZPresetList",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      ChannelMessageRouter(this, 0))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.getPTZCruiseList",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      ChannelMessageRouter(this, 1))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.getMainStreamResolution",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      ChannelMessageRouter(this, 2))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.getSubStreamResolution",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      ChannelMessageRouter(this, 3))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.isSupportEventSearch",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      InstallerDeviceMessageHandler(this, 27))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.isSupportThumbnail",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      InstallerDeviceMessageHandler(this, 28))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.isSupportForward",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      InstallerDeviceMessageHandler(this, 29))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.supportPushType",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      InstallerWysChannelHandler(this, 0))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.isSupportPlaybackChangeStream",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      InstallerWysChannelHandler(this, 1))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.clearUserDevices",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      InstallerChannelMessageHandler(this, 20))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.handleBindRespond",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      InstallerWysChannelHandler(this, 2))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.queryDeviceInfo",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      ChannelMessageRouter(this, 4))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.getPlaybackRecEvent",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      ChannelMessageRouter(this, 5))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.getMergedPlaybackRecEvent",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      ChannelMessageRouter(this, 6))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.getPlaybackRecDate",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      ChannelMessageRouter(this, 7))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.setRequestTokenApi",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      ChannelMessageRouter(this, 16))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.startSearchDevice",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      ChannelMessageRouter(this, 8))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.stopSearchDevice",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      ChannelMessageRouter(this, 9))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.deviceLocalNetActive",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      ChannelMessageRouter(this, 10))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.deviceHttpActive",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      ChannelMessageRouter(this, 11))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.changeIP",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      ChannelMessageRouter(this, 12))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.getChannelList",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      ChannelMessageRouter(this, 13))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.getDeviceAbilities",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      ChannelMessageRouter(this, 14))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.updateLocalNetDeviceList",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      ChannelMessageRouter(this, 17))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.addFenveNiaDeviceToList",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      InstallerChannelMessageHandler(this, 22))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.queryPasswordSecurity",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      ChannelMessageRouter(this, 15))
    BasicMessageChannel<Any?>(
      messenger,
      TextUtils2.concatStrings(
        "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerPluginInterface.getDeviceTimeFormat",
        ""),
      InstallerDeviceManagerPluginCodec.getCodec()).setMessageHandler(
      InstallerWysChannelHandler(this, 3))
    // Created only after all channels are registered, on the same messenger those channels use.
    flutterApi = InstallerDeviceManagerFlutterApi(flutterPluginBinding.getBinaryMessenger())
    // The provider is given this plugin; the same object is stored in the field and in
    // DeviceAccessFactory's shared list so both refer to it.
    val provider = DeviceConnectInfoProvider(
        this)
    connectInfoProvider = provider
    DeviceAccessFactory.manager.connectInfoProviders.add(
      provider)
    // No Job is passed, so CoroutineScope adds a plain Job: one failing child coroutine cancels
    // the whole scope, and cancel() on detach stops everything launched in it.
    scope = CoroutineScope(Dispatchers.IO)
    // Assigned last, so context is unavailable to anything reached during the channel
    // registrations above.
    context = flutterPluginBinding.getApplicationContext()
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // The provider is removed from the shared list first, so DeviceAccessFactory no longer reaches
    // this plugin once it is detached.
    connectInfoProvider?.let { DeviceAccessFactory.manager.connectInfoProviders.remove(it) }
    connectInfoProvider = null
    // After this the scope cannot launch new work; a later attach assigns a fresh scope because
    // onAttachedToEngine reassigns the field.
    scope.cancel()
  }

  /**
   * A new ChannelListCallback is built per response with the device id and Dart's callback, then
   * invoked with the code and the data cast to DeviceChannel?; null passes the cast, while a
   * non-null object of another type throws ClassCastException.
   */
  override fun getChannelList(deviceId: String, callback: (Result<Map<String, Any?>>) -> Unit) =
    DeviceAccessFactory.createDeviceAccess(deviceId).queryChannelList { code, data ->
      ChannelListCallback(
        deviceId,
        callback)(code, data as DeviceChannel?) }

  /**
   * The abilities answer is built by DeviceAbilitiesCallback from the response to the device
   * access's queryDeviceTime request.
   */
  override fun getDeviceAbilities(deviceId: String, callback: (Result<Map<String, Any?>>) -> Unit) =
    DeviceAccessFactory.createDeviceAccess(deviceId).queryDeviceTime(DeviceAbilitiesCallback(callback))

  /**
   * The Long channel is narrowed with toInt(), which keeps only the low 32 bits: 4294967297L
   * becomes 1. The callback object receives the original Long channel and this plugin, so its
   * answer can refer to the channel Dart asked for.
   */
  override fun getMainStreamResolution(
    deviceId: String,
    channel: Long,
    callback: (Result<Map<String, Any?>>) -> Unit) {
    Log.d(
      "WysInsDevsMgrPlugin",
      "getMainStreamResolution :: $deviceId $channel")
    // data is cast to ChannelVideoStreamInfos? before MainStreamResolutionCallback sees it, so a
    // null response reaches the callback as null.
    DeviceAccessFactory.createDeviceAccess(deviceId).queryChannelAbility(
      channel.toInt()) { code, data -> MainStreamResolutionCallback(
        callback,
        this,
        channel)(code, data as ChannelVideoStreamInfos?) }
  }

  override fun getPTZCruiseList(
    deviceId: String,
    channel: Long,
    callback: (Result<Map<String, Any?>>) -> Unit) {
    (
      Log.d(
        "WysInsDevsMgrPlugin",
        "getPTZCruiseList :: $deviceId $channel"))
    // PTZ lists come from the config access, not from the device access used for channels and
    // resolutions.
    DeviceAccessFactory.createConfigAccess(deviceId).getPTZCruiseList(
      channel.toInt(),
      PtzCruiseCallback(callback))
  }

  override fun getPTZPresetList(
    deviceId: String,
    channel: Long,
    callback: (Result<Map<String, Any?>>) -> Unit) {
    Log.d(
      "WysInsDevsMgrPlugin",
      "getPTZPresetList :: $deviceId $channel")
    // Same path as getPTZCruiseList, but the answer is shaped by PtzPresetCallback.
    DeviceAccessFactory.createConfigAccess(deviceId).getPTZPresetList(
      channel.toInt(),
      PtzPresetCallback(callback))
  }

  /**
   * startTime and endTime are narrowed to Int, so values above 2147483647 wrap around:
   * 2147483648L.toInt() is -2147483648.
   */
  override fun getPlaybackRecDate(
    channel: Long,
    startTime: Long,
    endTime: Long,
    deviceId: String,
    callback: (Result<Map<String, Any?>>) -> Unit) {
    (
      Log.d(
        "WysInsDevsMgrPlugin",
        "getPlaybackRecDate :: $deviceId $channel $startTime $endTime"))
    // searchRecDate takes a list of channels, so the single requested channel is wrapped in a
    // one-element list.
    val channels = listOf(channel.toInt())
    // Record searches go through a device handle, not the device access object used for channel
    // queries.
    val handle = DeviceAccessFactory.createDeviceHandle(deviceId)
    val start = startTime.toInt()
    handle.searchRecDate(
      start,
      endTime.toInt(),
      channels,
      PlaybackRecDateCallback(callback))
  }

  override fun getPlaybackRecEvent(
    deviceId: String,
    channel: Long,
    startTime: Long,
    endTime: Long,
    recordType: Long,
    streamType: Long,
    callback: (Result<Map<String, Any?>>) -> Unit) {
    Log.d(
      "WysInsDevsMgrPlugin",
      "getPlaybackRecEvent :: $deviceId $channel $startTime $endTime $recordType $streamType")
    // The same narrowing to Int applies to channel, times, recordType and streamType here.
    DeviceAccessFactory.createDeviceHandle(deviceId).searchRecLog(
      channel.toInt(),
      startTime.toInt(),
      endTime.toInt(),
      recordType.toInt(),
      streamType.toInt(),
      PlaybackRecEventCallback(
        streamType,
        callback))
  }

  override fun getSubStreamResolution(
    deviceId: String,
    channel: Long,
    callback: (Result<Map<String, Any?>>) -> Unit) {
    Log.d(
      "WysInsDevsMgrPlugin",
      "getSubStreamResolution :: $deviceId $channel")
    // Same as getMainStreamResolution, but SubStreamResolutionCallback builds the answer from the
    // same ChannelVideoStreamInfos response.
    DeviceAccessFactory.createDeviceAccess(deviceId).queryChannelAbility(
      channel.toInt()) { code, data -> SubStreamResolutionCallback(
        callback,
        this,
        channel)(code, data as ChannelVideoStreamInfos?) }
  }

  /**
   * Device info comes from InstallerDeviceManagerHolder, not from a per-device access object. The callback
   * may deliver null.
   */
  override fun queryDeviceInfo(deviceId: String, callback: (Result<Map<String, Any?>>) -> Unit) {
    Log.d(
      "WysInsDevsMgrPlugin",
      "queryDeviceInfo :: $deviceId")
    InstallerDeviceManagerHolder.queryDeviceInfo(
      deviceId,
      DeviceInfoCallback(callback))
  }

  /**
   * The new list is built completely inside apply and only then assigned, so if any cast throws,
   * deviceEntries keeps its previous contents.
   */
  override fun updateDeviceEntries(devices: List<Map<String?, Any?>>) {
    deviceEntries = arrayListOf<DeviceEntry>().apply {
      devices.forEach {
        val entry = DeviceEntry()
        // A missing key or a non-string value makes this cast throw, which aborts the whole update
        // rather than skipping the one device.
        entry.deviceId = it["deviceId"] as String
        // sn, plainSn and name must be strings but are not kept
        it["sn"] as String
        it["plainSn"] as String
        it["name"] as String
        entry.userName = it["userName"] as String
        entry.password = it["password"] as String
        entry.ipAddress = it["ipAddress"] as String
        // The port must arrive as a boxed Int; a Long or a missing value fails the cast and aborts
        // the update.
        entry.port = it["port"] as Int
        add(entry)
      }
    }
  }

  /**
   * Companion members are shared by all plugin instances; sharedList in particular is one list for
   * the whole process.
   */
  companion object {
    /** The device ids that Dart added to the list of devices reached by their DA token (addFenveNiaDeviceToList). */
    val sharedList: ArrayList<String> = ArrayList()

    /**
     * Returns the first entry whose deviceId matches, else one for the installer's device of that id
     * added by address, or null.
     * If duplicates exist, only the earliest one is found.
     */
    fun findEntry(
      obj: WysInstallerDeviceManagerPlugin,
      deviceId: String): DeviceEntry? {
      // find stops at the first match, so a later entry with a repeated deviceId is never
      // returned.
      return obj.deviceEntries.find { it.deviceId == deviceId }
        // A device that the installer added by its address is reached at it before Dart lists it.
        ?: InstallerDeviceManagerHolder.deviceManager.findDeviceById(deviceId)?.takeIf { it.addType == DeviceAddMethod.IP }?.let {
          // The fallback entry is built fresh on each call and not added to deviceEntries, so it
          // reflects the device manager's current address and login.
          DeviceEntry().apply {
            this.deviceId = it.deviceId
            userName = it.userName
            password = it.password
            ipAddress = it.address
            port = it.port
          }
        }
    }

    /**
     * Builds a map with errorCode first, since LinkedHashMap keeps insertion order. For example,
     * errorCode 0 with an empty list gives {errorCode=0}, and with [a] gives {errorCode=0,
     * dataList=[a]}.
     */
    fun buildResult(
      obj: WysInstallerDeviceManagerPlugin,
      errorCode: Int,
      dataList: List<Any?>): LinkedHashMap<String, Any?> =
      linkedMapOf<String, Any?>(
        "errorCode" to errorCode).apply {
        // An empty list leaves dataList out entirely rather than sending an empty list, so Dart
        // must treat a missing key as no data.
        if (dataList.isNotEmpty())
          put(
            "dataList",
            dataList)
      }

    /**
     * Each device is serialized to JSON with Gson and parsed back into a map, so field names and
     * value types follow Gson's output. The map is rebuilt on every call, not cached.
     * deviceAddType is the enum ordinal, so it follows the declaration order of addType's enum.
     */
    fun getDeviceMaps() = InstallerDeviceManagerHolder.getDeviceList().mapTo(ArrayList()) {
      (GsonUtils.parseWithMapper(GsonUtils.gson.toJson(it)) as HashMap<String, Any>).apply {
        put(
          "deviceAddType",
          it.addType.ordinal)
      }
    }
  }
}

/**
 * The installer device manager's channels of the merged DeviceMessageHandler (22 to 29; getSiteList 25), apart so
 * that the device manager's compile without the installer's.
 */
class InstallerDeviceMessageHandler(
    val plugin: WysInstallerDeviceManagerPlugin,
    val handlerId: Int,
) : BasicMessageChannel.MessageHandler<Any?> {

    /**
     * Every reply is wrapped in a one-element list, and a null message is treated as an empty
     * argument list.
     */
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        // With an empty argument list, the lookup branches below throw IndexOutOfBoundsException
        // at args[0].
        val args = message as List<Any?>? ?: emptyList()
        when (handlerId) {
            // findDeviceByIp / ByPlainSn / BySn / ByDeviceId: the installer's device map whose field
            // matches, or null.
            22, 23, 24, 26 -> {
                // The outer branch only admits 22, 23, 24 and 26, so the else here covers only 26
                // (findDeviceByDeviceId).
                val key = when (handlerId) {
                    22 -> "deviceAddress"
                    23 -> "snPlain"
                    24 -> "devSn"
                    else -> "deviceId"
                }
                // The lookup value must be a String; any other type fails this cast.
                val value = args[0] as String
                // Comparison uses ==, so a field that Gson produced as a number never equals the
                // string argument. When no device matches, the reply is a list holding a single
                // null.
                reply.reply(listOf<Any?>(WysInstallerDeviceManagerPlugin.getDeviceMaps().firstOrNull { it[key] == value }))
            }
            // getSiteList: the sites that the last device list refresh brought.
            25 -> reply.reply(listOf<Any?>(InstallerDeviceManagerHolder.deviceManager.getSiteList().map {
                // Each site goes through the same Gson round trip as getDeviceMaps, so Dart
                // receives plain maps rather than typed objects.
                GsonUtils.parseWithMapper(GsonUtils.gson.toJson(it))
            }))
            else -> reply.reply(ChannelErrors.describeThrowable(
                NotImplementedError("handler $handlerId of ${plugin.javaClass.simpleName}")))
        }
    }
}
