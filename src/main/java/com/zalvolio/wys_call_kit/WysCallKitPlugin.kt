package com.zalvolio.wys_call_kit

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import unnamed.CallKitApiHolder
import unnamed.CallKitFlutterApi

/** WysCallKitPlugin */
class WysCallKitPlugin : FlutterPlugin, CallKitApiHolder {

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        val messenger = flutterPluginBinding.binaryMessenger
        // 注册 Flutter 端调用的 endCall / muteCall 通道，由本插件处理
        BasicMessageChannel<Any?>(
            messenger,
            "dev.flutter.pigeon.wys_call_kit.WysCallKitPluginInterface.endCall",
            CallKitApiHolder.codec
        ).setMessageHandler { message, reply ->
            val args = message as List<Any?>
            endCall(args[0] as String)
            // Pigeon reads a one-element list as success; the null stands for the void result.
            reply.reply(listOf<Any?>(null))
        }
        BasicMessageChannel<Any?>(
            messenger,
            "dev.flutter.pigeon.wys_call_kit.WysCallKitPluginInterface.muteCall",
            CallKitApiHolder.codec
        ).setMessageHandler { message, reply ->
            val args = message as List<Any?>
            // Arguments arrive in the order the Dart side sent them, a String then a Boolean;
            // other types throw ClassCastException here.
            muteCall(args[0] as String, args[1] as Boolean)
            reply.reply(listOf<Any?>(null))
        }
        pluginApi = CallKitFlutterApi(flutterPluginBinding.binaryMessenger);
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }

    /** Dart ended the call: the app's end-call handler runs (DoorBellTask sets it). */
    override fun endCall(deviceId: String) {
        onEndCallHandler(deviceId)
    }

    /** Dart muted or unmuted the call; the talk itself is muted through the device access plugin. */
    override fun muteCall(deviceId: String, isMuted: Boolean) {
    }

    companion object {
        /**
         * Null until an engine attaches; each later attach replaces it.
         */
        var pluginApi: CallKitFlutterApi? = null

        /**
         * 结束通话时的回调，默认不做处理。
         */
        var onEndCallHandler: (String) -> Unit = { }
    }
}
