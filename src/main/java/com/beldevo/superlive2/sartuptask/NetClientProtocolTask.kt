/*
 * Starts the NAT client once per init cycle and filters what arrives on it. onInit builds a
 * NatServerListener, stores it in ChannelErrors, configures NetClientProtocol from the current
 * nat2Url and starts it. onUnInit only resets the guard flag and the stored callback, so the next
 * onInit repeats setup. Every payload goes through handleOnRecNatData, which forwards it to
 * PushMsgApi only when canPush allows and always passes it to handleNatMessage. canPush and
 * canMessagePush share one id cache, so an id seen on either path within sixty seconds is not
 * pushed again.
 */
package com.beldevo.superlive2.sartuptask

import android.content.Context
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.datadefine.urlcofig.UrlConfigManager
import com.sdk.common.utils.GsonUtils
import com.sdk.deviceaccessoperator.operator.impl.DownloadOperatorImpl
import com.sdk.devicemanager.impl.devices.BindDeviceManager
import com.beldevo.netclientprotocol.NetClientProtocol
import com.beldevo.superlive2.doorbell.DoorBellManager
import com.zalvolio.module.pushsdk.manager.PushMsgApi
import com.zalvolio.module.pushsdk.manager.PushMsgManager
import com.zalvolio.module.pushsdk.manager.bean.PushData
import push.model.NatPushMsgBean
import logging2.AppLogger
import devicemanager.DeviceManagerHolder
import unnamed.ChannelErrors
import natserver.NatServerListener
import com.google.gson.JsonParser
import java.net.HttpURLConnection

object NetClientProtocolTask : BaseStartupTask() {
    private val TAG = NetClientProtocolTask::class.java.simpleName

    //最近已推送的消息Id缓存，用于去重
    private val pushMessageIdCacheData = mutableListOf<PushMsgIdCacheBean>()

    override fun onInit(context: Context) {
        //初始化SDK
        val natServerListener: NatServerListener = object : NatServerListener {
            override fun onConnectNatServer(bSuc: Boolean) {
                AppLogger.logDebug(TAG, "OnConnectNatServer bSuc:${bSuc}")
                //仅首次连接时通知
                if (!DownloadOperatorImpl.natConnected) {
                    DownloadOperatorImpl.natConnected = true
                    DownloadOperatorImpl.natConnectListener?.onConnected()
                }
            }

            override fun onDisConnectNatServer() {
                AppLogger.logDebug(TAG, "OnDisConnectNatServer")
            }

            override fun onRecvNatServerTransData(pData: ByteArray, dwDataLen: Int) {
                handleOnRecNatData(context, pData, dwDataLen)
            }
        }

        // The flag is set before GlobalInit and Start, so a second onInit without onUnInit skips
        // the whole setup, including replacing the stored callback.
        if (!ChannelErrors.connectedToNatServer) {
            ChannelErrors.connectedToNatServer = true
            //保存NatServer回调
            ChannelErrors.natServerCallback = natServerListener

            //配置信息提供给SDK
            val config = NetClientProtocol.Nat2ClientConfig().apply {
                // Expects host:port and the part after the first colon must parse as an Int. For
                // example, "h:9000" gives address h and port 9000, while ":9000" falls back to
                // nat-server.example.
                val nat2Url = UrlConfigManager.curUrlBean.nat2Url.split(":")
                natServerAddress = nat2Url[0].ifEmpty { "nat-server.example" }
                natServerPort = nat2Url[1].toInt()
                ispCode = ""
                customerId = "35"
                svnCodeId = "1"
                cliType = 4
                szClientVer = "1.0"
            }

            //初始化
            NetClientProtocol.getInstance().GlobalInit(null, config, ChannelErrors.natObserver)
            //连接服务器
            NetClientProtocol.getInstance().Start()
        }
    }

    /**
     * Nothing here stops NetClientProtocol; clearing the guard only lets the next onInit run setup
     * again.
     */
    override fun onUnInit(context: Context) {
        ChannelErrors.connectedToNatServer = false
        ChannelErrors.natServerCallback = null
    }

    /**
     * Returns false for null or unparseable JSON, for an unexpired cached id, for a call invite
     * under /device/event with an empty extension, and for any /device/bind#response. Only allowed
     * messages with a non-empty id are cached.
     */
    private fun canPush(message: String?): Boolean {
        var shouldPush = false
        if (message == null) {
            return shouldPush
        }

        val msgBean = GsonUtils.fromJson(message, NatPushMsgBean::class.java) ?: return shouldPush
        val msgData = msgBean.data
        val deviceCallMsg = (msgData != null
                && msgBean.url != null && msgBean.url!!.contains("/device/event")
                && (msgData.eventType == "DoorbellVideoTalkInvite" || msgData.eventType == "ac_video_talk")
                && msgData.extension.isNullOrEmpty())
        val deviceBindRespond = (msgBean.url != null && msgBean.url!!.contains("/device/bind#response"))
        // Missing data gives an empty id, and empty ids are never cached, so such messages never
        // count as duplicates.
        val msgId = msgData?.id ?: ""
        // The duplicate check runs before classification, so a repeat returns false without
        // refreshing its cached timestamp.
        if (pushMessageIdCacheData.hasPushed(msgId)) {
            return shouldPush
        }

        shouldPush = !deviceCallMsg && !deviceBindRespond
        //缓存push消息Id
        if (shouldPush && msgId.isNotEmpty()) {
            pushMessageIdCacheData.cachePushMsg(msgId)
            AppLogger.logDebug(TAG, "cachePushMsg: $msgId, $pushMessageIdCacheData")
        }
        return shouldPush
    }

    /**
     * Applies the same filter to PushData and shares the cache with canPush. Here only
     * ac_video_talk counts as a call, so a DoorbellVideoTalkInvite with an empty extension can
     * pass. parsePushData runs before any push field is read.
     */
    fun canMessagePush(message: PushData?): Boolean {
        var shouldPush = false
        if (message == null) {
            return shouldPush
        }

        PushMsgManager.parsePushData(message)
        val deviceCallMsg = message.push2Url.contains("/device/event")
                && (message.pushEventType == "ac_video_talk")
                && (message.pushExtension.isEmpty())
        val deviceBindRespond = message.push2Url.contains("/device/bind#response")
        if (pushMessageIdCacheData.hasPushed(message.pushMsgId)) {
            return shouldPush
        }

        shouldPush = !deviceCallMsg && !deviceBindRespond
        //缓存push消息Id
        if (shouldPush && message.pushMsgId.isNotEmpty()) {
            pushMessageIdCacheData.cachePushMsg(message.pushMsgId)
            AppLogger.logDebug(TAG, "canMessagePush: ${message.pushMsgId}, $pushMessageIdCacheData")
        }
        return shouldPush
    }

    /**
     * Runs for every payload, including those canPush rejects or has already seen, so a repeated
     * call invite reaches DoorBellManager again. A call also needs a non-empty sn.
     */
    private fun handleNatMessage(context: Context, message: String) {
        val msgBean = GsonUtils.fromJson(message, NatPushMsgBean::class.java)
        if (msgBean?.url != null && msgBean.url!!.contains("/device/event")) {
            //门铃视频通话
            val eventInfo = msgBean.data
            AppLogger.logDebug(TAG, "eventInfo:${eventInfo}")
            if (eventInfo != null
                && (eventInfo.eventType == "DoorbellVideoTalkInvite" || eventInfo.eventType == "ac_video_talk")
            ) {
                if (eventInfo.sn.isNotEmpty()) {
                    DoorBellManager.handleReceiveCall(
                        context,
                        eventInfo.sn,
                        eventInfo.devName,
                        eventInfo.eventServerTime,
                        eventInfo.id,
                        eventInfo.extension
                    )
                }
            }
        } else if (msgBean?.url != null && msgBean.url!!.contains("/device/bind#response")) {
            //绑定设备
            AppLogger.logDebug(TAG, "bindMsg msgBean:${msgBean}")
            val bindDevice = msgBean.data
            val extension = bindDevice?.extension
            // The extension is parsed only when non-empty; otherwise code stays null and no
            // pending state changes.
            val gsonEx = if (extension.isNullOrEmpty()) null else JsonParser.parseString(extension).asJsonObject
            val code = gsonEx?.get("code")?.asInt
            if (bindDevice != null) {
                if (bindDevice.sn != null) {
                    val deviceManager = DeviceManagerHolder.instance
                    val sn = bindDevice.sn
                    val message = msgBean.basic!!.msg
                    AppLogger.logError(deviceManager.tag, "handleBindRespond: $sn, $code, $message")
                    val bindDeviceManager =
                        deviceManager.subManagers.filterIsInstance<BindDeviceManager>().firstOrNull()
                    // A code of 202 marks the sn pending with 100006, 200 marks it with the
                    // success code, and any other code only logs.
                    when (code) {
                        HttpURLConnection.HTTP_ACCEPTED -> {
                            bindDeviceManager?.updatePendingState(
                                100006,
                                sn
                            )
                        }

                        HttpURLConnection.HTTP_OK -> {
                            //绑定成功
                            bindDeviceManager?.updatePendingState(
                                DeviceErrorCode.ERRCODE_SUCCESS_200.code,
                                sn
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Both checks decode the whole array with the platform default charset, and dwDataLen is only
     * handed to PushMsgApi. Null data skips both.
     */
    fun handleOnRecNatData(context: Context, pData: ByteArray?, dwDataLen: Int) {
        if (canPush(if (pData != null) String(pData) else null)) {
            PushMsgApi.onNativeMessageReceived(dwDataLen, pData)
        }
        if (pData != null) {
            handleNatMessage(context, String(pData))
        }
    }
}

/**
 * Example: 12 live entries, none matching, leaves 12 in list; the newest 8 are kept and the new id
 * makes 9.
 */
fun MutableList<PushMsgIdCacheBean>.cachePushMsg(messageId: String) {
    //去掉空Id、重复Id和已过期的缓存
    val list = filter { it.msgId.isNotEmpty() && it.msgId != messageId && !it.isExpire() }.toMutableList()
    var cacheList: MutableList<PushMsgIdCacheBean> = list
    // The trim caps the list at nine entries: for example, 8 live entries are kept unchanged and
    // the new id makes 9.
    if (list.size >= 9) {
        cacheList = list.subList(list.size - 8, list.size)
    }
    // The id goes last with a fresh timestamp, so caching it again moves it to the end and
    // restarts its 60-second window.
    cacheList.add(PushMsgIdCacheBean(messageId))
    // cacheList is built from a filtered copy, so clearing the receiver first does not empty what
    // addAll then restores.
    clear()
    addAll(cacheList)
}

/**
 * Expired entries are ignored, so an id older than 60 seconds counts as new even before
 * cachePushMsg prunes it.
 */
fun List<PushMsgIdCacheBean>.hasPushed(messageId: String): Boolean {
    return firstOrNull { it.msgId == messageId && !it.isExpire() } != null
}
