/*
 * Serves the Dart side of a device-access API. On attach, the plugin binds one pigeon
 * BasicMessageChannel per operation to a message handler that holds this plugin. It also opens an
 * event channel whose sink it keeps and registers a doorbell talk observer, a connect listener and
 * a subscription observer on DeviceAccessFactory. Most overrides turn the Dart arguments (Longs,
 * maps, lists) into a request, take an access object from DeviceAccessFactory or use
 * DeviceSearchApi, and send it. The reply arrives later in a lambda that passes the code and
 * payload to a per-operation callback class or to StartupUtils.resumeWithMap, together with the
 * Dart Result callback. Shared state is eventSink, set between onListen and onCancel, messageApi,
 * set at attach, and items, which addFaceInGroup refills before running addFaceInGroupTask.
 */
package com.zalvolio.wys_device_access

import com.beldevo.superlive2.sartuptask.StartupUtils
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.datadefine.mediautils.bean.GUID
import callbacks.ResultCallback
import com.sdk.covercacher.impl.CoverCacherImpl
import com.sdk.deviceaccess.bean.AddChannelEntity
import com.sdk.deviceaccess.bean.PlateInfo
import com.sdk.deviceaccess.bean.DeviceConfigInfo
import com.sdk.deviceaccess.bean.ChannelNetInfo
import com.sdk.deviceaccess.bean.SdCardInfo
import com.sdk.deviceaccess.bean.FaceGroupInfo
import com.sdk.deviceaccess.bean.DeviceUpgradeVersionInfo
import com.sdk.deviceaccess.bean.task.AuthCodeTask
import com.sdk.deviceaccess.bean.task.PTZTask
import com.sdk.deviceaccess.cmd.pridemex.bitstream.bean.FlutterStreamConfig
import com.sdk.deviceaccess.cmd.pridemex.img.bean.ConfigFileType
import com.sdk.deviceaccess.cmd.pridemex.img.bean.IlluminationMode
import com.sdk.deviceaccess.cmd.pridemex.img.bean.ImageConfig
import com.sdk.deviceaccess.cmd.pridemex.img.bean.InfraredMode
import com.sdk.deviceaccess.cmd.pridemex.img.bean.SmartIRImgConfig
import com.sdk.deviceaccess.cmd.pridemex.img.bean.WhiteLightImgConfig
import com.sdk.deviceaccess.cmd.pridemex.img.bean.WhiteLightMode
import com.sdk.deviceaccess.cmd.pridemex.osd.bean.OSDConfig
import com.sdk.deviceaccess.cmd.pridemex.osd.bean.OSDConfigChlNameItem
import com.sdk.deviceaccess.cmd.pridemex.osd.bean.OSDConfigTimeItem
import com.sdk.deviceaccess.cmd.pridemex.time.bean.DateFormat
import com.sdk.deviceaccess.cons.ConnectStatus
import com.sdk.deviceaccess.cons.DoorRingReplyType
import com.sdk.deviceaccess.cons.SmartSnapImageType
import com.sdk.deviceaccess.control.ApiTaskCmdController as TaskDispatcher
import com.sdk.deviceaccess.devapi.request.FeatureInfoReq
import com.sdk.deviceaccess.devapi.request.SearchTargetIndexReq
import com.sdk.deviceaccess.devapi.result.ContentItem
import com.sdk.deviceaccess.devapi.result.DetectTargetData
import com.sdk.deviceaccess.devapi.result.DeviceIpInfo
import com.sdk.deviceaccess.devapi.result.FeaturePointInfo
import com.sdk.deviceaccess.devapi.result.ManualAlarmConfig
import com.sdk.deviceaccess.devapi.result.NicType
import com.sdk.deviceaccess.devapi.result.PointDataRes
import com.sdk.deviceaccess.devapi.result.RectDataRes
import com.sdk.deviceaccess.devapi.result.SearchTargetIndexResult
import com.sdk.deviceaccess.impl.AuthCodeStreamListener as AuthCodeObserver
import com.sdk.deviceaccess.impl.DeviceContext
import com.sdk.deviceaccess.impl.DeviceContext as DeviceUpgradeImpl
import com.sdk.deviceaccessoperator.query.bean.AttrType
import com.sdk.deviceaccessoperator.query.bean.toAttrOptionTypes

import access.DeviceAccessFactory

import connect.IpDomainConnectInfo

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.EventChannel

import java.util.Date
import java.util.TimeZone

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch


import app.device.ModifyIntegrateUserCmd
import app.device.RenameChannelCmd
import app.device.GetDeviceListCmd
import app.device.GetSecurityCodeCmd
import app.device.GetUpgradeVersionCmd
import app.device.ChannelIpPlanningCmd
import app.device.QueryPasswordSecurityCmd
import app.device.QueryNetConfigCmd
import app.device.CloudUpgradeCmd

import device.access.DeviceSearchApi

import app.devconfig.ConfigFileTask

import timeutil.DeviceTimeUtil

import app.devconfig.ChannelImageTask as ImageConfigTask

import osdcmd.OsdConfigTask
import osdcmd.OsdQueryTask

import devicecommand2.GroupNameCommand as CreateFaceGroupCommand
import devicecommand2.GroupMembersCommand as CreatePlateGroupCommand
import devicecommand2.PlateQueryCommand as PlateGroupCommand
import devicecommand2.PersonListCommand as QueryFaceGroupCommand
import devicecommand2.GroupListCommand as QueryPlateGroupCommand

import devicecommand.GetAccessControlConfigRequest as DoorBellDoorListCmd
import devicecommand.UnlockByAdminRequest as OpenDoorCmd

import unnamed.DeviceAccessFlutterApi
import unnamed.WysDeviceAccessMessageHandler
import unnamed.PluginMessageHandler
import unnamed.DeviceAccessMessageHandler
import unnamed.DeviceAccessPluginCodec
import unnamed.DeviceAccessPluginHolder

import app.device.task.AddIpcChannelsTask
import app.device.task.QuerySdCardInfoTask
import app.device.task.CloudServiceCfgTask
import app.device.task.FormatSdCardTask
import app.device.task.GetDiskStatusTask
import app.device.task.P2PCfgTask
import app.device.task.RestartDeviceTask

import app.alarm.callback.QueryAudioAlarmCmd
import alarmcmd.CloseLightAlarmTask
import alarmcmd.CloseManualAlarmTask
import alarmcmd.CloseWiperTask
import app.alarm.callback.QueryLightAlarmCmd
import alarmcmd.OpenLightAlarmTask
import alarmcmd.OpenManualAlarmTask
import alarmcmd.OpenWiperTask

/**
 * Flutter plugin that turns host-API calls from Dart into device-access requests and replies
 * through each Result callback. It also serves as the stream handler for the device event channel,
 * and registers the doorbell talk observer and the connection listener on the shared
 * DeviceAccessFactory.
 */
class WysDeviceAccessPlugin : FlutterPlugin, DeviceAccessPluginHolder, EventChannel.StreamHandler {

    /**
     * Sink of the device event channel. It is set in onListen and cleared in onCancel, so it is
     * null before Dart starts listening and after it stops; anything writing to it has to allow
     * for null.
     */
    var eventSink: EventChannel.EventSink? = null

    /**
     * Dart-bound API on the same binary messenger as the host channels. It stays null until
     * onAttachedToEngine has run.
     */
    var messageApi: DeviceAccessFlutterApi? = null

    /**
     * Face groups read from the device by the latest addFaceInGroup call. That call clears the
     * list and fills it with the device's list before addFaceInGroupTask runs with this plugin, so
     * its contents belong to the most recent call.
     */
    val items = arrayListOf<Any?>()


    /**
     * Runs once per engine attach. It binds every host method name to a handler, then sets up the
     * event channel and the DeviceAccessFactory registrations. A Dart call to a name not bound
     * here gets no handler on this side.
     */
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        val binaryMessenger = flutterPluginBinding.binaryMessenger
        // Each channel name is bound with the shared pigeon codec to one of three handler classes,
        // each built from this plugin and a small integer. Within each handler class, no integer
        // is used twice across the bindings below, so each class-and-integer pair is unique.
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.doorBellOpenDoor",
            DeviceAccessPluginCodec.codec).setMessageHandler(WysDeviceAccessMessageHandler(this, 0))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.doorBellRinging",
            DeviceAccessPluginCodec.codec).setMessageHandler(WysDeviceAccessMessageHandler(this, 2))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.doorBellConnect",
            DeviceAccessPluginCodec.codec).setMessageHandler(WysDeviceAccessMessageHandler(this, 14))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.doorBellReject",
            DeviceAccessPluginCodec.codec).setMessageHandler(WysDeviceAccessMessageHandler(this, 26))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.doorBellBusy",
            DeviceAccessPluginCodec.codec).setMessageHandler(PluginMessageHandler(this, 7))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.doorBellBye",
            DeviceAccessPluginCodec.codec).setMessageHandler(PluginMessageHandler(this, 19))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.doorBellMute",
            DeviceAccessPluginCodec.codec).setMessageHandler(DeviceAccessMessageHandler(this, 23))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.getDoorbellDoorList",
            DeviceAccessPluginCodec.codec).setMessageHandler(DeviceAccessMessageHandler(this, 11))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.sendPTZCommand",
            DeviceAccessPluginCodec.codec).setMessageHandler(DeviceAccessMessageHandler(this, 22))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.getPTZPresetList",
            DeviceAccessPluginCodec.codec).setMessageHandler(DeviceAccessMessageHandler(this, 17))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.getPTZCruiseList",
            DeviceAccessPluginCodec.codec).setMessageHandler(WysDeviceAccessMessageHandler(this, 11))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.getAuthCode",
            DeviceAccessPluginCodec.codec).setMessageHandler(WysDeviceAccessMessageHandler(this, 22))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.getLightAlarmConfig",
            DeviceAccessPluginCodec.codec).setMessageHandler(PluginMessageHandler(this, 2))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.openLightAlarm",
            DeviceAccessPluginCodec.codec).setMessageHandler(PluginMessageHandler(this, 13))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.closeLightAlarm",
            DeviceAccessPluginCodec.codec).setMessageHandler(PluginMessageHandler(this, 24))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.getAudioAlarmConfig",
            DeviceAccessPluginCodec.codec).setMessageHandler(DeviceAccessMessageHandler(this, 3))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.playAudioAlarm",
            DeviceAccessPluginCodec.codec).setMessageHandler(DeviceAccessMessageHandler(this, 14))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.getManualAlarmConfig",
            DeviceAccessPluginCodec.codec).setMessageHandler(DeviceAccessMessageHandler(this, 18))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.openManualAlarm",
            DeviceAccessPluginCodec.codec).setMessageHandler(DeviceAccessMessageHandler(this, 19))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.closeManualAlarm",
            DeviceAccessPluginCodec.codec).setMessageHandler(WysDeviceAccessMessageHandler(this, 1))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.modifyManualAlarmName",
            DeviceAccessPluginCodec.codec).setMessageHandler(WysDeviceAccessMessageHandler(this, 3))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.openWiper",
            DeviceAccessPluginCodec.codec).setMessageHandler(WysDeviceAccessMessageHandler(this, 4))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.closeWiper",
            DeviceAccessPluginCodec.codec).setMessageHandler(WysDeviceAccessMessageHandler(this, 5))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.deviceCanUpgrade",
            DeviceAccessPluginCodec.codec).setMessageHandler(WysDeviceAccessMessageHandler(this, 6))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.deviceRequestUpgrade",
            DeviceAccessPluginCodec.codec).setMessageHandler(WysDeviceAccessMessageHandler(this, 7))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.querySearchOptions",
            DeviceAccessPluginCodec.codec).setMessageHandler(WysDeviceAccessMessageHandler(this, 8))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.requestHumanFace",
            DeviceAccessPluginCodec.codec).setMessageHandler(WysDeviceAccessMessageHandler(this, 9))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.requestHumanBody",
            DeviceAccessPluginCodec.codec).setMessageHandler(WysDeviceAccessMessageHandler(this, 10))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.searchTargetIndexForHuman",
            DeviceAccessPluginCodec.codec).setMessageHandler(WysDeviceAccessMessageHandler(this, 12))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.searchTargetIndexForVehicle",
            DeviceAccessPluginCodec.codec).setMessageHandler(WysDeviceAccessMessageHandler(this, 13))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.searchTargetIndexForPlate",
            DeviceAccessPluginCodec.codec).setMessageHandler(WysDeviceAccessMessageHandler(this, 15))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.searchTargetIndexForNonMotorizedVehicle",
            DeviceAccessPluginCodec.codec).setMessageHandler(WysDeviceAccessMessageHandler(this, 16))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.searchRecEvents",
            DeviceAccessPluginCodec.codec).setMessageHandler(WysDeviceAccessMessageHandler(this, 17))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.searchTargetIndexForPic",
            DeviceAccessPluginCodec.codec).setMessageHandler(WysDeviceAccessMessageHandler(this, 18))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.requestTargetData",
            DeviceAccessPluginCodec.codec).setMessageHandler(WysDeviceAccessMessageHandler(this, 19))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.searchTargetIndexByEventList",
            DeviceAccessPluginCodec.codec).setMessageHandler(WysDeviceAccessMessageHandler(this, 20))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.requestSmartTargetSnapOriginImage",
            DeviceAccessPluginCodec.codec).setMessageHandler(WysDeviceAccessMessageHandler(this, 21))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.requestSmartTargetSnapTargetImage",
            DeviceAccessPluginCodec.codec).setMessageHandler(WysDeviceAccessMessageHandler(this, 23))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.requestPersonalFaceImage",
            DeviceAccessPluginCodec.codec).setMessageHandler(WysDeviceAccessMessageHandler(this, 24))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.requestPersonalInfo",
            DeviceAccessPluginCodec.codec).setMessageHandler(WysDeviceAccessMessageHandler(this, 25))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.searchByImage",
            DeviceAccessPluginCodec.codec).setMessageHandler(WysDeviceAccessMessageHandler(this, 27))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.searchByText",
            DeviceAccessPluginCodec.codec).setMessageHandler(WysDeviceAccessMessageHandler(this, 28))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.getImgCompSwitch",
            DeviceAccessPluginCodec.codec).setMessageHandler(DeviceAccessMessageHandler(this, 25))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.detectImageTarget",
            DeviceAccessPluginCodec.codec).setMessageHandler(WysDeviceAccessMessageHandler(this, 29))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.extractTargetImageFeature",
            DeviceAccessPluginCodec.codec).setMessageHandler(PluginMessageHandler(this, 0))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.searchTargetIndexByFeature",
            DeviceAccessPluginCodec.codec).setMessageHandler(PluginMessageHandler(this, 1))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.ipDomainConnectCheck",
            DeviceAccessPluginCodec.codec).setMessageHandler(PluginMessageHandler(this, 3))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.getSecurityCodeByIpDomain",
            DeviceAccessPluginCodec.codec).setMessageHandler(PluginMessageHandler(this, 4))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.modifyDeviceName",
            DeviceAccessPluginCodec.codec).setMessageHandler(PluginMessageHandler(this, 5))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.resetDevice",
            DeviceAccessPluginCodec.codec).setMessageHandler(PluginMessageHandler(this, 6))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.restartDevice",
            DeviceAccessPluginCodec.codec).setMessageHandler(PluginMessageHandler(this, 8))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.modifyDevicePasswordForAdmin",
            DeviceAccessPluginCodec.codec).setMessageHandler(PluginMessageHandler(this, 9))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.setDeviceP2PCfg",
            DeviceAccessPluginCodec.codec).setMessageHandler(PluginMessageHandler(this, 10))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.setDeviceCloudServiceCfg",
            DeviceAccessPluginCodec.codec).setMessageHandler(PluginMessageHandler(this, 11))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.querySDCardInfo",
            DeviceAccessPluginCodec.codec).setMessageHandler(PluginMessageHandler(this, 12))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.formatSDCard",
            DeviceAccessPluginCodec.codec).setMessageHandler(PluginMessageHandler(this, 14))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.addIPCChl",
            DeviceAccessPluginCodec.codec).setMessageHandler(PluginMessageHandler(this, 15))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.queryDeviceBasicInfo",
            DeviceAccessPluginCodec.codec).setMessageHandler(PluginMessageHandler(this, 16))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.queryImageConfig",
            DeviceAccessPluginCodec.codec).setMessageHandler(PluginMessageHandler(this, 17))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.setImageConfig",
            DeviceAccessPluginCodec.codec).setMessageHandler(PluginMessageHandler(this, 18))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.queryOsdConfig",
            DeviceAccessPluginCodec.codec).setMessageHandler(PluginMessageHandler(this, 20))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.setOsdConfig",
            DeviceAccessPluginCodec.codec).setMessageHandler(PluginMessageHandler(this, 21))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.queryVideoConfig",
            DeviceAccessPluginCodec.codec).setMessageHandler(PluginMessageHandler(this, 22))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.setVideoConfig",
            DeviceAccessPluginCodec.codec).setMessageHandler(PluginMessageHandler(this, 23))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.queryOnlineChannels",
            DeviceAccessPluginCodec.codec).setMessageHandler(PluginMessageHandler(this, 25))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.getChannelCoverPath",
            DeviceAccessPluginCodec.codec).setMessageHandler(PluginMessageHandler(this, 26))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.modifyChannelName",
            DeviceAccessPluginCodec.codec).setMessageHandler(PluginMessageHandler(this, 27))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.setDeviceNetConfig",
            DeviceAccessPluginCodec.codec).setMessageHandler(PluginMessageHandler(this, 28))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.queryDeviceNetConfig",
            DeviceAccessPluginCodec.codec).setMessageHandler(PluginMessageHandler(this, 29))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.queryPasswordSecurityConfig",
            DeviceAccessPluginCodec.codec).setMessageHandler(DeviceAccessMessageHandler(this, 0))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.modifyChannelIpPlanning",
            DeviceAccessPluginCodec.codec).setMessageHandler(DeviceAccessMessageHandler(this, 1))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.queryChannelsNetInfo",
            DeviceAccessPluginCodec.codec).setMessageHandler(DeviceAccessMessageHandler(this, 2))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.stopConnect",
            DeviceAccessPluginCodec.codec).setMessageHandler(DeviceAccessMessageHandler(this, 24))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.queryIlluminationConfig",
            DeviceAccessPluginCodec.codec).setMessageHandler(DeviceAccessMessageHandler(this, 4))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.setIlluminationConfig",
            DeviceAccessPluginCodec.codec).setMessageHandler(DeviceAccessMessageHandler(this, 5))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.modifyIntegrateUser",
            DeviceAccessPluginCodec.codec).setMessageHandler(DeviceAccessMessageHandler(this, 6))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.queryDiskStatus",
            DeviceAccessPluginCodec.codec).setMessageHandler(DeviceAccessMessageHandler(this, 7))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.getDeviceConnectResult",
            DeviceAccessPluginCodec.codec).setMessageHandler(DeviceAccessMessageHandler(this, 8))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.createFaceGroup",
            DeviceAccessPluginCodec.codec).setMessageHandler(DeviceAccessMessageHandler(this, 9))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.queryFaceGroup",
            DeviceAccessPluginCodec.codec).setMessageHandler(DeviceAccessMessageHandler(this, 10))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.addFaceInGroup",
            DeviceAccessPluginCodec.codec).setMessageHandler(DeviceAccessMessageHandler(this, 12))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.createPlateGroup",
            DeviceAccessPluginCodec.codec).setMessageHandler(DeviceAccessMessageHandler(this, 13))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.queryPlateGroup",
            DeviceAccessPluginCodec.codec).setMessageHandler(DeviceAccessMessageHandler(this, 15))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.addPlateInGroup",
            DeviceAccessPluginCodec.codec).setMessageHandler(DeviceAccessMessageHandler(this, 16))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.registerSubscribeType",
            DeviceAccessPluginCodec.codec).setMessageHandler(DeviceAccessMessageHandler(this, 20))
        BasicMessageChannel(binaryMessenger,
            "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.removeSubscribeType",
            DeviceAccessPluginCodec.codec).setMessageHandler(DeviceAccessMessageHandler(this, 21))
        // Built after the host channels on the same messenger. Code that sends to Dart through
        // messageApi only finds it non-null from this point on.
        messageApi = DeviceAccessFlutterApi(flutterPluginBinding.binaryMessenger)

        //初始化eventChannel
        EventChannel(flutterPluginBinding.binaryMessenger, "plugins.wys.deviceAccess/event_channel")
            .setStreamHandler(this)

        // 注册门铃对讲观察者，key 以 "_DoorbellVideoTalk" 结尾
        val doorbellObserver = NotifyObserver(this)
        val eventObservers = DeviceAccessFactory.notifyRegistry
        // The key is a fresh random GUID string, '_', the registry's keyTag and
        // "_DoorbellVideoTalk". With keyTag "T" and GUID "G", the key is "G_T_DoorbellVideoTalk",
        // which is the shape onDetachedFromEngine looks for when it removes the observer.
        val key = GUID.GetRandomGUID().GetGuidString() + '_' + eventObservers.keyTag + "_DoorbellVideoTalk"
        eventObservers.listenerMap[key] = doorbellObserver
        // The connect listener and the access config are both set on the shared manager. A second
        // attach replaces what an earlier attach put there.
        DeviceAccessFactory.manager.connectListener = DeviceConnectListener(this)
        // Subscription data of the devices reaches Dart through this plugin.
        DeviceAccessFactory.manager.accessConfig = SubscribeObserver(this)
    }

    /** Subscription data of a device (type, device id, JSON), for the types Dart registered. */
    fun handleSubscribeData(subType: Int, devId: String, result: String?) {
        // A null JSON payload is passed on as an empty string, so onSubscribeDataTask never
        // receives null for the data.
        onSubscribeDataTask(this, subType, devId, result ?: "")
    }

    /**
     * Dropping the sink stops this plugin from holding a listener Dart no longer reads. A later
     * onListen installs a new one.
     */
    override fun onCancel(arguments: Any?) {
        eventSink = null
    }

    /**
     * Only observers whose key, split on the registry tag, has "DoorbellVideoTalk" as its second
     * field are removed here.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // The registry's listener map is shared with every other registrant. Only keys built like
        // the one in onAttachedToEngine are touched.
        val observers = DeviceAccessFactory.notifyRegistry.listenerMap
        // The matching keys are first collected into a separate list by filter, so the removals
        // below do not run while the map's key set is being iterated. With keyTag "T", the key
        // "G_T_DoorbellVideoTalk" splits on "_T_" into ["G", "DoorbellVideoTalk"] and matches.
        val doorbellKeys = observers.keys.filter { key ->
            val parts = key.split("_${DeviceAccessFactory.notifyRegistry.keyTag}_")
            parts.size > 1 && parts[1] == "DoorbellVideoTalk"
        }
        for (key in doorbellKeys) {
            observers.remove(key)
        }
    }

    /**
     * Replaces any earlier sink. Only the latest listener receives events.
     */
    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        eventSink = events
    }

    /**
     * Sends a net-config query over the device access's command controller. The reply's code and
     * list are cast and passed, together with this plugin, to QueryDeviceNetConfigCallback.
     */
    override fun queryDeviceNetConfig(
        deviceId: String,
        callback: (Result<Any?>) -> Unit,
    ) {
        val deviceAccess = DeviceAccessFactory.createDeviceAccess(deviceId)
        // The raw code is cast to Int and the payload to a nullable DeviceIpInfo list. A payload
        // of another type makes the cast throw inside the reply lambda.
        val req = QueryNetConfigCmd { code, list -> QueryDeviceNetConfigCallback(this, callback)(code as Int, list as List<DeviceIpInfo>?) }
        deviceAccess.cmdController.sendCmd(deviceAccess.deviceId, req)
    }

    /**
     * Flattens one DeviceIpInfo into a map for the codec. LinkedHashMap keeps the keys in the
     * order they are put. Both the static and the DHCP address sets are included whatever isDhcp
     * says, so the reader picks the set by isDhcp.
     */
    fun toIpInfoMap(info: DeviceIpInfo): LinkedHashMap<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        map["isDhcp"] = info.isDhcp
        map["staticIpAddress"] = info.staticIpAddress
        map["staticIpMask"] = info.staticIpMask
        map["staticIpRoute"] = info.staticIpRoute
        map["dhcpIpAddress"] = info.dhcpIpAddress
        map["dhcpIpMask"] = info.dhcpIpMask
        map["dhcpIpRoute"] = info.dhcpIpRoute
        map["dnsServer1"] = info.dnsServer1
        map["dnsServer2"] = info.dnsServer2
        map["mac"] = info.mac
        map["ipGroupSwitch"] = info.ipGroupSwitch
        return map
    }

    /**
     * Applies a network setting to a device. The reply goes to StartupUtils.resumeWithMap with the
     * Dart callback.
     */
    override fun setDeviceNetConfig(
        deviceId: String,
        enableDhcp: Boolean,
        staticIpAddress: String,
        staticIpMask: String,
        staticIpRoute: String,
        dnsServer1: String,
        dnsServer2: String,
        nicType: Long,
        callback: (Result<Any?>) -> Unit,
    ) {
        // Only the DHCP switch, the static address, the mask, the route and the two DNS servers
        // are set. The dhcp* fields and mac keep the defaults of a new DeviceIpInfo.
        val info = DeviceIpInfo().also {
            it.isDhcp = enableDhcp
            it.staticIpAddress = staticIpAddress
            it.staticIpMask = staticIpMask
            it.staticIpRoute = staticIpRoute
            it.dnsServer1 = dnsServer1
            it.dnsServer2 = dnsServer2
        }
        // The Long from Dart is compared with each NicType constant's ordinal, its position in the
        // enum declaration. A value matching none of the three leaves info.nicType at its default,
        // with no error raised.
        when (nicType.toInt()) {
            NicType.NETWORK_1.ordinal -> info.nicType = NicType.NETWORK_1
            NicType.NETWORK_2.ordinal -> info.nicType = NicType.NETWORK_2
            NicType.NETWORK_FAULT_TOLERANCE.ordinal -> info.nicType =
                NicType.NETWORK_FAULT_TOLERANCE
        }
        val deviceAccess = DeviceAccessFactory.createDeviceAccess(deviceId)
        deviceAccess.setDeviceNetConfig(info) { result -> StartupUtils.resumeWithMap(result, callback) }
    }

    /**
     * Builds a "byVehicle" request from the shared map fields and sends it through the same
     * DeviceSearchApi call as the human search. Only the searchType and the reply callback class
     * differ.
     */
    override fun searchTargetIndexForVehicle(
        deviceId: String,
        reqMap: MutableMap<String, Any>,
        callback: (Result<Any?>) -> Unit,
    ) {
        // The channels, the time range, the time format, the attribute options and fromTextSearch
        // all come from reqMap; see generateSearchTargetIndexReq.
        val req = generateSearchTargetIndexReq("byVehicle", reqMap)
        DeviceSearchApi.getInstance().searchTargetIndexForHuman(deviceId, req) { code, result ->
            SearchTargetIndexForVehicleCallback(callback)(code as Int, result as List<SearchTargetIndexResult>?)
        }
    }

    /**
     * Human-body search through the shared request builder with searchType "byHumanBody". Results
     * are cast to a SearchTargetIndexResult list before reaching the callback.
     */
    override fun searchTargetIndexForHuman(
        deviceId: String,
        reqMap: MutableMap<String, Any>,
        callback: (Result<Any?>) -> Unit,
    ) {
        val req = generateSearchTargetIndexReq("byHumanBody", reqMap)
        DeviceSearchApi.getInstance().searchTargetIndexForHuman(deviceId, req) { code, result ->
            SearchTargetIndexForHumanCallback(callback)(code as Int, result as List<SearchTargetIndexResult>?)
        }
    }

    /**
     * Plate search. The plate number is carried in the request's licencePlate and can be pulled
     * out of the attribute options.
     */
    override fun searchTargetIndexForPlate(
        deviceId: String,
        reqMap: MutableMap<String, Any>,
        callback: (Result<Any?>) -> Unit,
    ) {
        val req = generateSearchTargetIndexReq("byPlate", reqMap)
        // licencePlate is first set from reqMap's "plate" entry. It is set again below from the
        // attribute options, and that later value is the one sent.
        val plate = (reqMap["plate"] as? String)
        req.licencePlate = plate
        // Looks for the first attribute option whose attrType is "plate". Its attrValues list
        // holds the plate text, and the first element is taken.
        val plateValue = req.attrOptionTypes?.firstOrNull { item ->
            item?.get("attrType") == "plate"
        }
        val array = plateValue?.get("attrValues") as? List<*>
        val plateAttrValue = array?.firstOrNull() as String?
        if (plateAttrValue?.isNotEmpty() == true) {
            // 车牌号已单独传入，不再保留 attrType 为 plate 的条件
            (req.attrOptionTypes as? ArrayList<*>)?.remove(plateValue)
        }
        // licencePlate ends up as that first attribute value. When no "plate" option exists, this
        // assignment sets licencePlate to null even if reqMap had a "plate" string.
        req.licencePlate = plateAttrValue

        DeviceSearchApi.getInstance().searchTargetIndexForHuman(deviceId, req) { code, result ->
            SearchTargetIndexForPlateCallback(callback)(code as Int, result as List<SearchTargetIndexResult>?)
        }
    }

    /**
     * Non-motorized vehicle search with searchType "byNonMotorizedVehicle". It follows the same
     * path as the other typed searches.
     */
    override fun searchTargetIndexForNonMotorizedVehicle(
        deviceId: String,
        reqMap: MutableMap<String, Any>,
        callback: (Result<Any?>) -> Unit,
    ) {
        val req = generateSearchTargetIndexReq("byNonMotorizedVehicle", reqMap)
        DeviceSearchApi.getInstance().searchTargetIndexForHuman(deviceId, req) { code, result ->
            SearchTargetIndexForNonMotorizedVehicleCallback(callback)(code as Int, result as List<SearchTargetIndexResult>?)
        }
    }

    /**
     * Asks a device for an auth code. It streams through an AuthCodeTask whose observer wraps
     * GetAuthCodeCallback, so the result reaches Dart through that observer.
     */
    override fun getAuthCode(
        deviceId: String,
        authIndex: Long,
        callback: (Result<Any?>) -> Unit,
    ) {
        val deviceAccess = DeviceAccessFactory.createDeviceAccess(deviceId)
        // authIndex arrives from Dart as a Long and is narrowed to Int. Values above Int range
        // keep only their low 32 bits.
        val index = authIndex.toInt()
        val observer = AuthCodeObserver(index, GetAuthCodeCallback(callback))
        val manager = DeviceAccessFactory.manager
        val devId = deviceAccess.deviceId
        // The task is filled with the device id from the access object, a task id of 0, the index
        // and the observer before it is added to the device task manager.
        val task = AuthCodeTask()
        task.dwTaskId = 0
        task.devId = devId
        task.authIndex = index
        task.deviceStreamTaskObserver = observer
        val taskId = manager.deviceTaskManager.addTask(task)
        DeviceAccessFactory.manager.removeTask(taskId)
    }

    /**
     * Replies with the connection outcome for a device. If the device is already connected, the
     * answer is immediate; otherwise it waits for a connect attempt.
     */
    override fun getDeviceConnectResult(
        deviceId: String,
        callback: (Result<Any?>) -> Unit,
    ) {
        // The device error code is an Int; the callback widens it to Long for the reply.
        val onConnectResult = GetDeviceConnectResultCallback(callback)
        // The connect manager is shared through DeviceAccessFactory.manager, so its state reflects
        // every caller.
        val connectionManager = DeviceAccessFactory.manager.connectManager
        // 已连接则直接回调成功，否则等待连接结果
        if (connectionManager.getConnectInfo(deviceId).status == ConnectStatus.CONNECTED) {
            // An already-connected device is answered at once with the success code, without
            // starting a new connection.
            onConnectResult(DeviceErrorCode.ERRCODE_SUCCESS_200.code)
        } else {
            // The callback is stored under the device id before checkAndConnect runs, so the
            // stored callback is in place when the connection result is delivered. The result is
            // cast to Int there.
            connectionManager.callbackMap[deviceId] = ResultCallback { onConnectResult(it as Int) }
            connectionManager.checkAndConnect(deviceId, null)
        }
    }

    /**
     * Fixed-window face-picture search over the given channels. The time range is computed here,
     * not taken from Dart.
     */
    override fun requestHumanFace(
        deviceId: String,
        deviceTimeFormat: Long,
        channels: List<Number>,
        callback: (Result<Any?>) -> Unit,
    ) {
        // 查询时间范围：前30天至后1天（UTC）
        val endTime = DeviceTimeUtil.createFormat().apply {
            // The end is the start of the current day plus 86,400,000 ms (one day), formatted in
            // UTC by the device time format.
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(Date(DeviceTimeUtil.dayStartMillis(Date()) + 86400000L))
        // The start is the same day start minus 2,592,000,000 ms, which is 30 × 86,400,000,
        // formatted in UTC.
        val startTime = DeviceTimeUtil.createFormat().apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(Date(DeviceTimeUtil.dayStartMillis(Date()) - 2592000000L))
        val req = SearchTargetIndexReq()
        req.searchType = "byHumanFacePic"
        // Each channel Number is turned to Long and then to Int, so fractional values are
        // truncated and values beyond Int range wrap.
        req.chls = channels.map { it.toLong().toInt() }.toMutableList()
        req.startTime = startTime
        req.endTime = endTime
        req.deviceTimeFormat = deviceTimeFormat.toInt()

        DeviceSearchApi.getInstance().searchTargetIndexForHuman(deviceId, req) { code, result -> RequestHumanFaceCallback(callback)(code, result) }
    }

    /**
     * 通过查询Key(startTime, endTime, deviceTimeFormat, values)按事件列表查询目标索引对象
     *
     * @param deviceId 设备唯一ID
     * @param targetID 目标ID
     * @param targetType 目标类型
     * @param reqMap 相关请求属性
     * @param callback 查询结果回调
     */
    override fun searchTargetIndexByEventList(
        deviceId: String,
        targetID: String,
        targetType: String,
        reqMap: MutableMap<String, Any>,
        callback: (Result<Any?>) -> Unit,
    ) {
        // The event-list search adds the target type and id to the shared request fields before
        // sending.
        val req = generateSearchTargetIndexReq("byEventList", reqMap)
        req.targetType = targetType
        req.targetID = targetID

        DeviceSearchApi.getInstance().searchTargetIndexForHuman(
            deviceId,
            req) { code, result -> SearchTargetIndexByEventListCallback(callback)(code as Int, result as List<SearchTargetIndexResult>?) }
    }

    /**
     * 通过查询Key(startTime, endTime, deviceTimeFormat, values)及特征数据查询目标索引对象
     *
     * @param deviceId 设备唯一ID
     * @param channels 通道
     * @param featureData 特征数据
     * @param baseTargetType 特征目标类型
     * @param reqMap 相关请求属性
     * @param callback 查询结果回调
     */
    override fun searchTargetIndexByFeature(
        deviceId: String,
        channels: List<Any?>,
        featureData: String,
        baseTargetType: String,
        reqMap: MutableMap<String, Any>,
        callback: (Result<Any?>) -> Unit,
    ) {
        // reqMap is copied, so adding "channels" does not change the map Dart passed in. The
        // shared builder reads the channels from this copy.
        val reqMapWithChannels = reqMap.toMutableMap()
        reqMapWithChannels["channels"] = channels
        val req = generateSearchTargetIndexReq("byFeature", reqMapWithChannels);
        // Similarity defaults to 75 when "similarity" is absent or is not an Int. A Dart value too
        // large for 32 bits arrives as a Long and also falls back to 75.
        val feaSimilarity = reqMapWithChannels["similarity"] as? Int ?: 75;
        req.feaSimilarity = feaSimilarity
        req.featureTargetType = baseTargetType
        // A single feature entry is sent, built from 1 and the feature data string.
        req.featureInfos = arrayListOf(FeatureInfoReq(1, featureData))

        DeviceSearchApi.getInstance().searchTargetIndexForFeature(
            "searchTargetIndexForFeature",
            deviceId,
            req) { code, result -> SearchTargetIndexByFeatureCallback(callback)(code as Int, result as List<SearchTargetIndexResult>?) }
    }

    /**
     * A two-step search. The device's search options for searchId are fetched first, and
     * SearchTargetIndexForPicCallback gets this plugin, the ids, reqMap and the Dart callback to
     * act on them.
     */
    override fun searchTargetIndexForPic(
        deviceId: String, searchId: String,
        reqMap: MutableMap<String, Any>,
        callback: (Result<Any?>) -> Unit,
    ) {
        // 先获取查询选项，再检索目标索引
        DeviceSearchApi.getInstance().querySearchOptions(deviceId, searchId) { code, options ->
            @Suppress("UNCHECKED_CAST")
            SearchTargetIndexForPicCallback(this, deviceId, searchId, reqMap as Map<Any, Any>, callback)(code as Int, options as AttrType?)
        }
    }

    /** The pictures of a search by picture sized to the device's limits, then the search. */
    fun handleSearchTargetIndexForPic(searchType: String, searchInfo: Map<Any, Any>, deviceId: String, picWidthMin: Int,
                                      picWidthMax: Int, picHeightMin: Int, picHeightMax: Int, picDataMaxSize: Long,
                                      callback: (Result<Any?>) -> Unit) =
        SearchTargetIndexForPicTask(this, searchType, searchInfo.mapKeys { it.key.toString() }, deviceId, picWidthMin,
            picWidthMax, picHeightMin, picHeightMax, picDataMaxSize, callback).run()

    /**
     * Body-picture counterpart of requestHumanFace. It uses the same UTC window and channel
     * conversion, with searchType "byHumanBodyPic".
     */
    override fun requestHumanBody(
        deviceId: String,
        deviceTimeFormat: Long,
        channels: List<Number>,
        callback: (Result<Any?>) -> Unit,
    ) {
        // 查询时间范围：前30天至后1天（UTC）
        val endTime = DeviceTimeUtil.createFormat().apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(Date(DeviceTimeUtil.dayStartMillis(Date()) + 86400000L))
        val startTime = DeviceTimeUtil.createFormat().apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(Date(DeviceTimeUtil.dayStartMillis(Date()) - 2592000000L))
        val req = SearchTargetIndexReq()
        req.searchType = "byHumanBodyPic"
        req.chls = channels.map { it.toLong().toInt() }.toMutableList()
        req.startTime = startTime
        req.endTime = endTime
        req.deviceTimeFormat = deviceTimeFormat.toInt()

        DeviceSearchApi.getInstance().searchTargetIndexForHuman(deviceId, req) { code, result -> RequestHumanBodyCallback(callback)(code, result) }
    }

    /**
     * Fetches the original snapshot image of a smart target. rootToken, the time format and
     * objectID are narrowed from Long to Int before the call.
     */
    override fun requestSmartTargetSnapOriginImage(
        deviceId: String,
        rootToken: Long,
        objectTypeStr: String,
        objectID: Long,
        iDeviceTimeFormat: Long,
        callback: (Result<Any?>) -> Unit,
    ) {
        val type = SmartSnapImageType.ORIGIN
        DeviceSearchApi.getInstance().fetchSmartSnapImage(
            deviceId,
            rootToken.toInt(),
            iDeviceTimeFormat.toInt(),
            objectTypeStr,
            type,
            objectID.toInt(), RequestSmartTargetSnapOriginImageCallback(callback))
    }

    /**
     * Same fetch as the origin image, with SmartSnapImageType.TARGET, so the device returns the
     * target image instead.
     */
    override fun requestSmartTargetSnapTargetImage(
        deviceId: String,
        rootToken: Long,
        objectTypeStr: String,
        objectID: Long,
        iDeviceTimeFormat: Long,
        callback: (Result<Any?>) -> Unit,
    ) {
        val type = SmartSnapImageType.TARGET
        DeviceSearchApi.getInstance()
            .fetchSmartSnapImage(
                deviceId,
                rootToken.toInt(),
                iDeviceTimeFormat.toInt(),
                objectTypeStr,
                type,
                objectID.toInt(), RequestSmartTargetSnapTargetImageCallback(callback)
            )
    }

    /**
     * The face image result is cast to Result<Any?> before being passed to the Dart callback.
     */
    override fun requestPersonalFaceImage(
        deviceId: String,
        rootToken: Long,
        callback: (Result<Any?>) -> Unit,
    ) {
        DeviceSearchApi.getInstance().getPersonalFaceInfo(rootToken.toInt(),
            deviceId, RequestPersonalFaceImageCallback { @Suppress("UNCHECKED_CAST") callback(it as Result<Any?>) })
    }

    /**
     * rootToken is passed to the device as an Int. RequestPersonalInfoCallback also receives the
     * original Long.
     */
    override fun requestPersonalInfo(
        deviceId: String,
        rootToken: Long,
        callback: (Result<Any?>) -> Unit,
    ) {
        DeviceSearchApi.getInstance().fetchPersonalInfo(rootToken.toInt(),
            deviceId) { code, personalInfo -> RequestPersonalInfoCallback(rootToken, callback)(code, personalInfo) }
    }

    /**
     * Builds DetectTargetData from a loosely typed map: a rectangle, the scale size and feature
     * points. Every missing or wrongly typed number becomes 0.
     */
    override fun extractTargetImageFeature(
        deviceId: String,
        searchId: String,
        reqMap: MutableMap<String, Any>,
        callback: (Result<Any?>) -> Unit,
    ) {
        // The scale values are read as any Number, so both Int and Long from the codec are
        // accepted.
        val width = (reqMap["scaleWidth"] as? Number)?.toInt() ?: 0
        val height = (reqMap["scaleHeight"] as? Number)?.toInt() ?: 0
        // The rectangle and point maps are cast to HashMap. A missing or differently typed map
        // becomes an empty one, and its coordinates become 0.
        val imageRect = reqMap["imageRect"] as? HashMap<String, Any> ?: hashMapOf()

        val leftTopMap = imageRect["leftTop"] as? HashMap<String, Any> ?: hashMapOf()
        // The second corner is read from "rightBottom".
        val rightTopMap = imageRect["rightBottom"] as? HashMap<String, Any> ?: hashMapOf()
        val rectData = RectDataRes(PointDataRes((leftTopMap["x"] as? Number)?.toInt() ?: 0,
            (leftTopMap["y"] as? Number)?.toInt() ?: 0),
            PointDataRes((rightTopMap["x"] as? Number)?.toInt() ?: 0,
                (rightTopMap["y"] as? Number)?.toInt() ?: 0))

        val featurePointInfosList = arrayListOf<FeaturePointInfo>()
        (reqMap["featurePointInfos"] as? List<*>)?.forEach {
            // An entry that is not a HashMap still adds a point at (0, 0), so the list keeps one
            // point per input entry.
            val pointMap = it as? HashMap<*, *>
            val point = PointDataRes(((pointMap?.get("x") as? Number)?.toInt() ?: 0),
                ((pointMap?.get("y") as? Number)?.toInt() ?: 0))
            featurePointInfosList.add(FeaturePointInfo(point = point))
        }

        // A missing targetType is sent as an empty string.
        val data = DetectTargetData((reqMap["targetType"] as? String ?: ""),
            rectData,
            width,
            height,
            featurePointInfosList)
        DeviceSearchApi.getInstance().extractTargetImageFeature(deviceId,
            searchId,
            data) { code, feature -> ExtractTargetImageFeatureCallback(callback)(code as Int, feature as String?) }
    }

    /**
     * Shared builder for the map-based searches. It reads "channels", "deviceTimeFormat",
     * "startTime", "endTime", "values" and "fromTextSearch" and fills a fresh
     * SearchTargetIndexReq.
     */
    fun generateSearchTargetIndexReq(
        searchType: String,
        reqMap: MutableMap<String, Any>,
    ): SearchTargetIndexReq {
        val req = SearchTargetIndexReq()
        req.searchType = searchType
        // Each channel is parsed from its toString, so 3, 3L and "3" all give 3. A non-numeric
        // entry throws NumberFormatException. A missing list gives an empty channel list.
        req.chls = (reqMap["channels"] as? List<*>)?.map { it.toString().toInt() }?.toMutableList() ?: arrayListOf()

        // A missing or non-Int time format counts as 0, which selects the UTC formatting below.
        val deviceTimeFormat = reqMap["deviceTimeFormat"] as? Int ?: 0
        req.deviceTimeFormat = deviceTimeFormat

        // Times are seconds since the epoch, read only as Int. A Long from the codec fails the
        // cast and leaves the time as an empty string.
        val startTime = reqMap["startTime"] as? Int
        val formatStartTime = if (startTime != null) {
            if (req.deviceTimeFormat == 0) {
                //传给设备的时间为UTC时间
                DeviceTimeUtil.createFormat().apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }.format(Date(startTime * 1000L))
            } else {
                // Multiplying by 1000L widens to Long before the product is formed. For example,
                // 1,700,000,000 s becomes 1,700,000,000,000 ms with no Int overflow.
                DeviceTimeUtil.formatMillis(startTime * 1000L)
            }
        } else {
            null
        }
        // With no start time, the request carries an empty string, not null.
        req.startTime = formatStartTime ?: ""

        val endTime = reqMap["endTime"] as? Int
        val formatEndTime = if (endTime != null) {
            if (req.deviceTimeFormat == 0) {
                DeviceTimeUtil.createFormat().apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }.format(Date(endTime * 1000L))
            } else {
                DeviceTimeUtil.formatMillis(endTime * 1000L)
            }
        } else {
            null
        }
        req.endTime = formatEndTime ?: ""
        // "values" is converted with toAttrOptionTypes. When it is absent, attrOptionTypes stays
        // null, and the plate search copes with that through safe calls.
        req.attrOptionTypes =
            (reqMap["values"] as? MutableList<MutableMap<String, Any?>>)?.toAttrOptionTypes()
        // fromTextSearch is false unless Dart sends a Boolean true.
        req.fromTextSearch = reqMap["fromTextSearch"] as? Boolean ?: false
        return req
    }

    /**
     * Adds IPC channels described by Dart maps, using a local access for the device.
     */
    override fun addIPCChl(
        deviceId: String,
        reqMap: MutableList<Map<String, Any>>,
        callback: (Result<Any?>) -> Unit,
    ) {
        // An empty list is answered with 0L at once, and nothing is sent to the device.
        if (reqMap.isEmpty()) {
            StartupUtils.resumeWithMap(0L, callback)
            return
        }
        val chlList = arrayListOf<AddChannelEntity>()
        // Empty maps are skipped. If every entry is empty, the task is still sent with an empty
        // channel list.
        reqMap.forEach {
            if (it.isNotEmpty()) {
                val item = AddChannelEntity().fromJson(it as Map<Any, Any>)
                chlList.add(item)
            }
        }
        // The local access supplies both the device id and the controller that sends the task.
        val localAccess = DeviceAccessFactory.createLocalAccess(deviceId)
        val req = AddIpcChannelsTask(chlList) { result -> StartupUtils.resumeWithMap(result, callback) }
        localAccess.cmdController.sendCmd(localAccess.deviceId, req)
    }

    /**
     * The basic info reply is cast to DeviceConfigInfo before QueryDeviceBasicInfoCallback sees
     * it.
     */
    override fun queryDeviceBasicInfo(
        deviceId: String,
        callback: (Result<Any?>) -> Unit,
    ) {
        DeviceAccessFactory.createDeviceAccess(deviceId).queryDeviceInfo { code, info -> QueryDeviceBasicInfoCallback(callback)(code, info as DeviceConfigInfo?) }
    }

    /**
     * SD card info is queried through a local access. The code and info pass unchanged to
     * QuerySDCardInfoCallback.
     */
    override fun querySDCardInfo(
        deviceId: String,
        callback: (Result<Any?>) -> Unit,
    ) {
        val localAccess = DeviceAccessFactory.createLocalAccess(deviceId)
        val req = QuerySdCardInfoTask { code, info -> QuerySDCardInfoCallback(callback)(code, info) }
        localAccess.cmdController.sendCmd(localAccess.deviceId, req)
    }

    /**
     * Formats a storage partition. The extra args list is cast to a list of strings for the task,
     * and an element of another type fails only when it is read as a String.
     */
    override fun formatSDCard(
        deviceId: String,
        password: String,
        partitionName: String,
        args: List<Any?>,
        callback: (Result<Any?>) -> Unit,
    ) {
        val localAccess = DeviceAccessFactory.createLocalAccess(deviceId)
        // The task's single result goes to FormatSdCardCallback.
        val req = FormatSdCardTask(password, partitionName, args as List<String>) { result -> FormatSdCardCallback(callback)(result) }
        localAccess.cmdController.sendCmd(localAccess.deviceId, req)
    }

    /**
     * Reads a channel's image config with ConfigFileTask and casts the reply to ImageConfig for
     * QueryImageConfigHandler.
     */
    override fun queryImageConfig(
        deviceId: String,
        channelId: Long,
        callback: (Result<Any?>) -> Unit,
    ) {
        val deviceAccess = DeviceAccessFactory.createDeviceAccess(deviceId)
        val req = ConfigFileTask(channelId.toInt()) { code, config -> QueryImageConfigHandler(callback)(code as Int, config as ImageConfig?) }
        deviceAccess.cmdController.sendCmd(deviceAccess.deviceId, req)
    }

    /**
     * Uses the same ConfigFileTask query as queryImageConfig. Only the handler differs, and it
     * also gets the channel id.
     */
    override fun queryIlluminationConfig(
        deviceId: String,
        channelId: Long,
        callback: (Result<Any?>) -> Unit,
    ) {
        val deviceAccess = DeviceAccessFactory.createDeviceAccess(deviceId)
        val req = ConfigFileTask(channelId.toInt()) { code, config -> QueryIlluminationConfigHandler(channelId, callback)(code as Int, config as ImageConfig?) }
        deviceAccess.cmdController.sendCmd(deviceAccess.deviceId, req)
    }

    /**
     * Writes picture settings to one channel through ImageConfigTask.
     */
    override fun setImageConfig(
        channelId: Long,
        deviceId: String,
        reqMap: Map<String, Any>,
        callback: (Result<Any?>) -> Unit,
    ) {
        val imageConfig = ImageConfig.Factory()
        val cfgFile = reqMap["cfgFile"] as? String
        val bright = reqMap["bright"] as? Int
        val contrast = reqMap["contrast"] as? Int
        val hue = reqMap["hue"] as? Int
        val saturation = reqMap["saturation"] as? Int

        // An unknown or missing cfgFile falls back to ConfigFileType.Normal.
        imageConfig.cfgFile = ConfigFileType.fromValue(cfgFile) ?: ConfigFileType.Normal
        // Each value is read as an Int, and a missing one is passed to nodeValue as null.
        imageConfig.bright.nodeValue(bright)
        imageConfig.contrast.nodeValue(contrast)
        imageConfig.hue.nodeValue(hue)
        imageConfig.saturation.nodeValue(saturation)

        val deviceAccess = DeviceAccessFactory.createDeviceAccess(deviceId)
        val req = ImageConfigTask(channelId.toInt(),
            imageConfig) { result -> StartupUtils.resumeWithMap(result, callback) }
        deviceAccess.cmdController.sendCmd(deviceAccess.deviceId, req)
    }

    /**
     * Writes illumination settings through the same ImageConfigTask as setImageConfig. Every value
     * arrives from Dart as a string.
     */
    override fun setIlluminationConfig(
        channelId: Long,
        deviceId: String,
        reqMap: Map<String, Any>,
        callback: (Result<Any?>) -> Unit,
    ) {
        val imageConfig = ImageConfig.Factory()
        val illuminationMode = reqMap["illuminationMode"] as? String
        val wlMode = reqMap["wlMode"] as? String
        val wlStrength = reqMap["wlStrength"] as? String
        val wlOnTime = reqMap["wlOnTime"] as? String
        val wlOffTime = reqMap["wlOffTime"] as? String
        val irMode = reqMap["irMode"] as? String
        val smartIr = reqMap["smartIr"] as? String
        val smartIrLevel = reqMap["smartIrLevel"] as? String

        imageConfig.illuminationMode = IlluminationMode.fromValue(illuminationMode)
        val whiteLightConfig = WhiteLightImgConfig()
        whiteLightConfig.mode = WhiteLightMode.fromValue(wlMode)
        // Strength and smart IR level are parsed with toInt. A non-numeric string such as "high"
        // throws NumberFormatException before anything is sent.
        whiteLightConfig.whitelightStrength = wlStrength?.toInt()
        whiteLightConfig.whitelightOnTime = wlOnTime
        whiteLightConfig.whitelightOffTime = wlOffTime
        imageConfig.whiteLightImgConfig = whiteLightConfig
        // A missing irMode leaves infraredMode at the factory's value.
        if (irMode != null) {
            imageConfig.infraredMode = InfraredMode.fromValue(irMode)
        }
        val smartIRConfig = SmartIRImgConfig()
        // Only the text "true", in any letter case, switches smart IR on. Any other non-null text
        // switches it off, and null leaves the default.
        if (smartIr != null) {
            smartIRConfig.switch = smartIr.equals("true", ignoreCase = true)
        }
        smartIRConfig.level = smartIrLevel?.toInt()
        imageConfig.smartIRImgConfig = smartIRConfig

        val deviceAccess = DeviceAccessFactory.createDeviceAccess(deviceId)
        val req = ImageConfigTask(channelId.toInt(),
            imageConfig) { result -> StartupUtils.resumeWithMap(result, callback) }
        deviceAccess.cmdController.sendCmd(deviceAccess.deviceId, req)
    }

    /**
     * Reads a channel's OSD settings. The code and config pass unchanged to
     * QueryOsdConfigCallback.
     */
    override fun queryOsdConfig(
        deviceId: String,
        channelId: Long,
        callback: (Result<Any?>) -> Unit,
    ) {
        val deviceAccess = DeviceAccessFactory.createDeviceAccess(deviceId)
        val req = OsdQueryTask(channelId.toInt()) { code, config -> QueryOsdConfigCallback(callback)(code, config) }
        deviceAccess.cmdController.sendCmd(deviceAccess.deviceId, req)
    }

    /**
     * Builds the time and channel-name OSD items from the map and sends them with OsdConfigTask.
     */
    override fun setOsdConfig(
        channelId: Long,
        deviceId: String,
        reqMap: Map<String, Any>,
        callback: (Result<Any?>) -> Unit,
    ) {
        val osdConfig = OSDConfig.Factory()
        val showTime = reqMap["showTime"] as? Boolean
        // The positions are read from nested HashMaps as Ints. A missing map or coordinate gives
        // null for nodeValue.
        val timePositionX = (reqMap["timePosition"] as? HashMap<String, Any>)?.get("x") as? Int
        val timePositionY = (reqMap["timePosition"] as? HashMap<String, Any>)?.get("y") as? Int
        val dateFormat = (reqMap["dateFormat"] as? String)

        val showChannelName = reqMap["showChannelName"] as? Boolean
        val channelName = reqMap["channelName"] as? String
        val channelNamePositionX =
            (reqMap["channelNamePosition"] as? HashMap<String, Any>)?.get("x") as? Int
        val channelNamePositionY =
            (reqMap["channelNamePosition"] as? HashMap<String, Any>)?.get("y") as? Int
        val channelNameMaxLength = reqMap["channelNameMaxLength"] as? Int

        val timeItem = OSDConfigTimeItem()
        // A missing or unknown dateFormat becomes DateFormat.Year_Month_Day.
        timeItem.dateFormat.nodeValue(DateFormat.fromValue(dateFormat ?: "")
            ?: DateFormat.Year_Month_Day)
        timeItem.switch.nodeValue(showTime)
        timeItem.X.nodeValue(timePositionX)
        timeItem.Y.nodeValue(timePositionY)
        osdConfig.osdConfigTimeItem = timeItem

        val chlNameItem = OSDConfigChlNameItem()
        chlNameItem.name.nodeValue(channelName)
        // The max length is sent as text. When it is missing, toString on the null Int yields
        // "null".
        chlNameItem.name.maxLen(channelNameMaxLength.toString())
        chlNameItem.switch.nodeValue(showChannelName)
        chlNameItem.X.nodeValue(channelNamePositionX)
        chlNameItem.Y.nodeValue(channelNamePositionY)
        osdConfig.osdConfigChlNameItem = chlNameItem

        val deviceAccess = DeviceAccessFactory.createDeviceAccess(deviceId)
        val req = OsdConfigTask(
            channelId.toInt(),
            osdConfig) { result -> StartupUtils.resumeWithMap(result, callback) }
        deviceAccess.cmdController.sendCmd(deviceAccess.deviceId, req)
    }

    /**
     * Stream type and channel id are narrowed to Int. The configs pass unchanged to
     * QueryVideoConfigCallback.
     */
    override fun queryVideoConfig(
        deviceId: String,
        streamType: Long,
        channelId: Long,
        callback: (Result<Any?>) -> Unit,
    ) {
        DeviceAccessFactory.createDeviceAccess(deviceId)
            .queryVideoConfig(streamType.toInt(), channelId.toInt()) { code, configs -> QueryVideoConfigCallback(callback)(code, configs) }
    }

    /**
     * Copies the stream settings and their selection lists from the map into a FlutterStreamConfig
     * and applies it to the listed stream configs.
     */
    override fun setVideoConfig(
        deviceId: String,
        streamCfgs: List<Number>,
        reqMap: Map<String, Any>,
        callback: (Result<Any?>) -> Unit,
    ) {
        val flutterStreamConfig = FlutterStreamConfig(1)
        // Defaults are 1 for streamType, 0 for the numbers and empty text or lists otherwise. A
        // value of the wrong type takes the default instead of failing.
        flutterStreamConfig.streamType = reqMap["streamType"] as? Int ?: 1
        flutterStreamConfig.resolution = reqMap["resolution"] as? String ?: ""
        flutterStreamConfig.bitRateType = reqMap["bitRateType"] as? String ?: ""
        flutterStreamConfig.frameRate = reqMap["frameRate"] as? Int ?: 0
        flutterStreamConfig.maxBitRate = reqMap["maxBitRate"] as? Int ?: 0
        flutterStreamConfig.encodeType = reqMap["encodeType"] as? String ?: ""
        // The list and map casts are unchecked. Elements of another type fail only when a later
        // reader uses them.
        flutterStreamConfig.resolutionSelections =
            reqMap["resolutionSelections"] as? List<String> ?: arrayListOf()
        flutterStreamConfig.bitRateTypeSelections =
            reqMap["bitRateTypeSelections"] as? List<String> ?: arrayListOf()
        flutterStreamConfig.encodeTypeSelections =
            reqMap["encodeTypeSelections"] as? List<String> ?: arrayListOf()
        flutterStreamConfig.maxBitRateSelections =
            reqMap["maxBitRateSelections"] as? List<Int> ?: arrayListOf()
        flutterStreamConfig.resolutionFrameRateMap =
            reqMap["resolutionFrameRateMap"] as? Map<String, Int> ?: emptyMap()
        // Each stream config number is narrowed to Int.
        DeviceAccessFactory.createDeviceAccess(deviceId)
            .setVideoConfig(streamCfgs.map { it.toInt() }, flutterStreamConfig) { result -> StartupUtils.resumeWithMap(result, callback) }
    }

    /**
     * The online channel list passes unchanged to QueryOnlineChannelsHandler.
     */
    override fun queryOnlineChannels(
        deviceId: String,
        callback: (Result<Any?>) -> Unit,
    ) {
        DeviceAccessFactory.createDeviceAccess(deviceId).queryChannelOnLineInfos { code, channels -> QueryOnlineChannelsHandler(callback)(code, channels) }
    }

    /**
     * Asks the cover cache for a channel's cover path, with false as the third argument. The path
     * is cast to String before the callback.
     */
    override fun getChannelCoverPath(
        deviceId: String,
        channelId: Long,
        callback: (Result<Any?>) -> Unit,
    ) {
        CoverCacherImpl.instance.coverFetch(deviceId,
            channelId.toInt(),
            false) { path -> GetChannelCoverPathCallback(callback)(path as String) }
    }

    /**
     * Renames a channel identified by rootToken, narrowed to Int, through RenameChannelCmd.
     */
    override fun modifyChannelName(
        rootToken: Long,
        deviceId: String,
        channelName: String,
        callback: (Result<Any?>) -> Unit,
    ) {
        val deviceAccess = DeviceAccessFactory.createDeviceAccess(deviceId)
        val req = RenameChannelCmd(rootToken.toInt(), channelName) { result ->
            StartupUtils.resumeWithMap(result, callback)
        }
        deviceAccess.cmdController.sendCmd(deviceAccess.deviceId, req)
    }

    /**
     * Sends the IP planning switch with ChannelIpPlanningCmd.
     */
    override fun modifyChannelIpPlanning(
        deviceId: String,
        enable: Boolean,
        callback: (Result<Any?>) -> Unit,
    ) {
        val deviceAccess = DeviceAccessFactory.createDeviceAccess(deviceId)
        val req = ChannelIpPlanningCmd(enable) { result -> StartupUtils.resumeWithMap(result, callback) }
        deviceAccess.cmdController.sendCmd(deviceAccess.deviceId, req)
    }

    /**
     * GetDeviceListCmd returns the channels' network info. The code is cast to Int and the list to
     * ChannelNetInfo.
     */
    override fun queryChannelsNetInfo(
        deviceId: String,
        callback: (Result<Any?>) -> Unit,
    ) {
        val deviceAccess = DeviceAccessFactory.createDeviceAccess(deviceId)
        val req = GetDeviceListCmd { code, info -> QueryChannelsNetInfoCallback(callback)(code as Int, info as List<ChannelNetInfo>?) }
        deviceAccess.cmdController.sendCmd(deviceAccess.deviceId, req)
    }

    /**
     * The password-security config passes unchanged to QueryPasswordSecurityConfigCallback.
     */
    override fun queryPasswordSecurityConfig(
        deviceId: String,
        callback: (Result<Any?>) -> Unit,
    ) {
        val deviceAccess = DeviceAccessFactory.createDeviceAccess(deviceId)
        val req = QueryPasswordSecurityCmd { code, config -> QueryPasswordSecurityConfigCallback(callback)(code, config) }
        deviceAccess.cmdController.sendCmd(deviceAccess.deviceId, req)
    }

    /**
     * Restarts the device through a local access. The credentials go into RestartDeviceTask.
     */
    override fun restartDevice(
        deviceId: String,
        username: String,
        password: String,
        callback: (Result<Any?>) -> Unit,
    ) {
        val localAccess = DeviceAccessFactory.createLocalAccess(deviceId)
        var req = RestartDeviceTask(username, password) { result -> StartupUtils.resumeWithMap(result, callback) }
        localAccess.cmdController.sendCmd(localAccess.deviceId, req)
    }

    /**
     * Reset is called on the local access directly, not as a command object.
     */
    override fun resetDevice(
        deviceId: String,
        username: String,
        password: String,
        callback: (Result<Any?>) -> Unit,
    ) {
        DeviceAccessFactory.createLocalAccess(deviceId)
            .resetDevice(username, password) { result -> StartupUtils.resumeWithMap(result, callback) }
    }

    /**
     * The disk list reply is cast to SdCardInfo entries for QueryDiskStatusHandler.
     */
    override fun queryDiskStatus(
        deviceId: String,
        callback: (Result<Any?>) -> Unit,
    ) {
        val localAccess = DeviceAccessFactory.createLocalAccess(deviceId)
        val req = GetDiskStatusTask { code, status -> QueryDiskStatusHandler(callback)(code, status as List<SdCardInfo>?) }
        localAccess.cmdController.sendCmd(localAccess.deviceId, req)
    }

    /**
     * Toggles the cloud service setting through a local access and replies with the task's result.
     */
    override fun setDeviceCloudServiceCfg(
        deviceId: String,
        enable: Boolean,
        callback: (Result<Any?>) -> Unit,
    ) {
        val localAccess = DeviceAccessFactory.createLocalAccess(deviceId)
        val req = CloudServiceCfgTask(enable) { result -> StartupUtils.resumeWithMap(result, callback) }
        localAccess.cmdController.sendCmd(localAccess.deviceId, req)
    }

    /**
     * Toggles the P2P setting the same way as the cloud service setting.
     */
    override fun setDeviceP2PCfg(
        deviceId: String,
        enable: Boolean,
        callback: (Result<Any?>) -> Unit,
    ) {
        val localAccess = DeviceAccessFactory.createLocalAccess(deviceId)
        val req = P2PCfgTask(enable) { result -> StartupUtils.resumeWithMap(result, callback) }
        localAccess.cmdController.sendCmd(localAccess.deviceId, req)
    }

    /**
     * Sends the integration user name and password with ModifyIntegrateUserCmd.
     */
    override fun modifyIntegrateUser(
        deviceId: String,
        integrateUsername: String,
        password: String,
        callback: (Result<Any?>) -> Unit,
    ) {
        val deviceAccess = DeviceAccessFactory.createDeviceAccess(deviceId)
        val req = ModifyIntegrateUserCmd(integrateUsername, password) { result ->
            StartupUtils.resumeWithMap(result, callback)
        }
        deviceAccess.cmdController.sendCmd(deviceAccess.deviceId, req)
    }

    /**
     * The new name is sent by modifyDeviceName on the device access.
     */
    override fun modifyDeviceName(
        deviceId: String,
        deviceName: String,
        callback: (Result<Any?>) -> Unit,
    ) {
        DeviceAccessFactory.createDeviceAccess(deviceId)
            .modifyDeviceName(deviceName) { result -> StartupUtils.resumeWithMap(result, callback) }
    }

    /**
     * Only newPwd is passed to modifyDeviceAuth.
     */
    override fun modifyDevicePasswordForAdmin(
        deviceId: String,
        oldPwd: String,
        newPwd: String,
        callback: (Result<Any?>) -> Unit,
    ) {
        DeviceAccessFactory.createDeviceAccess(deviceId)
            .modifyDeviceAuth(newPwd) { result -> StartupUtils.resumeWithMap(result, callback) }
    }

    /**
     * Alarm queries use a session access from DeviceAccessFactory.
     */
    override fun getAudioAlarmConfig(
        deviceId: String,
        channelId: Long,
        callback: (Result<Any?>) -> Unit,
    ) {
        val deviceAccess = DeviceAccessFactory.createSessionAccess(deviceId)
        // The code is force-unwrapped with !!, so a null code throws inside the reply lambda and
        // no reply reaches Dart.
        val req = QueryAudioAlarmCmd(channelId.toInt()) { code, config -> GetAudioAlarmConfigCallback(callback)(code!!, config) }
        deviceAccess.cmdController.sendCmd(deviceAccess.deviceId, req)
    }

    /**
     * Same pattern as the audio alarm query, with QueryLightAlarmCmd and the same !! on the code.
     */
    override fun getLightAlarmConfig(
        deviceId: String,
        channelId: Long,
        callback: (Result<Any?>) -> Unit,
    ) {
        val deviceAccess = DeviceAccessFactory.createSessionAccess(deviceId)
        val req = QueryLightAlarmCmd(channelId.toInt()) { code, config -> GetLightAlarmConfigCallback(callback)(code!!, config) }
        deviceAccess.cmdController.sendCmd(deviceAccess.deviceId, req)
    }

    /**
     * The preset list is cast to ContentItem entries and given, with this plugin, to
     * GetPtzPresetListCallback.
     */
    override fun getPTZPresetList(
        deviceId: String,
        channelId: Long,
        callback: (Result<Any?>) -> Unit,
    ) {
        DeviceSearchApi.getInstance().fetchPtzPresetList(channelId.toInt(), deviceId) { errorCode, list ->
            GetPtzPresetListCallback(this, callback)(errorCode as Int, list as List<ContentItem>)
        }
    }

    /**
     * The cruise list follows the same path as the presets.
     */
    override fun getPTZCruiseList(
        deviceId: String,
        channelId: Long,
        callback: (Result<Any?>) -> Unit,
    ) {
        DeviceSearchApi.getInstance().fetchPtzCruiseList(channelId.toInt(), deviceId) { errorCode, list ->
            GetPtzCruiseListCallback(this, callback)(errorCode as Int, list as List<ContentItem>)
        }
    }

    /**
     * Shapes a PTZ list reply as a map with "errorCode" and, when there are entries, "dataList" of
     * index and name maps.
     */
    fun getPtzResult(errorCode: Int, list: List<ContentItem>): LinkedHashMap<String, Any> {
        // The entries are sorted with PtzResultComparator before mapping, so dataList follows that
        // order and not the device's.
        val sortedList = list.sortedWith(PtzResultComparator())
        val map = LinkedHashMap<String, Any>()
        map["errorCode"] = errorCode
        // An empty list leaves out "dataList" entirely, so the reader sees only "errorCode".
        if (sortedList.isNotEmpty()) {
            val dataList = ArrayList<Map<String, Any?>>()
            for (item in sortedList) {
                val itemMap = LinkedHashMap<String, Any?>()
                itemMap["index"] = item.index
                itemMap["name"] = item.name
                dataList.add(itemMap)
            }
            map["dataList"] = dataList
        }
        return map
    }

    /**
     * The manual alarm list is cast to ManualAlarmConfig entries.
     */
    override fun getManualAlarmConfig(
        deviceId: String,
        callback: (Result<Any?>) -> Unit,
    ) {
        DeviceAccessFactory.createSessionAccess(deviceId)
            .queryManualAlarmConfig { code, config -> GetManualAlarmConfigCallback(callback)(code, config as List<ManualAlarmConfig>?) }
    }

    /**
     * Unlocks the given doors through a token access, which supplies the guid, user id and device
     * id.
     */
    override fun doorBellOpenDoor(
        deviceId: String,
        doorId: MutableList<String?>,
        callback: (Result<Any?>) -> Unit,
    ) {
        val doorRing = DeviceAccessFactory.createTokenAccess(deviceId)
        // Door ids are parsed as Long. Nulls and non-numeric ids are dropped, so ["3", null, "x"]
        // sends [3].
        val req = OpenDoorCmd(doorRing.guid, doorId.mapNotNull { it?.toLongOrNull() }, doorRing.userId) { result -> DoorBellOpenDoorCallback(callback)(result) }
        doorRing.cmdController.sendCmd(doorRing.deviceId, req)
    }

    /**
     * Each doorbell reply method calls replyDoorRing with its own DoorRingReplyType and its own
     * callback class.
     */
    override fun doorBellReject(deviceId: String, callback: (Result<Any?>) -> Unit) {
        DeviceAccessFactory.createTokenAccess(deviceId).replyDoorRing(DoorRingReplyType.Reject) { result -> DoorBellRejectCallback(callback)(result) }
    }

    override fun doorBellConnect(deviceId: String, callback: (Result<Any?>) -> Unit) {
        DeviceAccessFactory.createTokenAccess(deviceId)
            .replyDoorRing(DoorRingReplyType.Connect) { result -> DoorBellConnectCallback(callback)(result) }
    }

    override fun doorBellRinging(deviceId: String, callback: (Result<Any?>) -> Unit) {
        DeviceAccessFactory.createTokenAccess(deviceId)
            .replyDoorRing(DoorRingReplyType.Ring) { result -> DoorBellRingingCallback(callback)(result) }
    }

    /**
     * The door list for the doorbell comes from DoorBellDoorListCmd over the token access.
     */
    override fun getDoorbellDoorList(
        deviceId: String,
        callback: (Result<Any?>) -> Unit,
    ) {
        val doorRing = DeviceAccessFactory.createTokenAccess(deviceId)
        val req = DoorBellDoorListCmd { code, config -> GetDoorbellDoorListCallback(callback)(code, config) }
        doorRing.cmdController.sendCmd(doorRing.deviceId, req)
    }

    /**
     * Sends a PTZ command without any reply to Dart. The task has no observer, so no result is
     * reported.
     */
    override fun sendPTZCommand(
        deviceId: String,
        channelId: Long,
        command: Long,
        speed: Long,
        position: Long?,
    ) {
        val configAccess = DeviceAccessFactory.createConfigAccess(deviceId)
        val chIndex = channelId.toInt()
        val ptzCmd = command.toInt()
        val ptzSpeed = speed.toInt()
        // A missing position is sent as 0.
        val ptzPosition = position?.toInt() ?: 0
        val manager = DeviceAccessFactory.manager
        val devId = configAccess.deviceId
        val task = PTZTask()
        task.dwTaskId = 0
        task.devId = devId
        task.chIndex = chIndex
        task.ptzCmd = ptzCmd
        task.position = ptzPosition
        task.speed = ptzSpeed
        task.deviceStreamTaskObserver = null
        // The PTZ task is added through connectEventListener, whereas getAuthCode uses
        // deviceTaskManager.
        val taskId = manager.connectEventListener.addTask(task)
        DeviceAccessFactory.manager.removeTask(taskId)
    }

    /**
     * Wiper commands run on a new DeviceContext built from the local access's device id and a new
     * task dispatcher.
     */
    override fun openWiper(
        deviceId: String,
        channelId: Long,
        callback: (Result<Any?>) -> Unit,
    ) {
        val initializeAccess = DeviceAccessFactory.createLocalAccess(deviceId)
        // The local access is used only for its device id here. The command goes through the new
        // context's controller.
        val deviceContext = DeviceContext(initializeAccess.deviceId, TaskDispatcher())
        val req = OpenWiperTask(channelId.toInt()) { result -> StartupUtils.resumeWithMap(result, callback) }
        deviceContext.cmdController.sendCmd(deviceContext.deviceId, req)
    }

    override fun closeWiper(
        deviceId: String,
        channelId: Long,
        callback: (Result<Any?>) -> Unit,
    ) {
        val initializeAccess = DeviceAccessFactory.createLocalAccess(deviceId)
        val deviceContext = DeviceContext(initializeAccess.deviceId, TaskDispatcher())
        val req = CloseWiperTask(channelId.toInt()) { result -> StartupUtils.resumeWithMap(result, callback) }
        deviceContext.cmdController.sendCmd(deviceContext.deviceId, req)
    }


    /**
     * Turns a channel's light alarm on through a session access.
     */
    override fun openLightAlarm(
        deviceId: String,
        channelId: Long,
        callback: (Result<Any?>) -> Unit,
    ) {
        val deviceAccess = DeviceAccessFactory.createSessionAccess(deviceId)
        val req = OpenLightAlarmTask(channelId.toInt()) { result -> StartupUtils.resumeWithMap(result, callback) }
        deviceAccess.cmdController.sendCmd(deviceAccess.deviceId, req)
    }

    override fun closeLightAlarm(
        deviceId: String,
        channelId: Long,
        callback: (Result<Any?>) -> Unit,
    ) {
        val deviceAccess = DeviceAccessFactory.createSessionAccess(deviceId)
        val req = CloseLightAlarmTask(channelId.toInt()) { result -> StartupUtils.resumeWithMap(result, callback) }
        deviceAccess.cmdController.sendCmd(deviceAccess.deviceId, req)
    }

    /**
     * The manual alarm is identified by id, and the new name is set on the config passed to
     * editManualAlarm.
     */
    override fun modifyManualAlarmName(
        deviceId: String,
        id: String,
        name: String,
        callback: (Result<Any?>) -> Unit,
    ) {
        // Only id and name are set. The other ManualAlarmConfig fields keep their defaults.
        val config = ManualAlarmConfig().apply {
            this.id = id
            this.name = name
        }
        DeviceAccessFactory.createSessionAccess(deviceId).editManualAlarm(config) { result ->
            StartupUtils.resumeWithMap(result, callback)
        }
    }

    /**
     * Count and id are narrowed to Int for playAudioAlarm.
     */
    override fun playAudioAlarm(
        deviceId: String,
        count: Long,
        id: Long,
        callback: (Result<Any?>) -> Unit,
    ) {
        DeviceAccessFactory.createSessionAccess(deviceId).playAudioAlarm(count.toInt(),
            id.toInt()) { result -> StartupUtils.resumeWithMap(result, callback) }
    }

    /**
     * Starts a manual alarm. The name from Dart is stored as the config id, and enDelete is passed
     * to the task as it is.
     */
    override fun openManualAlarm(
        deviceId: String,
        name: String,
        enDelete: Boolean,
        duration: Long?,
        position: Long,
        callback: (Result<Any?>) -> Unit,
    ) {
        val config = ManualAlarmConfig().apply {
            this.position = position.toInt()
            this.id = name
            // A missing duration stays null in the config.
            this.duration = duration?.toInt()
        }
        val deviceAccess = DeviceAccessFactory.createSessionAccess(deviceId)
        val req = OpenManualAlarmTask(config, enDelete) { result -> StartupUtils.resumeWithMap(result, callback) }
        deviceAccess.cmdController.sendCmd(deviceAccess.deviceId, req)
    }


    /**
     * Stops a manual alarm identified by the same name and position as openManualAlarm, with no
     * duration.
     */
    override fun closeManualAlarm(
        deviceId: String,
        name: String,
        enDelete: Boolean,
        position: Long,
        callback: (Result<Any?>) -> Unit,
    ) {
        val config = ManualAlarmConfig().apply {
            this.position = position.toInt()
            this.id = name
        }
        val deviceAccess = DeviceAccessFactory.createSessionAccess(deviceId)
        val req = CloseManualAlarmTask(config, enDelete) { result -> StartupUtils.resumeWithMap(result, callback) }
        deviceAccess.cmdController.sendCmd(deviceAccess.deviceId, req)
    }

    /**
     * Reads a security code from a device reached by address and credentials, using a random
     * session access instead of a device id.
     */
    override fun getSecurityCodeByIpDomain(
        ip: String,
        port: Long,
        userId: String,
        password: String,
        callback: (Result<Any?>) -> Unit,
    ) {
        val deviceId = DeviceAccessFactory.sessionToken
        //创建一个随机会话
        val deviceAccess = DeviceAccessFactory.createRandomSessionAccess(IpDomainConnectInfo(ip,
            port.toInt(),
            userId,
            password))
        val req = GetSecurityCodeCmd { code, securityCode -> GetSecurityCodeByIpDomainCallback(callback)(code as Int, securityCode as String? ?: "") }
        // The session's connect data is set on the command before it is sent.
        req.callback = deviceAccess.connectData
        deviceAccess.cmdController.sendCmd(deviceAccess.deviceId, req)
    }


    /**
     * Checks whether the address and credentials connect. The outcome goes to
     * IpDomainConnectCheckCallback through beginCheck.
     */
    override fun ipDomainConnectCheck(
        ip: String,
        port: Long,
        userId: String,
        password: String,
        callback: (Result<Any?>) -> Unit,
    ) {
        val deviceAccess = DeviceAccessFactory.createRandomSessionAccess(IpDomainConnectInfo(ip,
            port.toInt(),
            userId,
            password))
        deviceAccess.beginCheck(IpDomainConnectCheckCallback(callback))
    }


    /**
     * Returns the device's search options for a search type, passing code and options unchanged.
     */
    override fun querySearchOptions(
        deviceId: String,
        searchType: String,
        callback: (Result<Any?>) -> Unit,
    ) {
        DeviceSearchApi.getInstance().querySearchOptions(deviceId,
                searchType) { code, options -> QuerySearchOptionsCallback(callback)(code, options) }
    }

    /**
     * Detects targets in a picture at pictureUrl. The reply is cast to DetectTargetData entries.
     */
    override fun detectImageTarget(
        deviceId: String,
        pictureUrl: String,
        callback: (Result<Any?>) -> Unit,
    ) {
        DeviceSearchApi.getInstance()
            .detectImageTarget(deviceId, pictureUrl) { code, targets ->
                DetectImageTargetCallback(callback)(code as Int, targets as List<DetectTargetData>?) }
    }


    override fun requestTargetData(
        deviceId: String,
        pictureUrl: String,
        callback: (Result<Any?>) -> Unit,
    ) {
        // A null code from the device is reported as -1.
        DeviceSearchApi.getInstance()
            .requestTargetData(deviceId, pictureUrl) { code, data -> RequestTargetDataCallback(callback)(code ?: -1, data) }
    }


    /**
     * Checks for an upgrade on a new DeviceContext built from the local access's device id. The
     * version reply is cast to DeviceUpgradeVersionInfo.
     */
    override fun deviceCanUpgrade(
        deviceId: String,
        callback: (Result<Any?>) -> Unit,
    ) {
        val initializeAccess = DeviceAccessFactory.createLocalAccess(deviceId)
        val upgradeImpl = DeviceUpgradeImpl(initializeAccess.deviceId, TaskDispatcher())
        val req = GetUpgradeVersionCmd { code, result -> DeviceCanUpgradeCallback(callback)(code as Int, result as DeviceUpgradeVersionInfo?) }
        upgradeImpl.cmdController.sendCmd(upgradeImpl.deviceId, req)
    }

    /**
     * Starts a cloud upgrade on a new DeviceContext. The file id, session and token go into
     * CloudUpgradeCmd, and its result is cast to Int.
     */
    override fun deviceRequestUpgrade(
        deviceId: String,
        fileId: String,
        session: String,
        token: String,
        callback: (Result<Any?>) -> Unit,
    ) {
        val initializeAccess = DeviceAccessFactory.createLocalAccess(deviceId)
        var upgradeImpl = DeviceUpgradeImpl(initializeAccess.deviceId, TaskDispatcher())
        upgradeImpl.cmdController.sendCmd(upgradeImpl.deviceId,
            CloudUpgradeCmd(deviceId, fileId, session, token) { result -> DeviceRequestUpgradeCallback(callback)(result as Int) })
    }

    /**
    查询录像事件
    deviceId:设备id
    channels:通道
    deviceTimeFormat:设备时间格式
    searchType:查询方式
    callback:结果回调
    **/
    override fun searchRecEvents(
        deviceId: String,
        channels: List<Number?>,
        deviceTimeFormat: Long,
        startTime: Long,
        endTime: Long,
        searchType: Long,
        index: Long,
        callback: (Result<Any?>) -> Unit,
    ) {
        // Each channel is force-unwrapped, so a null entry throws before the search is sent.
        val channelsTmp = channels.map { it!!.toLong().toInt() }
        // The times and numbers are narrowed to Int. Note that the call passes index before
        // searchType.
        DeviceSearchApi.getInstance()
            .searchRecEvents(deviceId, channelsTmp, deviceTimeFormat.toInt(),
                startTime.toInt(), endTime.toInt(), index.toInt(),
                searchType.toInt()) { code, events -> SearchRecEventsCallback(callback)(code, events) }
    }


    /**
     * Builds a PlateInfo from the map and sends it with PlateGroupCommand over a playback access.
     */
    override fun addPlateInGroup(
        deviceId: String,
        map: MutableMap<String, Any>,
        callback: (Result<Any?>) -> Unit,
    ) {
        val plateInfo: PlateInfo = PlateInfo()
        // A missing field becomes an empty string. A non-string value fails the cast with an
        // exception.
        plateInfo.plateNumber = map["plateNumber"] as String? ?: ""
        plateInfo.groupId = map["groupId"] as String? ?: ""
        plateInfo.owner = map["owner"] as String? ?: ""
        plateInfo.ownerPhone = map["ownerPhone"] as String? ?: ""
        plateInfo.vehicleType = map["vehicleType"] as String? ?: ""
        plateInfo.startTime = map["startTime"] as String? ?: ""
        plateInfo.endTime = map["endTime"] as String? ?: ""
        val playbackAccess = DeviceAccessFactory.createPlaybackAccess(deviceId)
        val req = PlateGroupCommand(plateInfo) { result -> StartupUtils.resumeWithMap(result, callback) }
        playbackAccess.cmdController.sendCmd(playbackAccess.deviceId, req)
    }

    /**
     * Creates a plate group by name over a playback access.
     */
    override fun createPlateGroup(
        deviceId: String,
        groupName: String,
        callback: (Result<Any?>) -> Unit,
    ) {
        val playbackAccess = DeviceAccessFactory.createPlaybackAccess(deviceId)
        val req = CreatePlateGroupCommand(groupName) { result -> StartupUtils.resumeWithMap(result, callback) }
        playbackAccess.cmdController.sendCmd(playbackAccess.deviceId, req)
    }

    /**
     * The plate groups pass unchanged to QueryPlateGroupCallback.
     */
    override fun queryPlateGroup(deviceId: String, callback: (Result<Any?>) -> Unit) {
        val playbackAccess = DeviceAccessFactory.createPlaybackAccess(deviceId)
        val req = QueryPlateGroupCommand { code, groups -> QueryPlateGroupCallback(callback)(code, groups) }
        playbackAccess.cmdController.sendCmd(playbackAccess.deviceId, req)
    }

    /**
     * Reads the device's face groups, caches them in items, then adds the face with
     * addFaceInGroupTask. Both device steps run in one IO coroutine.
     */
    override fun addFaceInGroup(
        deviceId: String,
        map: MutableMap<String, Any>,
        callback: (Result<Any?>) -> Unit,
    ) {
        // The coroutine scope is created per call and not kept, so nothing cancels it. The Dart
        // callback is invoked from the IO dispatcher thread.
        CoroutineScope(Dispatchers.IO).launch {
            // 查询人脸分组并缓存到 items
            val playbackAccess = DeviceAccessFactory.createPlaybackAccess(deviceId)
            // suspendCoroutine waits for the group query's reply. The reply code is ignored, and
            // only the group list is used.
            val faceGroups = suspendCoroutine<List<Any?>?> { cont ->
                playbackAccess.cmdController.sendCmd(playbackAccess.deviceId,
                    QueryFaceGroupCommand { _, groups -> cont.resume(groups) })
            }
            if (faceGroups == null) {
                // A null group list is the only case in this class that replies through
                // a failure. Every other method replies with a success and passes the device
                // result through as it is.
                callback(Result.failure(RuntimeException("addFaceInGroup fail")))
                return@launch
            }
            // Clearing before adding leaves items holding exactly this device's groups when
            // addFaceInGroupTask reads them.
            items.clear()
            items.addAll(faceGroups)
            // The face groups are kept in items; the face goes into its group on the device, and the
            // reply is the device's code.
            addFaceInGroupTask(this@WysDeviceAccessPlugin, deviceId, map) { callback(it) }
        }
    }

    /**
     * Creates a face group by name over a playback access.
     */
    override fun createFaceGroup(
        deviceId: String,
        groupName: String,
        callback: (Result<Any?>) -> Unit,
    ) {
        val playbackAccess = DeviceAccessFactory.createPlaybackAccess(deviceId)
        val req = CreateFaceGroupCommand(groupName) { result -> StartupUtils.resumeWithMap(result, callback) }
        playbackAccess.cmdController.sendCmd(playbackAccess.deviceId, req)
    }

    /**
     * The group list is cast to FaceGroupInfo entries for QueryFaceGroupHandler.
     */
    override fun queryFaceGroup(deviceId: String, callback: (Result<Any?>) -> Unit) {
        val playbackAccess = DeviceAccessFactory.createPlaybackAccess(deviceId)
        val req = QueryFaceGroupCommand { code, groups -> QueryFaceGroupHandler(callback)(code as Int, groups as List<FaceGroupInfo>?) }
        playbackAccess.cmdController.sendCmd(playbackAccess.deviceId, req)
    }

    override fun doorBellBusy(deviceId: String, callback: (Result<Any?>) -> Unit): Unit {
        DeviceAccessFactory.createTokenAccess(deviceId)
            .replyDoorRing(DoorRingReplyType.Busy) { result -> DoorBellBusyCallback(callback)(result) }
    }

    override fun doorBellBye(deviceId: String, callback: (Result<Any?>) -> Unit): Unit {
        DeviceAccessFactory.createTokenAccess(deviceId).replyDoorRing(DoorRingReplyType.Bye) { result -> DoorBellByeCallback(callback)(result) }
    }

    /**
     * Channel numbers are widened to Long, and this plugin is handed to SearchByImageCallback
     * along with every search argument.
     */
    override fun searchByImage(
        deviceId: String,
        fileList: MutableList<String>,
        searchId: Long,
        startTime: Long,
        endTime: Long,
        objectType: Long,
        objectCount: Long,
        channelList: MutableList<Number>,
        callback: (Result<Any?>) -> Unit,
    ) {
        // 先获取以图搜索的查询选项，再发起检索; the five numbers go to the search in their order (time
        // format, start, end, similarity, result limit)
        DeviceSearchApi.getInstance().querySearchOptions(deviceId, "byImage") { code, options ->
            SearchByImageCallback(deviceId, channelList.map { it.toLong() }, searchId, this, startTime, endTime, objectType,
                objectCount, fileList, callback)(code as Int, options as AttrType?)
        }
    }

    /**
     * Text search whose request is built here, not by generateSearchTargetIndexReq. Its times are
     * Long seconds, so no Int cast is involved.
     */
    override fun searchByText(
        deviceId: String,
        channelList: List<Number>,
        startTime: Long,
        endTime: Long,
        deviceTimeFormat: Long,
        value: Long,
        targetType: Long,
        text: String,
        callback: (Result<Any?>) -> Unit,
    ) {
        // targetType is stored as picSimilarity, and value is stored as the text of resultLimit.
        val req = SearchTargetIndexReq().also {
            it.searchType = "byText"
            it.chls = channelList.map { e -> e.toLong().toInt() }.toMutableList()
            it.text = text
            it.deviceTimeFormat = deviceTimeFormat.toInt()
            // startTime × 1000 is Long arithmetic. For example, 1,700,000,000 gives
            // 1,700,000,000,000 ms, formatted in UTC when the time format is 0.
            it.startTime = if (deviceTimeFormat.toInt() == 0) {
                //传给设备的时间为UTC时间
                DeviceTimeUtil.createFormat().apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }.format(Date(startTime * 1000))
            } else {
                DeviceTimeUtil.formatMillis((startTime * 1000))
            }
            it.endTime = if (deviceTimeFormat.toInt() == 0) {
                //传给设备的时间为UTC时间
                DeviceTimeUtil.createFormat().apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }.format(Date(endTime * 1000))
            } else {
                DeviceTimeUtil.formatMillis((endTime * 1000))
            }
            it.picSimilarity = targetType.toInt()
            it.resultLimit = value.toString()
        }
        DeviceSearchApi.getInstance().searchTargetIndexesByText(
            deviceId,
            req,
        ) { code, result -> SearchByTextCallback(callback)(code as Int, result as List<SearchTargetIndexResult>?) }
    }


}
