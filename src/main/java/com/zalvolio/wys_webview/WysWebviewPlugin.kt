package com.zalvolio.wys_webview

import android.content.Context
import com.sdk.common.utils.SpUtils
import com.zalvolio.wys_webview.internal.WysWebViewFactory
import com.zalvolio.wys_webview.internal.utils.WebviewTools
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import unnamed.WebViewCallbacks
import unnamed.WebViewFlutterApi
import unnamed.WebViewHostApi

/** WysWebviewPlugin */
class WysWebviewPlugin: FlutterPlugin, WebViewCallbacks {
  /**
   * These are set only in onAttachedToEngine, and reading them earlier throws.
   */
  private lateinit var context: Context
  private lateinit var flutterApi: WebViewFlutterApi
  private lateinit var viewFactory: WysWebViewFactory

  override fun getWebUrlPrefix(): String {
    // Reads the dc_url entry from shared preferences each time, so the reply reflects the latest
    // stored value.
    return SpUtils.getInstance(context, "").getString("dc_url")
  }

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    // Reading codec makes the companion object initialise before the API is built.
    WebViewFlutterApi.codec
    flutterApi = WebViewFlutterApi(flutterPluginBinding.binaryMessenger)
    viewFactory = WysWebViewFactory(flutterPluginBinding.binaryMessenger, flutterApi)
    // Set before any channel below is registered, because getWebUrlPrefix reads it when that
    // message arrives.
    context = flutterPluginBinding.applicationContext

    //2.注册view
    val platformViewRegistry = flutterPluginBinding.platformViewRegistry
    // This view type must match the one the Dart side uses to create the platform view.
    platformViewRegistry.registerViewFactory("plugins.wys.webview/wys_webview_view", viewFactory)

    val channelSuffix = ""
    /// 页面显示
    run {
      // Each channel name must match the Dart side exactly, or messages never reach the handler.
      val channelName = "dev.flutter.pigeon.wys_webview.WysWebViewHostApi.onPageShow$channelSuffix"
      val channel: BasicMessageChannel<Any?> = BasicMessageChannel<Any?>(flutterPluginBinding.binaryMessenger, channelName, WebViewHostApi.Companion.codec)
      channel.setMessageHandler { message, reply -> (message as? Number?)?.let { identifier ->
        onPageShow(identifier.toLong())// 页面显示
        reply.reply(null)
      }}
    }
    /// 页面隐藏
    run {
      val channelName = "dev.flutter.pigeon.wys_webview.WysWebViewHostApi.onPageHide$channelSuffix"
      val channel: BasicMessageChannel<Any?> = BasicMessageChannel<Any?>(flutterPluginBinding.binaryMessenger, channelName, WebViewHostApi.Companion.codec)
      channel.setMessageHandler { message, reply -> (message as? Number?)?.let { identifier ->
      onPageHide(identifier.toLong()) // 页面隐藏
      reply.reply(null)
    }}}
    /// 后台
    run {
      val channelName = "dev.flutter.pigeon.wys_webview.WysWebViewHostApi.onBackground$channelSuffix"
      val channel: BasicMessageChannel<Any?> = BasicMessageChannel<Any?>(flutterPluginBinding.binaryMessenger, channelName, WebViewHostApi.Companion.codec)
      channel.setMessageHandler { message, reply -> (message as? Number?)?.let { identifier ->
      onBackground(identifier.toLong()) // 后台
      reply.reply(null)
    }}}
    /// 前台
    run {
      val channelName = "dev.flutter.pigeon.wys_webview.WysWebViewHostApi.onForeground$channelSuffix"
      val channel: BasicMessageChannel<Any?> = BasicMessageChannel<Any?>(flutterPluginBinding.binaryMessenger, channelName, WebViewHostApi.Companion.codec)
      channel.setMessageHandler { message, reply -> (message as? Number?)?.let { identifier ->
      onForeground(identifier.toLong()) // 前台
      reply.reply(null)
    }}}
    /// 注册事件
    run {
      val messageHandler: BasicMessageChannel.MessageHandler<Any?> = BasicMessageChannel.MessageHandler<Any?> { message, reply ->
        val args = message as List<Any?>
        val identifierArg = args[0]
        // A missing or non-string module or event becomes "", so [5] registers (5, "", "").
        val moduleArg = args.getOrNull(1).let { if (it is String?) it else null } ?: ""
        val eventArg = args.getOrNull(2).let { if (it is String?) it else null } ?: ""
        // A non-numeric identifier registers nothing but still gets a null reply, so the Dart call
        // completes.
        if (identifierArg is Number) {
          identifierArg.let { identifier ->
            registerWebViewEvent(identifier.toLong(), moduleArg, eventArg)
            reply.reply(null)
          }
        } else {
          reply.reply(null)
        }
      }
      val channelName = "dev.flutter.pigeon.wys_webview.WysWebViewHostApi.registerWebViewEvent$channelSuffix"
      val channel: BasicMessageChannel<Any?> = BasicMessageChannel<Any?>(flutterPluginBinding.binaryMessenger, channelName, WebViewHostApi.Companion.codec)
      channel.setMessageHandler(messageHandler)
    }
    /// 点击返回 true 是自己有返回功能
    run {
      val channelName = "dev.flutter.pigeon.wys_webview.WysWebViewHostApi.onBackPressed$channelSuffix"
      val channel: BasicMessageChannel<Any?> = BasicMessageChannel<Any?>(flutterPluginBinding.binaryMessenger, channelName, WebViewHostApi.Companion.codec)
      channel.setMessageHandler { message, reply -> (message as? Number?)?.let { identifier ->
        reply.reply(onBackPressed(identifier.toLong()))
      }}
    }
    /// 打开webview dialog
    run {
      val messageHandler: BasicMessageChannel.MessageHandler<Any?> = BasicMessageChannel.MessageHandler<Any?> { message, reply ->
        val args = message as List<Any?>
        val urlArg = args[0]
        // Params that are missing or not a map are passed on as null.
        val paramsArg = args.getOrNull(1).let { if (it is Map<*, *>?) it else null } as Map<String, Any>?

        if (urlArg is String) {
          urlArg.let { url ->
            openWebViewDialog(url, paramsArg)
            reply.reply(null)
          }
        } else {
          reply.reply(null)
        }
      }
      val channelName = "dev.flutter.pigeon.wys_webview.WysWebViewHostApi.openWebViewDialog$channelSuffix"
      val channel: BasicMessageChannel<Any?> = BasicMessageChannel<Any?>(flutterPluginBinding.binaryMessenger, channelName, WebViewHostApi.Companion.codec)
      channel.setMessageHandler(messageHandler)
    }
    /// 获取web url prefix
    run {
      val channelName =
        "dev.flutter.pigeon.wys_webview.WysWebViewHostApi.getWebUrlPrefix$channelSuffix"
      val channel: BasicMessageChannel<Any?> = BasicMessageChannel<Any?>(
        flutterPluginBinding.binaryMessenger,
        channelName,
        WebViewHostApi.Companion.codec
      )
      channel.setMessageHandler { _, reply ->
        reply.reply(getWebUrlPrefix())
      }
    }
  }

  override fun onBackPressed(identifier: Long): Boolean {
    // The Long id is narrowed with toInt(), so only ids that fit in an Int find their view.
    val webView = viewFactory.getWebView(identifier.toInt())
    // No view for the identifier gives true, the same answer as a view that handles back itself.
    return webView?.onBackPressed() ?: true
  }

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
    // An identifier with no live view is ignored.
    webView?.onPageShow()
  }

  override fun openWebViewDialog(url: String, params: Map<String, Any>?) {
    // The map is handed over as is, with its key type widened to Any.
    WebviewTools.onOpenWebViewDialog(flutterApi, url, params as Map<Any, Any>?)
  }

  override fun registerWebViewEvent(identifier: Long, module: String, event: String) {
    val webView = viewFactory.getWebView(identifier.toInt())
    webView?.registerWebViewEvent(module, event)
  }

}
