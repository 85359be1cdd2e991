/*
 * Extends BridgeWebViewClient with page-load feedback that depends on mode. In mode 0 the host is
 * a BrowserFragment, whose progress bar is shown when a page starts and hidden when it finishes.
 * In other modes the host is a WebViewBridgeHandler, and its contentView is shown while a page
 * loads and hidden on finish or error. The page is replaced by the URL in
 * JSBridgeManager.instance.token when it finishes while offline, fails to load, or gets a 404 for
 * the main URL. The error handlers act only when mode is exactly 1.
 */
package com.sdk.lib.bridge

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.sdk.lib.bridge.webview.BridgeWebView
import com.sdk.lib.bridge.webview.BridgeWebViewClient
import com.sdk.lib.bridge.manager.JSBridgeManager
import logging2.AppLogger
import utils.ContextUtils as NetWorkUtils

class BrowserWebViewClient(
    private val host: Any,
    webView: BridgeWebView,
    private val mode: Int,
) : BridgeWebViewClient(webView) {
    /**
     * on page started
     *
     * @param view 视图
     * @param url 网址
     * @param favicon 网站图标
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        when (mode) {
            0 -> {
                super.onPageStarted(view, url, favicon)
                val progressBar = (host as BrowserFragment).progressBar
                // onProgressChanged hides the bar at 100, so each new page shows it here again.
                if (progressBar.visibility != View.VISIBLE) {
                    progressBar.visibility = View.VISIBLE
                }
            }

            else -> {
                val webViewHost = host as WebViewBridgeHandler
                AppLogger.logInfo(webViewHost.logTag, "onPageStarted")
                super.onPageStarted(view, url, favicon)
                // contentView stays visible only while a page loads; onPageFinished and both error
                // handlers hide it.
                webViewHost.contentView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * on page finished
     *
     * @param view 视图
     * @param url 网址
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        when (mode) {
            0 -> {
                super.onPageFinished(view, url)
                val progressBar = (host as BrowserFragment).progressBar
                if (progressBar.visibility == View.VISIBLE) {
                    progressBar.visibility = View.GONE
                }
            }

            else -> {
                val webViewHost = host as WebViewBridgeHandler
                AppLogger.logInfo(webViewHost.logTag, "onPageFinished")
                super.onPageFinished(view, url)
                webViewHost.contentView.visibility = View.GONE
                // This value is only logged; the decision below asks for the network state again.
                val isNetworkConnect = NetWorkUtils.isNetworkConnected(webViewHost.context)
                val isFile: Boolean = url?.lowercase()
                    ?.lowercase()?.startsWith("file:///") ?: false
                AppLogger.logDebug(
                    webViewHost.logTag,
                    "isNetworkConnect: $isNetworkConnect, $url: $isFile"
                )
                if (!isFile) {
                    if (!NetWorkUtils.isNetworkConnected(webViewHost.context)) {
                        // hasLoaded makes the offline replacement happen at most once. If the
                        // device is offline, the first page finishes with hasLoaded false, so the
                        // token URL loads and hasLoaded becomes true; when that page finishes,
                        // nothing more is loaded.
                        if (!webViewHost.hasLoaded) {
                            val errorPageUrl = JSBridgeManager.instance.token
                            // An empty token means no replacement, and the failed page stays.
                            if (errorPageUrl.isNotEmpty()) {
                                webViewHost.hasLoaded = true
                                webViewHost.mWebView.loadUrl(errorPageUrl)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 加载网页错误
     * 设置错误页面
     *
     * @param view
     * @param errorCode
     * @param description
     * @param failingUrl
     */
    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        // Any mode other than 1 gets only the default handling.
        if (mode == 1) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            val webViewHost = host as WebViewBridgeHandler
            val msg =
                "loadurl failed errorCode:" + errorCode + " description:" + description + " failingUrl:" + failingUrl

            AppLogger.logError(webViewHost.logTag, msg)
            webViewHost.contentView.visibility = View.GONE
            val errorPageUrl = JSBridgeManager.instance.token
            if (errorPageUrl.isNotEmpty()) {
                // Setting hasLoaded here stops the offline branch of onPageFinished from loading
                // the same page again. This handler does not check the flag, so each error loads
                // it anew.
                webViewHost.hasLoaded = true
                webViewHost.mWebView.loadUrl(errorPageUrl)
            }
        } else {
            super.onReceivedError(view, errorCode, description, failingUrl)
        }
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        if (mode == 1) {
            val webViewHost = host as WebViewBridgeHandler
            val statusCode = errorResponse?.statusCode
            val msg = "onReceivedHttpError request:" + request?.url + " errorResponse:" + statusCode
            AppLogger.logError(
                webViewHost.logTag,
                msg
            )
            super.onReceivedHttpError(view, request, errorResponse)
            webViewHost.contentView.visibility = View.GONE
            val pageUrl = webViewHost.mUrl
            // Only a 404 whose request URL is exactly the string mUrl replaces the page. A 404 on
            // a subresource, or any other status code, is just logged and hides contentView.
            if (pageUrl == request?.url?.toString() && errorResponse?.statusCode == 404) {
                val errorPageUrl = JSBridgeManager.instance.token
                if (errorPageUrl.isNotEmpty()) {
                    webViewHost.hasLoaded = true
                    webViewHost.mWebView.loadUrl(errorPageUrl)
                }
            }
        } else {
            super.onReceivedHttpError(view, request, errorResponse)
        }
    }
}
