/*
 * Connects Flutter page and app lifecycle calls to QR-scan platform views. The constructor
 * registers five message channels, one per lifecycle method, each handled by a
 * ScanQrChannelHandler built from this object and a number. It then registers a
 * WysScanQrViewFactory under its view type. Each override looks up the view by identifier and
 * forwards the call.
 */
package com.zalvolio.wys_platform_view.impl

import com.zalvolio.wys_platform_view.view.scanqr.WysScanQrViewFactory

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel

import unnamed.PlatformViewCallbacks
import unnamed.PlatformViewHostApi
import unnamed.ScanQrChannelHandler
import unnamed.ScanQrViewFlutterApi
import unnamed.TextUtils2

/**
 * Implements PlatformViewCallbacks. flutterApi is only passed to the view factory.
 */
class WysScanQrApiImpl(val flutterPluginBinding: FlutterPlugin.FlutterPluginBinding, val flutterApi: ScanQrViewFlutterApi): PlatformViewCallbacks {

    private var viewFactory: WysScanQrViewFactory

    init {
        // 注册Flutter调用原生的消息通道
        val binaryMessenger = flutterPluginBinding.binaryMessenger
        // Channel names and PlatformViewHostApi.codec must match what the Dart side sends for the
        // scan view.
        BasicMessageChannel<Any?>(binaryMessenger, TextUtils2.concatStrings("dev.flutter.pigeon.wys_platform_view.WysPlatformViewHostApi.onPageShow", ""), PlatformViewHostApi.codec)
            .setMessageHandler(ScanQrChannelHandler(this, 0))
        BasicMessageChannel<Any?>(binaryMessenger, TextUtils2.concatStrings("dev.flutter.pigeon.wys_platform_view.WysPlatformViewHostApi.onPageHide", ""), PlatformViewHostApi.codec)
            .setMessageHandler(ScanQrChannelHandler(this, 1))
        BasicMessageChannel<Any?>(binaryMessenger, TextUtils2.concatStrings("dev.flutter.pigeon.wys_platform_view.WysPlatformViewHostApi.onBackground", ""), PlatformViewHostApi.codec)
            .setMessageHandler(ScanQrChannelHandler(this, 2))
        BasicMessageChannel<Any?>(binaryMessenger, TextUtils2.concatStrings("dev.flutter.pigeon.wys_platform_view.WysPlatformViewHostApi.onForeground", ""), PlatformViewHostApi.codec)
            .setMessageHandler(ScanQrChannelHandler(this, 3))
        BasicMessageChannel<Any?>(binaryMessenger, TextUtils2.concatStrings("dev.flutter.pigeon.wys_platform_view.WysPlatformViewHostApi.onBackPressed", ""), PlatformViewHostApi.codec)
            .setMessageHandler(ScanQrChannelHandler(this, 4))

        viewFactory = WysScanQrViewFactory(flutterPluginBinding.binaryMessenger, flutterApi)
        // Flutter requests this view type to create a scan view, so it must match the Dart side
        // exactly.
        flutterPluginBinding.platformViewRegistry.registerViewFactory("plugins.wys.platform/wys_scanqr_view", viewFactory)
    }

    override fun onPageShow(identifier: Long) {
        // As in the face-pick bridge, the id is narrowed with toInt and an unknown id makes the
        // call do nothing.
        val view = viewFactory?.getPlatformView(identifier.toInt())
        view?.onPageShow()
    }

    override fun onPageHide(identifier: Long) {
        val view = viewFactory?.getPlatformView(identifier.toInt())
        view?.onPageHide()
    }

    override fun onBackground(identifier: Long) {
        val view = viewFactory?.getPlatformView(identifier.toInt())
        view?.onBackground()
    }

    override fun onForeground(identifier: Long) {
        val view = viewFactory?.getPlatformView(identifier.toInt())
        view?.onForeground()
    }

    override fun onBackPressed(identifier: Long): Boolean {
        val view = viewFactory?.getPlatformView(identifier.toInt())
        // An unknown id answers true, the same default the face-pick bridge uses.
        return view?.onBackPressed() ?: true
    }

}
