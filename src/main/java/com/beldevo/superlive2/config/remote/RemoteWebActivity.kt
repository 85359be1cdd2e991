/*
 * Hosts a bridge-enabled WebView that loads a remote configuration page and passes XML messages
 * between that page and a device. initData reads the intent extras and registers bridge engines by
 * reflection in JSBridgeManager's shared lists. It then starts a reply timeout and builds the web
 * view, and setupWebView starts each engine and loads index.html with query parameters.
 * handleNotify turns NVMS_MOBILE_PARAM notifications into HtmlRequest objects, which are added to
 * requestQueue under queueLock. handleReply matches a reply to pendingRequest by url, wraps it in
 * statenotify XML and hands it to the page through javascript:AppNotify on the main thread.
 */
package com.beldevo.superlive2.config.remote

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast

import com.sdk.lib.bridge.webview.BridgeWebView
import com.sdk.common.utils.BackPressUtils
import com.sdk.lib.bridge.BrowserChromeClient
import com.sdk.lib.bridge.base.BaseActivity
import com.beldevo.superlive2.R
import com.beldevo.superlive2.config.bean.LanguageUtils
import com.beldevo.superlive2.config.bean.SupportLanguage
import com.beldevo.superlive2.utils.AppUtils
import app.util.CommonUtils
import com.sdk.lib.bridge.manager.JSBridgeManager
import logging2.AppLogger
import page.PageConfig

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.StringReader
import java.io.UnsupportedEncodingException
import java.lang.reflect.Method
import java.util.Locale
import java.util.Stack
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.locks.ReentrantLock

import org.dom4j.DocumentException
import org.dom4j.Element
import org.dom4j.io.SAXReader
import org.dom4j.tree.BaseElement
import org.dom4j.tree.DefaultDocument

class RemoteWebActivity : BaseActivity() {
    /**
     * The request whose reply is awaited; handleReply drops replies for any other url and sets
     * this to null once a matching or null-data reply is handled.
     */
    @JvmField
    var pendingRequest: HtmlRequest? = null
    /**
     * Set to false by onDestroy and when web view setup fails in initData.
     */
    @JvmField
    var active: Boolean = false
    /**
     * Single-thread executor created in initData.
     */
    @JvmField
    var initExecutor: ExecutorService? = null
    /**
     * Shut down and set to null both in onDestroy and when web view setup fails.
     */
    @JvmField
    var workExecutor: ExecutorService? = null
    @JvmField
    var destroyed: Boolean = false
    /**
     * Raw reply text of the last getSupportLangList request, stored by handleReply.
     */
    @JvmField
    var languageListJson: String? = null
    /**
     * Raw reply text of the last getLangContent request, stored by handleReply.
     */
    @JvmField
    var langContentXml: String? = null
    /**
     * Cleared by handleReply after every reply, including replies with null data.
     */
    @JvmField
    var waitingReply: Boolean = false

    lateinit var webContainer: FrameLayout
    private var deviceType = 0
    private var bindStatus = 0
    var webView: BridgeWebView? = null
    val logTag = "RemoteWebActivity-->"
    private var appUI: String? = ""
    @JvmField
    var deviceId: String = ""
    private var deviceVersion: String? = ""
    private var remoteUrl: String? = ""
    private var pageUrl: String? = ""
    /**
     * Sent to uiHandler by handleReply after a getLangContent reply, whether or not anything was
     * passed to the page.
     */
    val MSG_LANG_LOADED = 258
    val MSG_RETRY = 259
    private val appNotifyMethod = "AppNotify"
    val langKeyMethod = "GetLangKey"
    val callNoArgFormat = "javascript:%s()"
    private val callWithArgFormat = "javascript:%s('%s')"
    val typeCmd = "NVMS_MOBILE_CMD"
    val typeParam = "NVMS_MOBILE_PARAM"
    val typeQuit = "NVMS_MOBILE_QUIT"
    val typeLog = "NVMS_MOBILE_LOG"
    val typeCurrentUser = "NVMS_MOBILE_CURRENT_USER"
    private val authorityParam = "authority"
    private val languageParam = "language"
    /**
     * Read and written from more than one thread; every add in this class happens while queueLock
     * is held.
     */
    val requestQueue = ArrayList<HtmlRequest>()
    val queueLock = ReentrantLock()
    /**
     * initData schedules timeoutTask after 120 * 1000 = 120000 ms; handleReply and onDestroy
     * cancel it.
     */
    val TIMEOUT_SECONDS = 120
    /**
     * The back handler finishes the activity unless the web view can go back and this stack holds
     * more than 3 entries.
     */
    val pageHistory = Stack<Any>()
    val timeoutTask = HtmlRequestTask(this, 1)
    /**
     * Posts to the main looper, so loadUrl calls made from handleReply run on the UI thread; its
     * messages go to RemoteWebMessageHandler.
     */
    val uiHandler = Handler(Looper.getMainLooper(), RemoteWebMessageHandler(this))
    private val chromeClient = BrowserChromeClient(this, 1)
    @JvmField
    val requestTask = HtmlRequestTask(this, 0)

    override fun getLayoutResId(): Int {
        return R.layout.activity_remote_web
    }

    override fun initPageConfig(config: PageConfig) {
        config.useStatusBarColor = true
        config.statusBarColor = resources.getColor(R.color.app_style)
    }

    /**
     * Reads the launch parameters, arms the timeout, registers bridge engines and only then
     * creates the web view, because setupWebView needs JSBridgeManager's lists to exist.
     */
    override fun initData() {
        LanguageUtils.initialize(this)
        webContainer = findViewById<FrameLayout>(R.id.fl_web)
        val intent = getIntent()
        appUI = intent?.getStringExtra("appUI") ?: ""
        deviceId = intent?.getStringExtra("deviceId") ?: ""
        deviceType = intent?.getIntExtra("devType", 0) ?: 0
        bindStatus = intent?.getIntExtra("bindStatus", 0) ?: 0
        deviceVersion = intent?.getStringExtra("devVersion") ?: ""
        remoteUrl = intent?.getStringExtra("remoteUrl") ?: ""
        AppLogger.logInfo(app.util.TagAndTextUtils.tagOf(this), "appUI = " + appUI + ", deviceId = " + deviceId + ", deviceType = " + deviceType + ", bindStatus = " + bindStatus + ", devVersion = " + deviceVersion + ", remoteUrl = " + remoteUrl)
        initExecutor = Executors.newSingleThreadExecutor()
        // Armed before the web view exists; the failure path below removes it again so the task
        // cannot fire after finish.
        uiHandler.postDelayed(timeoutTask, (TIMEOUT_SECONDS.toLong() * 1000))
        pageHistory.clear()
        RemoteConfigHolder.DEFAULT_VALUE
        val engineClasses = arrayOf<Class<*>>(EmptyRemoteConfig::class.java)
        // Look up the JsBridgeEngine class of each engine package and remember its start method
        try {
            // The shared lists are cleared rather than appended to, so engines from an earlier
            // launch are not registered twice.
            val paths = JSBridgeManager.enginePaths
            if (paths == null) {
                JSBridgeManager.enginePaths = ArrayList()
            } else {
                paths.clear()
            }
            // Only one package is registered, the package of EmptyRemoteConfig, so the class
            // looked up is that package name followed by .JsBridgeEngine.
            val enginePackage = engineClasses[0].getPackage()
            if (enginePackage != null) {
                JSBridgeManager.enginePaths!!.add(enginePackage.name)
            }
            val engines = JSBridgeManager.engines
            if (engines == null) {
                JSBridgeManager.engines = ArrayList()
            } else {
                engines.clear()
            }
            val startMethods = JSBridgeManager.startMs
            if (startMethods == null) {
                JSBridgeManager.startMs = ArrayList()
            } else {
                startMethods.clear()
            }
            for (path in JSBridgeManager.enginePaths!!) {
                // Engines and startMs receive their entries together, so index i in one list
                // matches index i in the other; an unknown class or missing start(BridgeWebView)
                // ends the loop through the catch below.
                val engineClass = Class.forName(path + ".JsBridgeEngine")
                val startMethod: Method = engineClass.getDeclaredMethod("start", BridgeWebView::class.java)
                startMethod.isAccessible = true
                JSBridgeManager.engines!!.add(engineClass)
                JSBridgeManager.startMs!!.add(startMethod)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Any error while building the web view, including the missing-init RuntimeException
        // thrown by setupWebView, cancels the timeout, shows a network error toast and closes the
        // activity.
        try {
            setupWebView(BridgeWebView(this))
        } catch (e: Throwable) {
            AppLogger.logError(logTag, "initWeb failed, exception=" + e.javaClass.name + ", message=" + e.message, e)
            Log.e(logTag, "initWeb failed, exception=" + e.javaClass.name + ", message=" + e.message, e)
            uiHandler.removeCallbacks(timeoutTask)
            active = false
            workExecutor?.shutdown()
            workExecutor = null
            Toast.makeText(this, CommonUtils.getLocalizedString("network_error"), Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * Appends data to files/SuperLivePlus/html_log.txt, creating the folder and file when they are
     * absent. If the folder or file cannot be created it returns without writing, and write errors
     * are only logged. The stream is closed in finally even after a failed write.
     */
    fun appendLogFile(context: Context, data: ByteArray) {
        var out: FileOutputStream? = null
        var folder = File(context.getFilesDir().absolutePath)
        if (folder.exists() || folder.mkdir()) {
            folder = File(context.getFilesDir().absolutePath + "/SuperLivePlus")
            if (folder.exists() || folder.mkdir()) {
                val file = File(context.getFilesDir().absolutePath + "/SuperLivePlus" + "/html_log.txt")
                if (!file.exists()) {
                    try {
                        if (!file.createNewFile()) {
                            return
                        }
                    } catch (e: IOException) {
                        return
                    }
                }
                try {
                    out = FileOutputStream(file, true)
                    out.write(data)
                } catch (e: FileNotFoundException) {
                    AppLogger.logError(logTag, "An error occurred", e)
                } catch (e: IOException) {
                    AppLogger.logError(logTag, "An error occurred", e)
                } finally {
                    if (out != null) {
                        try {
                            out.close()
                        } catch (e: IOException) {
                            AppLogger.logError(logTag, "An error occurred", e)
                        }
                    }
                }
            }
        }
    }

    /**
     * Expects a <request> child carrying url and flag attributes. parseInt throws
     * NumberFormatException if flag is missing or not numeric. The message is the XML of each
     * child joined in order; for example, <request url="a" flag="2"><x/><y/></request> gives url
     * a, flag 2 and message <x/><y/>.
     */
    fun parseRequest(request: Element): HtmlRequest {
        val requestNode = request.element("request")
        val urlAttr = requestNode.attributeValue("url")
        val flagAttr = requestNode.attributeValue("flag")
        val flag = Integer.parseInt(flagAttr)
        var message = ""
        val iterator = requestNode.elementIterator()
        while (iterator.hasNext()) {
            message = message + (iterator.next() as Element).asXML()
        }
        return HtmlRequestBuilder().apply {
            url = urlAttr
            this.flag = flag
            this.message = message
            setType(typeCmd)
        }.build()
    }

    /**
     * Only a root whose type is NVMS_MOBILE_PARAM is used; other roots are ignored, and parse
     * errors are printed and the notification is dropped.
     */
    fun handleNotify(notifyXml: String) {
        try {
            val reader = SAXReader()
            reader.encoding = "UTF-8"
            val statenotify = (reader.read(StringReader(notifyXml)) as DefaultDocument).rootElement
            if (statenotify.attributeValue("type") != typeParam) {
                return
            }
            val request = parseParamEntries(statenotify)
            queueLock.lock()
            requestQueue.addAll(request)
            queueLock.unlock()
        } catch (e: DocumentException) {
            e.printStackTrace()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }

    /**
     * Keeps document order and builds one request per child whose type is language or authority;
     * other children are skipped. A language child becomes getSupportLangList carrying its
     * children's XML, and an authority child becomes doLogin with an empty message.
     */
    fun parseParamEntries(statenotify: Element): ArrayList<HtmlRequest> {
        val iterator = statenotify.elementIterator()
        val array = ArrayList<HtmlRequest>()
        while (iterator.hasNext()) {
            val next = iterator.next() as Element
            if (next.attributeValue("type") == languageParam) {
                var message = ""
                val iterator2 = next.elementIterator()
                while (iterator2.hasNext()) {
                    message = message + (iterator2.next() as Element).asXML()
                }
                array.add(HtmlRequestBuilder().apply {
                    url = "getSupportLangList"
                    this.message = message
                    setType(typeParam)
                    param = languageParam
                }.build())
            } else if (next.attributeValue("type") == authorityParam) {
                array.add(HtmlRequestBuilder().apply {
                    url = "doLogin"
                    this.message = ""
                    setType(typeParam)
                    param = authorityParam
                }.build())
            }
        }
        return array
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back goes back inside the web view only while there is web history and pageHistory holds
        // more than 3 entries; otherwise the activity finishes.
        BackPressUtils.onActivityBack(this) {
            val web = webView
            if (web == null || !web.canGoBack() || pageHistory.size <= 3) {
                AppLogger.logInfo(app.util.TagAndTextUtils.tagOf(this@RemoteWebActivity), "onKeyDown finish")
                finish()
            } else {
                AppLogger.logInfo(app.util.TagAndTextUtils.tagOf(this@RemoteWebActivity), "onKeyDown it.canGoBack()")
                web.goBack()
            }
        }
    }

    /**
     * Marks the activity destroyed and cancels pending work before tearing down the web view,
     * which is detached from its container before it is destroyed.
     */
    override fun onDestroy() {
        RemoteConfigHolder.DEFAULT_VALUE
        destroyed = true
        active = false
        workExecutor?.shutdown()
        workExecutor = null
        uiHandler.removeCallbacks(timeoutTask)
        webView?.let { web ->
            webContainer.removeView(web)
            web.clearHistory()
            web.destroy()
        }
        webView = null
        super.onDestroy()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        AppLogger.logInfo(app.util.TagAndTextUtils.tagOf(this), "event = $event")
        return super.onTouchEvent(event)
    }

    /**
     * Chooses the supported language id that equals the app's language id, ignoring case; if
     * several ids match, the last one wins, and if none match it falls back to currentLangType.
     * For example, with id ENU and content <a/>, the queued getLangContent message is
     * <condition><langType>ENU</langType><a/></condition>.
     */
    fun addLanguageRequest(languageJson: String, content: String) {
        val supportLanguage = SupportLanguage.deserialize(languageJson)
        var resolvedLangId = ""
        for (id in supportLanguage.ids) {
            if (id.equals(LanguageUtils.getLanguageID(AppUtils.getLanguage()), ignoreCase = true)) {
                resolvedLangId = id
            }
        }
        if (resolvedLangId == "") {
            resolvedLangId = supportLanguage.currentLangType
        }
        AppLogger.logInfo(logTag, resolvedLangId)
        val payload = format("<condition><langType>%s</langType>%s</condition>", resolvedLangId, content)
        val request = HtmlRequestBuilder().apply {
            flag = 1
            url = "getLangContent"
            message = payload
            setType(typeParam)
            param = languageParam
        }.build()
        AppLogger.logDebug(logTag, "requestBrowserParams 5，langId = $resolvedLangId,  msg = $payload , message = " + content + ", ")
        queueLock.lock()
        requestQueue.add(request)
        queueLock.unlock()
    }

    /**
     * Handles a device reply for a request. Null data only clears the pending state. For a url
     * that does not match pendingRequest, the method returns from inside let before pendingRequest
     * and waitingReply are cleared, so the original request stays awaited.
     */
    fun handleReply(url: String?, data: ByteArray?) {
        uiHandler.removeCallbacks(timeoutTask)
        if (data != null) {
            try {
                // NUL characters are removed before the text is logged or parsed as XML.
                var plainMessage = String(data, Charsets.UTF_8).replace("\u0000", "")
                AppLogger.logInfo(logTag, "返回数据 url = $url\n message:$plainMessage")
                pendingRequest?.let { pending ->
                    val pendingFlag = pending.flag
                    val pendingType = pending.type
                    val pendingUrl = pending.url
                    if (pendingUrl != url) {
                        AppLogger.logInfo(logTag, " 需要丢掉的url = $url")
                        return
                    }
                    var callBack = ""
                    // A language list reply sends nothing to the page; it queues a getLangContent
                    // request that carries the original request's message as content.
                    if (pendingUrl == "getSupportLangList") {
                        AppLogger.logInfo(logTag, "HTTP_PROTOCOL_TYPE.CONFIG_GET_SUPPORT_LANGUAGE_LIST")
                        languageListJson = plainMessage
                        addLanguageRequest(plainMessage, pending.message)
                    } else if (pendingType == typeParam) {
                        AppLogger.logInfo(logTag, "CMD_TYPE_PARAM")
                        if (pendingUrl == "getLangContent") {
                            AppLogger.logInfo(logTag, "HTTP_PROTOCOL_TYPE.CONFIG_GET_LANGUAGE")
                            langContentXml = plainMessage
                        }
                        callBack = buildParamXml(plainMessage, pending.param)
                    } else if (pendingType == typeCmd) {
                        AppLogger.logInfo(logTag, "CMD_TYPE_CMD it.flag：$pendingFlag")
                        callBack = buildCmdXml(pendingFlag, plainMessage, pendingUrl)
                        AppLogger.logInfo(logTag, "CMD_TYPE_CMD  reply=$callBack")
                    } else if (pendingType == typeCurrentUser) {
                        AppLogger.logInfo(logTag, "CMD_TYPE_CURRENT_USER")
                        // Appends a login element that is true only when bindStatus is 1.
                        callBack = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><statenotify type=\"NVMS_MOBILE_CURRENT_USER\">" + plainMessage + format("\n<login>%b</login>\n", bindStatus == 1) + "</statenotify>"
                    }
                    if (callBack.isNotEmpty()) {
                        // The reply is embedded inside single quotes in a javascript: URL, so line
                        // breaks are removed and ' becomes &apos;. For example, it's becomes
                        // it&apos;s.
                        plainMessage = callBack.replace("\r\n".toRegex(), "").replace("\n".toRegex(), "").replace("'", "&apos;")
                        AppLogger.logInfo("$logTag${1}", "callJs url = $url")
                        AppLogger.logInfo("$logTag${1}", "callJs reply = $plainMessage")
                        AppLogger.logInfo("$logTag${1}", "------------------------------------------------------------")
                        val finalPlain = plainMessage
                        uiHandler.post {
                            webView?.let { web ->
                                val script = "javascript:AppNotify('${finalPlain}')"
                                web.loadUrl(script)
                            }
                        }
                    }
                    if (pendingUrl == "getLangContent") {
                        uiHandler.sendEmptyMessage(MSG_LANG_LOADED)
                    }
                }
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            pendingRequest = null
            waitingReply = false
            return
        }
        pendingRequest = null
        waitingReply = false
    }

    /**
     * Configures and attaches the web view, starts each registered bridge engine on it, and then
     * loads the page URL. It throws if JSBridgeManager.enginePaths was never set.
     */
    private fun setupWebView(webView: BridgeWebView) {
        val params = LinearLayout.LayoutParams(-1, -1)
        this.webView = webView
        WebView.setWebContentsDebuggingEnabled(false)
        webView.setLayoutParams(params)
        webContainer.addView(webView)
        webView.removeJavascriptInterface("searchBoxJavaBridge_")
        val client = RemoteWebViewClient(webView, this)
        webView.setWebViewClient(client)
        webView.setWebChromeClient(chromeClient)
        val settings = webView.getSettings()
        settings.setJavaScriptEnabled(true)
        settings.setAllowContentAccess(true)
        settings.setDatabaseEnabled(true)
        settings.setDomStorageEnabled(true)
        settings.setCacheMode(WebSettings.LOAD_DEFAULT)
        settings.setUseWideViewPort(true)
        settings.setLoadWithOverviewMode(true)
        settings.setAllowFileAccess(false)
        settings.setDefaultTextEncodingName("UTF-8")
        settings.setSupportZoom(false)
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        // This second call replaces the earlier LOAD_DEFAULT, so the page is loaded without using
        // the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        if (JSBridgeManager.enginePaths == null) {
            throw RuntimeException("JSBridgeManager init not call!!")
        }
        // Start every registered bridge engine on this web view
        try {
            var i = 0
            val size = JSBridgeManager.engines!!.size
            while (i < size) {
                val method: Method = JSBridgeManager.startMs!![i]
                // objectInstance is the singleton when JsBridgeEngine is a Kotlin object
                // declaration and null otherwise; errors from any start call are printed and the
                // remaining engines are skipped.
                method.invoke(JSBridgeManager.engines!![i].kotlin.objectInstance, webView)
                i++
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var baseUrl = remoteUrl!!
        if (baseUrl.lastIndexOf("/") != baseUrl.length - 1) {
            baseUrl = baseUrl + File.separator
        }

        // For example, with appUI x, devType 2 and devVersion 1.0, the URL ends
        // index.html?appType=toC&appName=DVC.Video&appUI=x&devType=2&devVersion=1.0.
        pageUrl = baseUrl + "index.html" + "?appType=toC&appName=" + "DVC.Video".replace(" ", "") + "&appUI=" + appUI + "&devType=" + deviceType + "&devVersion=" + deviceVersion
        AppLogger.logInfo(logTag, " mWebView.loadUrl(mUrl):" + pageUrl)
        this.webView?.let { currentWebView ->
            currentWebView.loadUrl(pageUrl!!)
        }
    }

    companion object {
        const val STATE_IDLE = 0

        /**
         * Uses Locale.US so values such as %b and numbers are formatted the same on every device
         * locale.
         */
        fun format(format: String, vararg args: Any?): String {
            return String.format(Locale.US, format, *args)
        }

        /**
         * Adds url and flag attributes to the reply's root and moves the root under <statenotify
         * type="NVMS_MOBILE_CMD">. For example, <r/> with url x and flag 3 becomes a document
         * containing <statenotify type="NVMS_MOBILE_CMD"><r url="x" flag="3"/></statenotify>. If
         * the reply cannot be parsed, the NUL-stripped text is returned unchanged.
         */
        fun buildCmdXml(flag: Int, message: String, url: String?): String {
            val saxReader = SAXReader()
            saxReader.encoding = "UTF-8"
            var filtered = message.replace("\u0000", "")
            try {
                val document = saxReader.read(StringReader(filtered)) as DefaultDocument
                val root = document.rootElement
                if (root != null) {
                    root.addAttribute("url", url)
                    root.addAttribute("flag", flag.toString())
                }
                document.remove(root)
                val statenotify = BaseElement("statenotify")
                statenotify.addAttribute("type", "NVMS_MOBILE_CMD")
                statenotify.add(root)
                document.add(statenotify)
                filtered = document.asXML()
            } catch (e: DocumentException) {
                e.printStackTrace()
            }
            return filtered
        }

        /**
         * Wraps the reply's root element in <param type="param"> inside an NVMS_MOBILE_PARAM
         * statenotify. It returns an empty string on a parse error, so handleReply then passes
         * nothing to the page.
         */
        fun buildParamXml(message: String, param: String?): String {
            val saxReader = SAXReader()
            saxReader.encoding = "UTF-8"
            try {
                val root = (saxReader.read(StringReader(message.replace("\u0000", ""))) as DefaultDocument).rootElement
                if (root != null) {
                    return format("<?xml version=\"1.0\" encoding=\"utf-8\" ?><statenotify type=\"NVMS_MOBILE_PARAM\"><param type=\"%s\">%s</param></statenotify>", param, root.asXML())
                }
            } catch (e: DocumentException) {
                e.printStackTrace()
            }
            return ""
        }
    }
}
