/*
 * Answers clipboard calls from the web bridge. dispatch logs every call, then for setPasteboard or
 * getPasteboard it writes or reads clipboard text through ClipboardUtils using the app context,
 * and replies on the callback via BridgeResponder. It returns false for any other name.
 */
package com.beldevo.superlive2.jsbridge.handler

import bridge.JsBridgeHandler
import bridge.JsCallback
import com.sdk.lib.bridge.BridgeActionListener
import com.beldevo.superlive2.AppContextProvider
import com.beldevo.superlive2.utils.ClipboardUtils
import jsbridge.BridgeResponder
import logging2.AppLogger

class JsBridgeSystemHandler : JsBridgeHandler {
    override fun dispatch(
        funcName: String,
        params: Any?,
        callback: JsCallback,
        listener: BridgeActionListener?
    ): Boolean {
        AppLogger.logInfo("JsBridgeSystemHandler", "funcName:$funcName params:$params")

        when (funcName) {
            "setPasteboard" -> {
                // params is turned into text with toString, so a null params is written as the
                // text "null".
                ClipboardUtils.setClipboardText(AppContextProvider.getAppContext(), params.toString())

                BridgeResponder.respond(callback, null)

                return true
            }
            "getPasteboard" -> {
                val clipboardText = ClipboardUtils.getClipboardText(AppContextProvider.getAppContext())

                BridgeResponder.respond(callback, clipboardText)

                return true
            }
            else -> return false
        }
    }
}
