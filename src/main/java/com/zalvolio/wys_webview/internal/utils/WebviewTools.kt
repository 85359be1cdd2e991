/*
 * Sends one-way messages from the Android side to Flutter asking it to show or dismiss a webview
 * dialog. Each method builds a channel name from a fixed prefix plus the API object's optional
 * suffix. It opens a BasicMessageChannel on the API's binary messenger with the API's codec and
 * sends a list whose first element is the dialog tag. The reply callback does nothing, so results
 * and errors from the Dart side are dropped.
 */
package com.zalvolio.wys_webview.internal.utils

import android.util.Log
import io.flutter.plugin.common.BasicMessageChannel
import unnamed.ChannelReplyHandler
import unnamed.WebViewFlutterApi

/// @params url: String 要打开的webview url
/// @params paramsArg : Map 自定义参数
object WebviewTools {

    fun onOpenWebViewDialog(mFlutterApi: WebViewFlutterApi, url: String, paramsArg: Map<Any, Any>?){
        Log.d("wys_webview", "onOpenWebViewDialog url:$url ")
        val callback: (Result<Any?>) -> Unit = {}
        val messageChannelSuffix = mFlutterApi.messageChannelSuffix
        // An empty suffix adds nothing, while a suffix "a" appends ".a", so several API instances
        // can listen on separate channel names.
        val separatedMessageChannelSuffix = if (messageChannelSuffix.length > 0) ".$messageChannelSuffix" else ""
        val channelName = "dev.flutter.pigeon.wys_webview.WysWebViewFlutterApi.onShowWebViewDialog$separatedMessageChannelSuffix"
        val channel = BasicMessageChannel<Any?>(mFlutterApi.binaryMessenger, channelName, WebViewFlutterApi.codec)
        // The Dart handler receives the list in this order: tag, url, params; params may be null.
        channel.send(listOf("kWebViewDiaglogTag", url, paramsArg), ChannelReplyHandler(8, channelName, callback))
    }

    fun onCloseWebViewDialog(mFlutterApi: WebViewFlutterApi){
        Log.d("wys_webview", "onCloseWebViewDialog ")
        val callback: (Result<Any?>) -> Unit = {}
        val messageChannelSuffix = mFlutterApi.messageChannelSuffix
        val separatedMessageChannelSuffix = if (messageChannelSuffix.length > 0) ".$messageChannelSuffix" else ""
        val channelName = "dev.flutter.pigeon.wys_webview.WysWebViewFlutterApi.onDismissWebViewDialog$separatedMessageChannelSuffix"
        val channel = BasicMessageChannel<Any?>(mFlutterApi.binaryMessenger, channelName, WebViewFlutterApi.codec)
        // Dismissing sends only the tag, so the Dart side needs no url to close the dialog.
        channel.send(listOf("kWebViewDiaglogTag"), ChannelReplyHandler(11, channelName, callback))
    }
}
