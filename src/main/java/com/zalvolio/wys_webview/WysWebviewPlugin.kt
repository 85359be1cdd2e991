/*
 * Flutter plugin that registers a platform view factory for web views and opens eight host-API
 * message channels, each handled by a WebViewChannelHandler built with this plugin and its own
 * index from 0 to 7. The lifecycle, back and event callbacks take an identifier from Dart, look up
 * the matching view in the factory and forward the call; when no view matches they do nothing. The
 * lateinit fields are set only in onAttachedToEngine, so every callback depends on that having run
 * first.
 */
package com.zalvolio.wys_webview

import android.content.Context
import com.sdk.common.utils.SpUtils
import com.zalvolio.wys_webview.internal.WysWebViewFactory
import com.zalvolio.wys_webview.internal.utils.WebviewTools
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import unnamed.WebViewCallbacks
import unnamed.WebViewChannelHandler
import unnamed.WebViewFlutterApi
import unnamed.WebViewHostApi

/** WysWebviewPlugin */
class WysWebviewPlugin: FlutterPlugin, WebViewCallbacks {
  /**
   * Set in onAttachedToEngine and read only by getWebUrlPrefix.
   */
  private lateinit var context: Context
  private lateinit var flutterApi: WebViewFlutterApi
  private lateinit var viewFactory: WysWebViewFactory

  /**
   * Returns the string stored under the key "dc_url". It reads the lateinit context, so calling it
   * before the plugin is attached throws UninitializedPropertyAccessException.
   */
  override fun getWebUrlPrefix(): String {
    return SpUtils.getInstance(context, "").getString("dc_url")
  }

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    WebViewFlutterApi.codec
    flutterApi = WebViewFlutterApi(flutterPluginBinding.binaryMessenger)
    // The factory and flutterApi share one binary messenger, and the factory is where the
    // callbacks below look up views by identifier.
    viewFactory = WysWebViewFactory(flutterPluginBinding.binaryMessenger, flutterApi)
    context = flutterPluginBinding.applicationContext

    //2.注册view
    val platformViewRegistry = flutterPluginBinding.platformViewRegistry
    // This view type string must match, character for character, the one the Dart side uses when
    // it creates the platform view.
    platformViewRegistry.registerViewFactory("plugins.wys.webview/wys_webview_view", viewFactory)

    val channelSuffix = ""
    /// 页面显示
    run {
      // Every channel name has to match the Dart side exactly, and every channel uses
      // WebViewHostApi.codec so both ends encode messages the same way.
      val channelName = "dev.flutter.pigeon.wys_webview.WysWebViewHostApi.onPageShow$channelSuffix"
      val channel: BasicMessageChannel<Any?> = BasicMessageChannel<Any?>(flutterPluginBinding.binaryMessenger, channelName, WebViewHostApi.codec)
      // The second argument is this channel's index. Each channel in this method gets a different
      // value.
      channel.setMessageHandler(WebViewChannelHandler(this@WysWebviewPlugin, 0))
    }
    /// 页面隐藏
    run {
      val channelName = "dev.flutter.pigeon.wys_webview.WysWebViewHostApi.onPageHide$channelSuffix"
      val channel: BasicMessageChannel<Any?> = BasicMessageChannel<Any?>(flutterPluginBinding.binaryMessenger, channelName, WebViewHostApi.codec)
      channel.setMessageHandler(WebViewChannelHandler(this@WysWebviewPlugin, 1))
    }
    /// 后台
    run {
      val channelName = "dev.flutter.pigeon.wys_webview.WysWebViewHostApi.onBackground$channelSuffix"
      val channel: BasicMessageChannel<Any?> = BasicMessageChannel<Any?>(flutterPluginBinding.binaryMessenger, channelName, WebViewHostApi.codec)
      channel.setMessageHandler(WebViewChannelHandler(this@WysWebviewPlugin, 2))
    }
    /// 前台
    run {
      val channelName = "dev.flutter.pigeon.wys_webview.WysWebViewHostApi.onForeground$channelSuffix"
      val channel: BasicMessageChannel<Any?> = BasicMessageChannel<Any?>(flutterPluginBinding.binaryMessenger, channelName, WebViewHostApi.codec)
      channel.setMessageHandler(WebViewChannelHandler(this@WysWebviewPlugin, 3))
    }
    /// 注册事件
    run {
      val channelName = "dev.flutter.pigeon.wys_webview.WysWebViewHostApi.registerWebViewEvent$channelSuffix"
      val channel: BasicMessageChannel<Any?> = BasicMessageChannel<Any?>(flutterPluginBinding.binaryMessenger, channelName, WebViewHostApi.codec)
      channel.setMessageHandler(WebViewChannelHandler(this@WysWebviewPlugin, 4))
    }
    /// 点击返回 true 是自己有返回功能
    run {
      val channelName = "dev.flutter.pigeon.wys_webview.WysWebViewHostApi.onBackPressed$channelSuffix"
      val channel: BasicMessageChannel<Any?> = BasicMessageChannel<Any?>(flutterPluginBinding.binaryMessenger, channelName, WebViewHostApi.codec)
      channel.setMessageHandler(WebViewChannelHandler(this@WysWebviewPlugin, 5))
    }
    /// 打开webview dialog
    run {
      val channelName = "dev.flutter.pigeon.wys_webview.WysWebViewHostApi.openWebViewDialog$channelSuffix"
      val channel: BasicMessageChannel<Any?> = BasicMessageChannel<Any?>(flutterPluginBinding.binaryMessenger, channelName, WebViewHostApi.codec)
      channel.setMessageHandler(WebViewChannelHandler(this@WysWebviewPlugin, 6))
    }
    /// 获取web url prefix
    run {
      val channelName =
        "dev.flutter.pigeon.wys_webview.WysWebViewHostApi.getWebUrlPrefix$channelSuffix"
      val channel: BasicMessageChannel<Any?> = BasicMessageChannel<Any?>(
        flutterPluginBinding.binaryMessenger,
        channelName,
        WebViewHostApi.codec
      )
      // The last channel, index 7, is the one for getWebUrlPrefix.
      channel.setMessageHandler(WebViewChannelHandler(this@WysWebviewPlugin, 7))
    }
  }

  /**
   * An unknown identifier returns true, for example when the view has already been removed and
   * getWebView yields null.
   */
  override fun onBackPressed(identifier: Long): Boolean {
    // toInt keeps only the low 32 bits, so an identifier above Int.MAX_VALUE would map to a
    // different key.
    val webView = viewFactory.getWebView(identifier.toInt())
    return webView?.onBackPressed() ?: true
  }

  /**
   * Like the other lifecycle callbacks, this silently ignores identifiers that have no view.
   */
  override fun onBackground(identifier: Long) {
    val webView = viewFactory.getWebView(identifier.toInt())
    webView?.onBackground()
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {

  }

  override fun onForeground(identifier: Long) {
    val webView = viewFactory.getWebView(identifier.toInt())
    webView?.onForeground()
  }

  override fun onPageHide(identifier: Long) {
    val webView = viewFactory.getWebView(identifier.toInt())
    webView?.onPageHide()
  }

  override fun onPageShow(identifier: Long) {
    val webView = viewFactory.getWebView(identifier.toInt())
    webView?.onPageShow()
  }

  override fun openWebViewDialog(url: String, params: Map<String, Any>?) {
    // The cast is unchecked because of type erasure, so the entries are not checked here. A null
    // params passes through as null.
    WebviewTools.onOpenWebViewDialog(flutterApi, url, params as Map<Any, Any>?)
  }

  /**
   * Forwards the module and event names unchanged to the matching view, and does nothing when no
   * view matches.
   */
  override fun registerWebViewEvent(identifier: Long, module: String, event: String) {
    val webView = viewFactory.getWebView(identifier.toInt())
    webView?.registerWebViewEvent(module, event)
  }

}
