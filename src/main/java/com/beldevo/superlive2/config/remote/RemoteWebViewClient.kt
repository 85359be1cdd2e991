/*
 * Tracks visited pages in activity.pageHistory as each page finishes loading. A new url is added,
 * while a known url pops entries until it is at peek. The bridge's own onPageFinished then runs.
 */
package com.beldevo.superlive2.config.remote

import android.webkit.WebView
import com.sdk.lib.bridge.webview.BridgeWebView
import logging2.AppLogger
import com.sdk.lib.bridge.webview.BridgeWebViewClient as BaseWebViewClient

class RemoteWebViewClient(bridgeWebView: BridgeWebView, private val activity: RemoteWebActivity) : BaseWebViewClient(bridgeWebView) {

    override fun onPageFinished(webView: WebView, url: String) {
        if (activity.pageHistory.contains(url)) {
            // The peek null check stops popping once the history is empty.
            while (activity.pageHistory.peek() != null && activity.pageHistory.peek() != url) {
                activity.pageHistory.pop()
            }
        } else {
            activity.pageHistory.add(url)
        }
        AppLogger.logDebug(
            activity.logTag,
            "BridgeWebViewClient onPageFinished url = ".plus(url)
        )
        super.onPageFinished(webView, url)
    }
}
