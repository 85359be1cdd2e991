/*
 * Hosts a bridged web page as a Flutter platform view and relays traffic between the page and
 * Flutter. The init block builds a WebViewBridgeHandler, inflates its layout, configures the
 * WebView, registers this object as the bridge notifier and loads the URL with its params
 * appended. Page actions arrive through the BridgeActionListener overrides and go to Flutter over
 * pigeon-named BasicMessageChannels or WebViewFlutterApi. Lifecycle methods call named handlers
 * inside the page. A shared disposed flag turns most methods into no-ops once dispose has removed
 * this view's handlers and listener and reported to the factory callback.
 */
package com.zalvolio.wys_webview.internal

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import app.bridge.BridgeHolder
import com.sdk.lib.bridge.BridgeActionListener
import com.sdk.lib.bridge.BridgeChromeClient
import com.sdk.lib.bridge.BrowserWebViewClient
import com.sdk.lib.bridge.R
import com.sdk.lib.bridge.WebViewBridgeHandler
import com.sdk.lib.bridge.webview.BridgeWebView
import com.zalvolio.wys_webview.internal.utils.WebviewTools
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.platform.PlatformView
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import jsbridge.BridgeResponder
import bridge.JsCallback
import callbacks.ResultCallback
import logging2.AppLogger
import unnamed.ChannelReplyHandler
import unnamed.WebViewActionHandleType
import unnamed.WebViewFlutterApi

@Suppress("UNCHECKED_CAST")
class WysWebView(
    context: Context?,
    viewId: Int,
    url: String?,
    paramMap: Map<String, Any>?,
    flutterApi: WebViewFlutterApi,
    callback: WysWebViewCallback,
) : PlatformView,
    BridgeActionListener {
    private var mContext: Context? = null
    private var mFlutterApi: WebViewFlutterApi
    private lateinit var mCallback: WysWebViewCallback
    /**
     * Null when no Context is given; every use goes through ?.let, so the view-related calls then
     * do nothing.
     */
    private val mWebViewManager: WebViewBridgeHandler?
    private var mViewId: Int = 0
    /**
     * Module/event pairs from registerWebViewEvent, kept so unRegisterAllWebViewEvent can undo
     * them; the same pair can appear more than once.
     */
    private val customHandlerCache = arrayListOf<Pair<String, String>>()
    // The bridge handlers this view put in the shared callbacks map; dispose removes only these.
    private val ownHandlers = arrayListOf<Any>()
    /**
     * Atomic so dispose's compareAndSet runs teardown exactly once, even if it is called twice.
     */
    val disposed = AtomicBoolean(false)

    init {
        mWebViewManager = context?.let { WebViewBridgeHandler(it) }
        // Without a URL no layout is inflated, no settings are applied and nothing loads.
        url?.let {
            mWebViewManager?.let { wvm ->
                val view = LayoutInflater.from(wvm.context).inflate(R.layout.webview_layout, null)
                wvm.mRootLayout = view as ConstraintLayout
                wvm.mUrl = it
                paramMap?.let { map ->
                    wvm.params = map
                }
                wvm.mWebView = wvm.mRootLayout.findViewById(R.id.web_view) as BridgeWebView
                // Sets this object as the notifier, so page actions come back through the listener
                // overrides below.
                wvm.mWebView.setWebViewNotify(this)
                wvm.notifier = this
                wvm.contentView = wvm.mRootLayout.findViewById(R.id.web_view_loading) as View

                val webSettings: WebSettings = wvm.mWebView.settings
                webSettings.javaScriptEnabled = true
                webSettings.domStorageEnabled = true
                webSettings.allowContentAccess = true
                webSettings.useWideViewPort = true
                webSettings.loadWithOverviewMode = true
                WebView.setWebContentsDebuggingEnabled(false)
                webSettings.cacheMode = WebSettings.LOAD_DEFAULT
                // Appends the bridge manager's query to the default user agent after a space, so
                // the page can read it there.
                webSettings.userAgentString =
                    webSettings.userAgentString + " " + BridgeHolder.getBridgeManager().buildQuery()
                webSettings.databaseEnabled = true
                // The geolocation database goes in the app-private "database" directory; if
                // applicationContext is null the path is null.
                val appCacheDir =
                    wvm.context.applicationContext?.getDir("database", Context.MODE_PRIVATE)?.path
                webSettings.setGeolocationDatabasePath(appCacheDir)
                webSettings.setGeolocationEnabled(true)

                //允许 h5 中加载 http 图片、媒体等内容
                webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

                wvm.mWebView.let { webView ->
                    webView.setNavigator(null)
                    webView.webChromeClient = BridgeChromeClient()
                    webView.webViewClient = BrowserWebViewClient(wvm, webView, 1)
                    webView.registerPageHandler(wvm)
                    // Added to the shared listeners here; dispose removes this same WebView.
                    BridgeHolder.getBridgeManager().listeners.add(webView)
                    AppLogger.logInfo(wvm.logTag, "loadUrl:${WebViewBridgeHandler.appendParams(wvm.mUrl, wvm.params)}")
                    // The same appended URL is logged above and loaded here; hasLoaded is set to
                    // false after the load call.
                    wvm.mWebView.loadUrl(WebViewBridgeHandler.appendParams(wvm.mUrl, wvm.params))
                    wvm.hasLoaded = false
                }
            }
        }

        mContext = context
        mViewId = viewId
        mCallback = callback
        mFlutterApi = flutterApi
    }

    /**
     * Runs the block only while the view is not disposed.
     */
    private fun safeRun(block: () -> Unit) {
        if (!disposed.get()) {
            block()
        }
    }

    /**
     * Returns null after dispose, and also when no handler was created.
     */
    override fun getView(): View? {
        return if (!disposed.get()) {
            mWebViewManager?.mRootLayout
        } else {
            null
        }
    }

    override fun dispose() {
        if (disposed.compareAndSet(false, true)) {
            // A newer view's handler under the same key stays.
            BridgeHolder.getBridgeManager().callbacks.values.removeAll(ownHandlers)
            ownHandlers.clear()
            mWebViewManager?.let { wvm ->
                BridgeHolder.getBridgeManager().listeners.remove(wvm.mWebView)
            }
            // Lets the factory drop this view from its map.
            mCallback.onDispose(mViewId)
        }
    }

    /**
     * Removes every cached pair from WebViewBridgeHandler and clears the cache; the callbacks map
     * entries stay until dispose. After dispose it does nothing.
     */
    fun unRegisterAllWebViewEvent() {
        if (!disposed.get()) {
            for (item in customHandlerCache) {
                mWebViewManager?.let {
                    WebViewBridgeHandler.removeModuleEvent(item.first, item.second)
                }
            }
            customHandlerCache.clear()
        }
    }

    /**
     * The pair is recorded even when disposed or without a handler. The lambda is stored under
     * "module_event", e.g. "user"+"login" gives "user_login", replacing any earlier handler under
     * that key.
     */
    fun registerWebViewEvent(module: String, event: String) {
        customHandlerCache.add(Pair(module, event))

        mWebViewManager?.let {
            val handler = { value: String?, f: JsCallback ->
                registerWebViewEventHandler(this, module, event, value, f)
            }
            BridgeHolder.getBridgeManager().callbacks[module + "_" + event] = handler
            ownHandlers.add(handler)
        }
    }

    fun unRegisterWebViewEvent(module: String, event: String) {
        if (!disposed.get()) {
            mWebViewManager?.let {
                WebViewBridgeHandler.removeModuleEvent(module, event)
            }

            // The loop runs over the filtered copy, so removing from customHandlerCache does not
            // change the list being iterated; every duplicate of the pair is dropped.
            val opposite = customHandlerCache.map { it }.filter { pair ->
                pair.first == module && pair.second == event
            }
            for (value in opposite) {
                customHandlerCache.remove(value)
            }
        }
    }

    /**
     * Forwards the route and params to Flutter with this view's id; the reply is ignored.
     */
    override fun onGoPage(router: String, params: Map<Any?, Any?>?) {
        if (!disposed.get()) {
            mFlutterApi.sendHandleWebViewEvent(
                mViewId.toLong(),
                WebViewActionHandleType.GOTO_PAGE,
                router,
                params
            ) {}
        }
    }

    override fun onClose() {
        safeRun {
            val suffix = mFlutterApi.messageChannelSuffix
            // The suffix is added only when non-empty: suffix "a" gives "...onPop.a", an empty one
            // leaves "...onPop".
            val channelName = "dev.flutter.pigeon.wys_webview.WysWebViewFlutterApi.onPop" +
                (if (suffix.isNotEmpty()) ".$suffix" else "")
            BasicMessageChannel(mFlutterApi.binaryMessenger, channelName, WebViewFlutterApi.codec)
                .send(listOf(mViewId.toLong()), ChannelReplyHandler(6, channelName) {})
        }
    }

    /**
     * Returns false when the WebView stepped back in its own history. It returns true otherwise,
     * including when there is no history, back is disabled, the view is disposed or there is no
     * handler.
     */
    fun onBackPressed(): Boolean {
        if (!disposed.get()) {
            mWebViewManager?.let { wvm ->
                wvm.mWebView.apply {
                    if (canGoBack() && wvm.webBackEnabled) {
                        goBack()
                        return false
                    }
                }
            }
        }
        return true
    }

    fun onForeground() {
        safeRun {
            // The lifecycle methods call page handlers by name, with no data and no response
            // callback.
            mWebViewManager?.mWebView?.callHandler("enterForeground", null, null)
        }
    }

    fun onBackground() {
        safeRun {
            mWebViewManager?.mWebView?.callHandler("enterBackground", null, null)
        }
    }

    fun onPageShow() {
        safeRun {
            mWebViewManager?.mWebView?.callHandler("viewAppear", null, null)
        }
    }

    fun onPageHide() {
        safeRun {
            mWebViewManager?.mWebView?.callHandler("viewDisappear", null, null)
        }
    }

    override fun showToast(style: Int, msg: String) {
        safeRun {
            val suffix = mFlutterApi.messageChannelSuffix
            val channelName = "dev.flutter.pigeon.wys_webview.WysWebViewFlutterApi.onShowToast" +
                (if (suffix.isNotEmpty()) ".$suffix" else "")
            BasicMessageChannel(mFlutterApi.binaryMessenger, channelName, WebViewFlutterApi.codec)
                .send(listOf(style.toLong(), msg), ChannelReplyHandler(9, channelName) {})
        }
    }

    override fun scanQr(params: Map<Any?, Any?>?, callback: ResultCallback) {
        safeRun {
            val suffix = mFlutterApi.messageChannelSuffix
            val channelName = "dev.flutter.pigeon.wys_webview.WysWebViewFlutterApi.onScanQr" +
                (if (suffix.isNotEmpty()) ".$suffix" else "")
            BasicMessageChannel(mFlutterApi.binaryMessenger, channelName, WebViewFlutterApi.codec)
                .send(listOf(mViewId.toLong(), params), ChannelReplyHandler(7, channelName) {
                    // A successful reply passes its value, which may be null, to the callback; a
                    // failed reply still calls back, with an empty string.
                    if (it.isSuccess) {
                        callback(it.getOrNull())
                    } else {
                        callback("")
                    }
                })
        }
    }

    override fun onOpenDialog(url: String) {
        safeRun {
            // Dialog opening and closing are delegated to WebviewTools with the same Flutter API.
            WebviewTools.onOpenWebViewDialog(mFlutterApi, url, null)
        }
    }

    override fun onCloseDialog() {
        safeRun {
            WebviewTools.onCloseWebViewDialog(mFlutterApi)
        }
    }

    override fun showNativeViewDialog(url: String, params: Map<Any?, Any?>?) {
        safeRun {
            // Sent as a NATIVE_DIALOG event carrying the URL and params, tagged with this view's
            // id.
            mFlutterApi.sendHandleWebViewEvent(
                mViewId.toLong(),
                WebViewActionHandleType.NATIVE_DIALOG,
                url,
                params
            ) {}

        }
    }

    companion object {
        /**
         * H5 注册事件的回调：转发给 Flutter，并把结果回传给 H5
         */
        private fun registerWebViewEventHandler(
            view: WysWebView,
            module: String,
            event: String,
            value: String?,
            f: JsCallback
        ) {
            // The check here stops a disposed view from sending.
            if (view.disposed.get()) {
                return
            }
            val suffix = view.mFlutterApi.messageChannelSuffix
            val channelName = "dev.flutter.pigeon.wys_webview.WysWebViewFlutterApi.onReceiverWebViewEvent" +
                (if (suffix.isNotEmpty()) ".$suffix" else "")
            BasicMessageChannel(view.mFlutterApi.binaryMessenger, channelName, WebViewFlutterApi.codec).send(
                listOf(view.mViewId.toLong(), module, event, value),
                ChannelReplyHandler(10, channelName) {
                    // This second check, run when the reply arrives, stops a view disposed in the
                    // meantime from answering the page.
                    if (view.disposed.get()) {
                        return@ChannelReplyHandler
                    }
                    if (it.isSuccess) {
                        val reValue = it.getOrNull()
                        // The reply value is cast to String and passed through toBody before it is
                        // sent back to the page.
                        BridgeResponder.sender.sendSuccess(f, view.toBody(reValue as String))
                    } else {
                        BridgeResponder.sender.sendError("failed", f)
                    }
                }
            )
        }
    }


    /**
     * Compares case-insensitively under Locale.ROOT, so device locale rules such as Turkish dotted
     * i don't change the result. "TRUE" becomes true, "False" becomes false, and "yes" stays the
     * string "yes".
     */
    fun toBody(jsonStr: String): Any {
        if (jsonStr.lowercase(Locale.ROOT) == "true") {
            return true
        } else if (jsonStr.lowercase(Locale.ROOT) == "false") {
            return false
        } else {
            return jsonStr
        }
    }
}
