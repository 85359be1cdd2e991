/*
 * Routes named calls from web page script to actions on a bridge web view and a host listener, and
 * builds reload URLs with query parameters. The host must assign mWebView, notifier and mUrl
 * before dispatch reaches a case that uses them, or Kotlin throws
 * UninitializedPropertyAccessException. dispatch logs each call, decodes JSON text into request
 * beans with Gson where a case needs structured input, then forwards to the web view, the notifier
 * or every bridge registered in the shared BridgeManager. Unknown names are answered with code 404
 * through the callback.
 */
package com.sdk.lib.bridge

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import bridge.JsBridgeHandler
import bridge.JsCallback
import com.sdk.lib.bridge.bean.JsBaseGoPage
import com.sdk.lib.bridge.bean.JsBasePostDate
import com.sdk.lib.bridge.bean.JsDialogRequest
import com.sdk.lib.bridge.manager.JSBridgeManager as BridgeManager
import com.sdk.lib.bridge.webview.BridgeWebView
import jsbridge.BridgeResponder
import com.sdk.common.utils.GsonUtils as JsonUtils
import logging2.AppLogger
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * webView对应的js回调处理类
 */
class WebViewBridgeHandler(val context: Context) : JsBridgeHandler {
    lateinit var mWebView: BridgeWebView
    lateinit var contentView: View
    lateinit var mRootLayout: ConstraintLayout
    lateinit var notifier: BridgeActionListener
    lateinit var mUrl: String
    var hasLoaded = false
    /**
     * Query parameters that the "refresh" case appends to mUrl; the params argument of dispatch
     * does not change them.
     */
    var params: Map<String, Any?> = HashMap()
    val logTag = "WebViewManager"
    /**
     * Set by "setWebBackEnable"; it is true only when the argument's text is exactly "true".
     */
    var webBackEnabled = true

    companion object {

        @JvmStatic
        fun appendParams(url: String, params: Map<String, Any?>?): String {
            // A null map is treated as empty, and an empty map returns the URL unchanged.
            val p = params ?: emptyMap()
            if (p.isEmpty()) {
                return url
            }

            if (url.contains("#")) {
                val builder = StringBuilder()
                for ((key, value) in p) {
                    try {
                        // Null values become empty strings, and values are URL-encoded as form
                        // data: {a=null, b="x y"} yields "a=&b=x+y".
                        val pair = "$key=" + URLEncoder.encode(if (value == null) "" else value.toString(), "UTF-8")
                        if (builder.isNotEmpty()) {
                            builder.append("&")
                        }
                        builder.append(pair)
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                        val pair = "$key=$value"
                        if (builder.isNotEmpty()) {
                            builder.append("&")
                        }
                        builder.append(pair)
                    }
                }

                var newUrl = url
                // Any '?' already in the string, before or after the '#', makes the new pairs join
                // with '&' instead.
                if (url.contains("?")) {
                    newUrl = "$newUrl&$builder"
                } else {
                    newUrl = "$newUrl?$builder"
                }
                val uri = Uri.parse(newUrl)
                return uri.toString()
            } else {
                // Without '#', the Uri builder adds each pair to the query part and encodes both
                // key and value itself.
                val builder = Uri.parse(url).buildUpon()
                for ((key, value) in p) {
                    try {
                        builder.appendQueryParameter(key, if (value == null) "" else value.toString())
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                        builder.appendQueryParameter(key, if (value == null) "" else value.toString())
                    }
                }
                return builder.build().toString()
            }
        }

        @JvmStatic
        fun removeModuleEvent(moduleName: String, eventName: String) {
            // Callbacks are keyed as module name, underscore, event name, so ("user", "login")
            // removes the entry "user_login".
            BridgeManager.instance.callbacks.remove(moduleName + "_" + eventName)
        }
    }

    override fun dispatch(
        funcName: String?,
        params: Any?,
        callback: JsCallback?,
        listener: BridgeActionListener?
    ): Boolean {
        AppLogger.logInfo(logTag, "funcName:$funcName params:$params")
        // "showLoading" and "setTitle" are accepted but do nothing, and dispatch still returns
        // true.
        when (funcName) {
            "showLoading" -> {

            }

            "setTitle" -> {

            }
            "requestFocus" -> {
                mWebView.requestFocus()
            }
            "close" -> {
                notifier.onClose()
            }
            "back" -> {
                // Steps back through the page history while there is one; at the first page the
                // host is asked to close.
                if (mWebView.canGoBack()) {
                    mWebView.goBack()
                }else{
                    notifier.onClose()
                }
            }
            "openDialog" -> {
                // params is read through toString(), so it must be JSON text matching
                // JsDialogRequest.
                val openDialogRequest = JsonUtils.gson.fromJson(params.toString(), JsDialogRequest::class.java)
                // initializes the shared manager
                BridgeManager.instance
                var url = "" + openDialogRequest.url
                // A non-empty observer name is added as a query pair, e.g. url "page" with
                // observer "obs" gives "page?observerName=obs".
                if (openDialogRequest.observerName != null && openDialogRequest.observerName!!.isNotEmpty()) {
                    url = url + "?" + "observerName=" + openDialogRequest.observerName
                }
                notifier.onOpenDialog(url)
            }
            "closeDialog" -> {
                notifier.onCloseDialog()
            }
            "refresh" -> {

                // Reloads the stored base URL with the params field, not the argument passed to
                // this call.
                mWebView.loadUrl(appendParams(mUrl, this.params))
            }
            "postDataToH5" -> {
                val basePostDate = JsonUtils.gson.fromJson(params.toString(), JsBasePostDate::class.java)
                // Every bridge in the shared listener list gets the handler named by observerName;
                // data is serialized again and must form a JSON object for JSONObject to accept
                // it.
                val webViews = BridgeManager.instance.listeners
                for (bridge in webViews){
                    bridge.callHandler(basePostDate.observerName, JSONObject(JsonUtils.gson.toJson(basePostDate.data)), null)
                }
            }
            "setWebBackEnable" -> {
                webBackEnabled = "true" == params.toString()
            }
            "gotoPage" -> {
                val goPage = JsonUtils.gson.fromJson(params.toString(), JsBaseGoPage::class.java)
                // With no pageRoute, the call is ignored.
                goPage.pageRoute?.let {
                    notifier.onGoPage(it, goPage.params)
                }
            }
            else -> BridgeResponder.sender.sendCodeMessage(callback, 404, "")
        }
        // Returns true for every name, including unknown ones that received the 404 reply.
        return true
    }
}
