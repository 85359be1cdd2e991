package com.beldevo.superlive2.jsbridge.handler

import bridgehandler.JsBridgeHandler
import bridgehandler.JsCallback
import com.sdk.lib.bridge.BridgeActionListener
import com.beldevo.superlive2.WysApplication
import com.beldevo.superlive2.utils.ClipboardUtils
import jsbridge.BridgeErrorReporter
import logging2.AppLogger

class JsBridgeSystemHandler : JsBridgeHandler {
    override fun handle(
        funcName: String,
        params: Any?,
        callback: JsCallback,
        listener: BridgeActionListener
    ): Boolean {
        AppLogger.logInfo("JsBridgeSystemHandler", "funcName:$funcName params:$params")

        when (funcName) {
            "setPasteboard" -> {
                ClipboardUtils.setClipboardText(WysApplication.getAppContext(), params.toString())

                BridgeErrorReporter.reportResult(callback, null)

                return true
            }
            "getPasteboard" -> {
                val clipboardText = ClipboardUtils.getClipboardText(WysApplication.getAppContext())

                BridgeErrorReporter.reportResult(callback, clipboardText)

                return true
            }
            else -> return false
        }
    }
}
