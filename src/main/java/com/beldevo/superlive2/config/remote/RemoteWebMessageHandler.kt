/*
 * Serves as the callback of the activity's UI handler and handles three kinds of message.
 * MSG_LANG_LOADED shows the web container. MSG_RETRY reports a timeout, stops the request loop and
 * closes the activity. Message 65632 carries XML from the page, and the root element's type
 * attribute decides the action: queue a command, queue parameter entries, quit, append to the log,
 * or queue a current-user lookup. After such a message the handler makes sure a live single-thread
 * executor is running activity.requestTask. handleMessage returns true for every message, so none
 * is passed on.
 */
package com.beldevo.superlive2.config.remote

import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Toast
import logging2.AppLogger
import org.dom4j.io.SAXReader
import org.dom4j.tree.DefaultDocument
import org.xml.sax.EntityResolver
import org.xml.sax.InputSource
import app.util.CommonUtils
import java.io.StringReader
import java.util.concurrent.Executors

class RemoteWebMessageHandler(private val activity: RemoteWebActivity) : Handler.Callback {

    override fun handleMessage(message: Message): Boolean {
        // Message codes that match no branch do nothing but still count as handled.
        when (message.what) {
            activity.MSG_LANG_LOADED -> {
                activity.webContainer.visibility = View.VISIBLE
            }
            activity.MSG_RETRY -> {
                Toast.makeText(activity, CommonUtils.getLocalizedString("System_info_Overtime"), Toast.LENGTH_SHORT).show()
                // The pending timeoutTask is cancelled so it cannot run after the activity
                // finishes.
                activity.uiHandler.removeCallbacks(activity.timeoutTask)
                // Clearing active ends the HtmlRequestTask loop at its next check. Nulling the
                // executor makes a later XML message create a fresh one.
                activity.active = false
                activity.workExecutor?.shutdown()
                activity.workExecutor = null
                activity.finish()
            }
            // XML request posted by the web page
            65632 -> {
                // obj must be a String. This cast sits outside the try, so any other type throws
                // out of handleMessage.
                val xmlText = message.obj as String
                val currentUserString = activity.typeCurrentUser
                val saxReader = SAXReader()
                saxReader.encoding = "UTF-8"
                // External entities resolve to empty content
                saxReader.entityResolver = EntityResolver { _, _ -> InputSource(StringReader("")) }
                AppLogger.logDebug(activity.logTag, "requestBrowserParams message = $xmlText")
                try {
                    val reader = StringReader(xmlText)
                    // A non-DefaultDocument result fails the cast, and the catch below handles it
                    // like a parse error.
                    val document = saxReader.read(reader) as DefaultDocument
                    val root = document.rootElement
                    // A missing type attribute yields null, and nothing is queued, but the
                    // executor check below still runs.
                    val requestType = root.attributeValue("type")
                    if (requestType == activity.typeCmd) {
                        val httpRequest = activity.parseRequest(root)
                        AppLogger.logDebug(activity.logTag, "requestBrowserParams 1")
                        // The lock is needed because HtmlRequestTask removes from this list on the
                        // executor thread.
                        activity.queueLock.lock()
                        activity.requestQueue.add(httpRequest)
                        activity.queueLock.unlock()
                    } else if (requestType == activity.typeParam) {
                        val params = activity.parseParamEntries(root)
                        activity.queueLock.lock()
                        // addAll keeps the order that parseParamEntries returns, and the worker
                        // serves entries in that order.
                        activity.requestQueue.addAll(params)
                        activity.queueLock.unlock()
                    } else if (requestType == activity.typeQuit) {
                        activity.finish()
                    } else if (requestType == activity.typeLog) {
                        // Two CRLF pairs follow each logged message, so entries stay apart in the
                        // file.
                        val logContent = xmlText + "\r\n\r\n"
                        activity.appendLogFile(activity, logContent.toByteArray())
                    } else if (requestType == currentUserString) {
                        // The builder leaves message and param empty and flag at 0.
                        // HtmlRequestTask answers this url itself, without the device.
                        val userReq = HtmlRequestBuilder()
                        userReq.url = "jscall_current_name"
                        userReq.setType(currentUserString)
                        AppLogger.logDebug(activity.logTag, "requestBrowserParams 3")
                        activity.queueLock.lock()
                        activity.requestQueue.add(userReq.build())
                        activity.queueLock.unlock()
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    // When parsing fails on a language parameter request, the page is asked for
                    // its language keys. The result reaches handleNotify through JsResultCallback
                    // type 0.
                    if (xmlText.contains("<param type=\"language\">")) {
                        val js = RemoteWebActivity.format(
                            activity.callNoArgFormat,
                            activity.langKeyMethod
                        )
                        activity.webView?.evaluateJavascript(js, JsResultCallback(activity, 0))
                    }
                }

                // A new executor starts only when there is none or it is shut down, so repeated
                // messages never run a second consumer. This runs after every XML message,
                // including quit and failed parses.
                if (activity.workExecutor == null || activity.workExecutor!!.isShutdown) {
                    activity.workExecutor?.let {
                        it.shutdown()
                        activity.workExecutor = null
                    }
                    activity.workExecutor = Executors.newSingleThreadExecutor()
                    activity.workExecutor?.submit(activity.requestTask)
                }
            }
        }
        return true
    }
}
