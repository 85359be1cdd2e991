/*
 * Platform view factory that builds a WysWebView from creation args carrying "url" and "params"
 * keys. It keeps each view in a map by view id so getWebView can find it, and it serves as each
 * view's callback, so a view's dispose removes its own entry.
 */
package com.zalvolio.wys_webview.internal

import android.content.Context
import android.util.Log
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory
import unnamed.WebViewFlutterApi

class WysWebViewFactory(var mMessenger: BinaryMessenger?, var flutterApi: WebViewFlutterApi) : PlatformViewFactory(StandardMessageCodec.INSTANCE),
    WysWebViewCallback {
    private val webViewMap: LinkedHashMap<Int, WysWebView> = linkedMapOf()

    override fun create(context: Context?, viewId: Int, args: Any?): PlatformView {
        // Args that are not a map give a null URL and params; a view is still created and stored,
        // but it loads nothing.
        var param = args as? Map<*, *>
        val url = param?.get("url") as? String
        val paramMap = param?.get("params") as? Map<String, Any>
        val webView = WysWebView(context, viewId, url, paramMap, flutterApi, this)
        Log.d("wys_webview", "wys_webview, url:$url vparamMap:$paramMap iewId:$viewId")
        // A repeated viewId replaces the earlier view in the map.
        webViewMap[viewId] = webView
        return webView
    }

    fun getWebView(viewId: Int): WysWebView? {
        return webViewMap[viewId]
    }

    override fun onDispose(viewId: Int) {
        Log.d("wys_webview", "onDispose viewId:$viewId ")
        // Called from WysWebView.dispose, which runs its teardown only once per view.
        webViewMap.remove(viewId)
    }
}
