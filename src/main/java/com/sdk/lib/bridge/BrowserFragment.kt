/*
 * Hosts a BridgeWebView as a page with a JavaScript bridge. initView sets up WebView settings and
 * appends the bridge query to the user agent. It wires both clients in mode 0, so they drive this
 * fragment's progress bar and title bar, and registers the named handlers the page can call.
 * initData then loads url, and initPageConfig reads the fullscreen and hide_title query flags.
 * onPause and onResume tell the page through the viewDisappear and viewAppear handlers, and back
 * navigation walks WebView history before it finishes the activity.
 */
package com.sdk.lib.bridge

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.sdk.lib.bridge.base.BaseFragment
import com.sdk.lib.bridge.webview.BridgeWebView
import com.sdk.lib.bridge.manager.JSBridgeManager
import app.h5.bridge.BackHandler
import app.h5.bridge.CloseHandler
import app.h5.bridge.OnNotificationHandler
import app.h5.bridge.RequestCloudHandler
import app.h5.bridge.RequestDeviceByIpHandler
import app.h5.bridge.RequestDeviceHandler
import app.h5.bridge.RequestNativeHandler
import app.h5.bridge.SetBackToCloseHandler
import app.h5.bridge.SetTitleHandler
import page.FragmentPageConfig
import processor.BridgeProcessor

/**
 * 》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》》
 *  浏览器Fragment
 */
class BrowserFragment : BaseFragment(), BridgeProcessor {

    /**
     * web view
     */
    lateinit var webView: BridgeWebView

    /**
     * progress bar
     */
    lateinit var progressBar: ProgressBar

    @JvmField
    @Autowired var url: String? = ""

    override fun getLayoutResId(): Int {
        return R.layout.fragment_browser
    }

    override fun initView(view: View) {
        webView = view.findViewById(R.id.webView)
        progressBar = view.findViewById(R.id.progressBar)
        progressBar.progress = 0

        val websetting = webView.settings
        websetting.javaScriptEnabled = true
        websetting.domStorageEnabled = true
        websetting.allowContentAccess = true
        websetting.useWideViewPort = true
        websetting.loadWithOverviewMode = true

        //debug
        WebView.setWebContentsDebuggingEnabled(false)

        websetting.cacheMode = WebSettings.LOAD_DEFAULT
        val ua = websetting.userAgentString
        // The bridge query is appended after the default user agent, separated by a space, so the
        // page can read it from the user agent string.
        websetting.userAgentString = "$ua ${JSBridgeManager.instance.buildQuery()}"


        // 启用数据库
        websetting.databaseEnabled = true
        // getDir creates or returns the private "app_database" directory. If the fragment is
        // detached, context is null and so is the path.
        val dir = context?.applicationContext?.getDir("database", Context.MODE_PRIVATE)
        val path = dir?.path
        websetting.setGeolocationDatabasePath(path)
        // 启用地理定位
        websetting.setGeolocationEnabled(true)

        // In compatibility mode, a secure page may load some insecure content, as WebView's
        // compatibility policy allows.
        websetting.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE


        webView.setNavigator(null)
        // Mode 0 makes both clients cast this fragment as their host.
        webView.webChromeClient = BrowserChromeClient(this, 0)
        webView.webViewClient = BrowserWebViewClient(this, webView, 0)
        // The handlers given this fragment can act on it (title, close, back, back-to-close); the
        // others are built without a reference to it. Each name must match the name the page
        // calls.
        webView.registerHandler("setTitle", SetTitleHandler(this))
        webView.registerHandler("close", CloseHandler(this))
        webView.registerHandler("back", BackHandler(this))
        webView.registerHandler("setBackToClose", SetBackToCloseHandler(this))
        webView.registerHandler("requestCloud", RequestCloudHandler())
        webView.registerHandler("requestDevice", RequestDeviceHandler())
        webView.registerHandler("requestNative", RequestNativeHandler())
        webView.registerHandler("requestDeviceByIP", RequestDeviceByIpHandler())
        webView.registerHandler("onNotification", OnNotificationHandler())
    }

    override fun initData() {
        if (!TextUtils.isEmpty(url)) {
            // TextUtils.isEmpty treats null as empty, so url is non-null here.
            webView.loadUrl(url!!)
        }
    }

    override fun initPageConfig(pageConfig: FragmentPageConfig) {
        pageConfig.showStatusBar = false
        // A null or unparsable url throws inside the try, which leaves the status bar hidden. For
        // example, "?fullscreen=1" hides the status bar and keeps the title bar, while
        // "?hide_title=1" alone shows the status bar and hides the title bar.
        try {
            val url = Uri.parse(url)
            val fullScreen = url.getQueryParameter("fullscreen") == "1"
            val hideTitleBar = url.getQueryParameter("hide_title") == "1"
            val showStatusBar = !fullScreen
            val showTitleBar = !hideTitleBar
            pageConfig.showStatusBar = showStatusBar
            pageConfig.showTitleBar = showTitleBar
        } catch (_: Exception) {
        }
    }

    /**
     * 返回上一页, 无法返回时关闭Activity
     */
    override fun closeActivity() {
        navigateBack()
    }

    fun navigateBack() {
        // With no history left, back closes the activity, so the first page behaves like the
        // activity's own back.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            activity?.finish()
        }
    }


    /**
     * on pause
     *
     */
    override fun onPause() {
        super.onPause()
        // The page is told with no data and no response callback.
        webView.callHandler("viewDisappear", null, null)
    }

    /**
     * on resume
     *
     */
    override fun onResume() {
        super.onResume()
        webView.callHandler("viewAppear", null, null)
    }
}
