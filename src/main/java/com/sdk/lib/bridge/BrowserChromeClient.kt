/*
 * Handles WebView chrome events for two kinds of host, chosen by mode, and a host of the wrong
 * type for its mode throws ClassCastException. Mode 0 casts host to BrowserFragment and mirrors
 * the page title and load progress into its title bar and progress bar. Mode 1 casts host to
 * RemoteWebActivity and uses JavaScript prompt() as a message channel. Each message is parsed as
 * XML, and the root's "type" attribute picks the action. Requests are queued under queueLock for
 * requestTask, which runs on a single-thread executor started on demand. Other modes get the
 * default WebChromeClient behaviour.
 */
package com.sdk.lib.bridge

import android.view.View
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.beldevo.superlive2.config.remote.HtmlRequestBuilder
import com.beldevo.superlive2.config.remote.JsResultCallback
import com.beldevo.superlive2.config.remote.RemoteWebActivity
import logging2.AppLogger
import java.io.StringReader
import java.util.concurrent.Executors
import org.dom4j.io.SAXReader
import org.xml.sax.EntityResolver
import org.xml.sax.InputSource

class BrowserChromeClient(
    private val host: Any,
    private val mode: Int
) : WebChromeClient() {
    override fun onReceivedTitle(view: WebView?, title: String?) {
        when (mode) {
            0 -> {
                super.onReceivedTitle(view, title)
                // titleBar may be null, so the title is only set when the fragment has one.
                val actionBar = (host as BrowserFragment).titleBar
                actionBar?.setTitle(title)
            }

            else -> super.onReceivedTitle(view, title)
        }
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        when (mode) {
            0 -> {
                super.onProgressChanged(view, newProgress)
                val progressBar = (host as BrowserFragment).progressBar
                // At 100 the bar is hidden, not filled. Values below 100 update the progress but
                // do not show the bar again; BrowserWebViewClient.onPageStarted in mode 0 makes it
                // visible.
                if (newProgress >= 100) {
                    progressBar.visibility = View.GONE
                } else {
                    progressBar.progress = newProgress
                }
            }

            else -> {
                super.onProgressChanged(view, newProgress)
            }
        }
    }

    override fun onJsAlert(view: WebView, url: String?, message: String, result: JsResult): Boolean {
        if (mode == 1) {
            // In mode 1, alerts are confirmed at once with no dialog; returning true tells WebView
            // the alert was handled.
            result.confirm()
            return true
        }
        return super.onJsAlert(view, url, message, result)
    }

    override fun onJsPrompt(
        view: WebView, url: String, message: String, defaultValue: String,
        result: JsPromptResult
    ): Boolean {
        // In mode 1, no prompt dialog is ever shown: every message ends in result.confirm() with
        // no string, whether or not it parsed.
        if (mode == 1) {
            val webViewHost = host as RemoteWebActivity
            val tag = webViewHost.logTag
            val typeCurrentUser = webViewHost.typeCurrentUser
            AppLogger.logInfo(
                tag,
                "onJsPrompt url = $url\n message:$message"
            )
            val reader = SAXReader()
            reader.encoding = "UTF-8"
            // 外部实体一律解析为空内容
            reader.entityResolver = EntityResolver { _, _ -> InputSource(StringReader("")) }
            try {
                val doc = reader.read(StringReader(message))
                val root = doc.rootElement
                val type = root.attributeValue("type")
                // type is compared with the host's constants in turn. A missing or unmatched type
                // does nothing here, and control still goes on to the executor check and the
                // confirm.
                if (type == webViewHost.typeCmd) {
                    val brequest = webViewHost.parseRequest(root)
                    AppLogger.logDebug(
                        tag,
                        "start requestBrowserParams 1, waitState = " + webViewHost.waitingReply + ", request = " + brequest
                    )
                    val locker: java.util.concurrent.locks.Lock = webViewHost.queueLock
                    // requestQueue is changed only while holding queueLock, the same lock used by
                    // every enqueue in this method.
                    locker.lock()
                    webViewHost.requestQueue.add(brequest)
                    locker.unlock()
                    AppLogger.logDebug(
                        tag,
                        "requestBrowserParams 1, waitState = " + webViewHost.waitingReply + ", size = " + webViewHost.requestQueue.size
                    )
                } else if (type == webViewHost.typeParam) {
                    val list = webViewHost.parseParamEntries(root)
                    val locker: java.util.concurrent.locks.Lock = webViewHost.queueLock
                    locker.lock()
                    webViewHost.requestQueue.addAll(list)
                    locker.unlock()
                } else if (type == webViewHost.typeQuit) {
                    // finish() only asks the activity to close; this method still runs the
                    // executor check and confirms the prompt.
                    webViewHost.finish()
                } else if (type == webViewHost.typeLog) {
                    message.let {
                        // The raw message text, followed by two CRLF pairs, is appended to the
                        // host's log file.
                        webViewHost.appendLogFile(webViewHost, (it + "\r\n\r\n").toByteArray())
                    }
                } else if (type == webViewHost.typeCurrentUser) {
                    // The current-user request is not parsed from the message. It is built here
                    // with the fixed url "jscall_current_name" and the host's typeCurrentUser
                    // type.
                    val manager = HtmlRequestBuilder()
                    manager.url = "jscall_current_name"
                    manager.setType(typeCurrentUser)
                    AppLogger.logDebug(
                        tag,
                        "requestBrowserParams 3"
                    )
                    val locker: java.util.concurrent.locks.Lock = webViewHost.queueLock
                    locker.lock()
                    webViewHost.requestQueue.add(manager.build())
                    locker.unlock()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // This runs when parsing or any branch above throws. A message with the language
                // param marker then gets a JavaScript call built from callNoArgFormat and
                // langKeyMethod, and JsResultCallback receives its result.
                if (message.contains("<param type=\"language\">")) {
                    val jscode = RemoteWebActivity.format(webViewHost.callNoArgFormat, webViewHost.langKeyMethod)
                    webViewHost.webView?.evaluateJavascript(jscode, JsResultCallback(webViewHost, 1))
                }
            }

            val executor = webViewHost.workExecutor
            // A live executor is taken to be running requestTask already, so the task is submitted
            // only when there is no executor or the old one is shut down. shutdown() on an
            // executor that is already shut down has no further effect.
            if (executor == null || executor.isShutdown) {
                webViewHost.workExecutor?.let {
                    it.shutdown()
                    webViewHost.workExecutor = null
                }
                webViewHost.workExecutor = Executors.newSingleThreadExecutor()
                webViewHost.workExecutor?.submit(webViewHost.requestTask)
            }
            result.confirm()
            return true
        }
        return super.onJsPrompt(view, url, message, defaultValue, result)
    }

}
