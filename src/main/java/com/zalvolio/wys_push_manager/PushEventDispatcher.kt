/*
 * Forwards push events, push data lists and channel indexes to Dart. Each public method launches a
 * coroutine on a new MainScope, whose dispatcher is the main thread, and that coroutine calls
 * send. send looks up the plugin's current push API, builds the Pigeon channel name and posts the
 * argument list, ignoring any reply. If no API is set when the coroutine runs, the message is
 * dropped.
 */
package com.zalvolio.wys_push_manager

import com.zalvolio.module.pushsdk.manager.bean.PushData
import io.flutter.plugin.common.BasicMessageChannel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import unnamed.PluginReplyHandler
import unnamed.PushManagerFlutterApi

object PushEventDispatcher {

 // 发送推送事件
    fun sendPushEvent(event: Map<String, Any?>) {
        MainScope().launch {
            dispatchPushEvent(event)
        }
    }

   //发送推送消息列表
   fun sendPushDataList(pushDataList: ArrayList<PushData>) {
       // The conversion to maps runs on the calling thread, before the launch.
       val list = pushDataList.map { PushDataConverter.toPushDataMap(it) }
       MainScope().launch {
           dispatchPushDataList(list)
       }
   }

   //发送推送通道索引
    fun sendChannelIndex(channelIndex: Int) {
        MainScope().launch {
            dispatchChannelIndex(channelIndex)
        }
    }

    private fun dispatchPushEvent(event: Map<String, Any?>) = send("dispatchPushEvent", listOf(event), 26)

    private fun dispatchPushDataList(list: List<Map<String, Any?>>) = send("dispatchPushDataList", listOf(list), 27)

    /**
     * The index is widened to Long before it is sent.
     */
    private fun dispatchChannelIndex(channelIndex: Int) = send("dispatchChannelIndex", listOf(channelIndex.toLong()), 26)

    /** Sends to Dart through the push Flutter API of the attached engine; nothing when none is. */
    private fun send(method: String, args: List<Any?>, kind: Int) {
        // pushApi is read when the coroutine runs, not when the send method was called.
        val api = WysPushManagerPlugin.pushApi ?: return
        val suffix = api.messageChannelSuffix
        // When the suffix is not empty it is appended after a dot. For example, suffix "abc" gives
        // "…WysPushManagerFlutterApi.dispatchPushEvent.abc".
        val channelName = "dev.flutter.pigeon.wys_pushManager.WysPushManagerFlutterApi.$method" +
            if (suffix.isNotEmpty()) ".$suffix" else ""
        // A new channel object is built for each message, and the reply handler's result lambda
        // ignores the outcome.
        BasicMessageChannel<Any?>(api.binaryMessenger, channelName, PushManagerFlutterApi.codec)
            .send(args, PluginReplyHandler(kind, channelName, { _: Result<Unit> -> }))
    }
}
