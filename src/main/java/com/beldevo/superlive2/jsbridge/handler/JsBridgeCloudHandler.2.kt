/*
 * Answers cloud-account calls from the web page over the JS bridge by function name. It returns
 * the SDK's current user token, or asks the SDK to renew the token with a RenewTokenObserver that
 * holds the page's callback. It can also parse a list of devices to bind and hand it to an IO
 * coroutine. Returning true claims the name; false lets other handlers try it.
 */
package com.beldevo.superlive2.jsbridge.handler

import bridge.JsBridgeHandler
import bridge.JsCallback
import com.google.gson.JsonObject
import com.sdk.common.utils.GsonUtils
import com.sdk.lib.bridge.BridgeActionListener
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.superlive2.jsbridge.bean.JsAddDeviceItem
import jsbridge.JsResponder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging2.logDebug
import logging2.logInfo

class JsBridgeCloudHandler : JsBridgeHandler {

    private val TAG = "JsBridgeCloudHandler"

    override fun handler(
        funcName: String,
        params: Any?,
        callBack: JsCallback,
        bridgeListener: BridgeActionListener
    ): Boolean {
        logInfo(TAG, "funcName:${funcName} params:$params")
        when(funcName){
            "getToken"->{
                JsResponder.sendSuccess(callBack, JsonObject().apply {
                    this.addProperty("token", FenveNiaSDK.getInstance().userToken)
                })
                return true
            }
            "refreshToken" -> {
                // 刷新 App Token
                FenveNiaSDK.getInstance().renewTokenIfNeed(RenewTokenObserver(callBack))
                return true
            }
            "request"->{
                return true
            }


            "addBindDevices" -> {
                val jsAddDeviceItemList = GsonUtils.fromJsonArray(JsAddDeviceItem::class.java, params.toString())
                logDebug("JsBridgeCloudHandler", "ADD_BIND_DEVICES from JS: $jsAddDeviceItemList")

                // An empty list gets an empty success at once, so no coroutine is started.
                if (jsAddDeviceItemList.isEmpty()) {
                    JsResponder.sendSuccess(callBack, "")
                    return true
                }

                // A new scope on the IO dispatcher runs the binding off the calling thread, so
                // handler returns true before binding ends; callBack is handed on for the later
                // answer.
                val scope = CoroutineScope(Dispatchers.IO)
                scope.launch {
                    addBindDevices(jsAddDeviceItemList, callBack)
                }
                return true
            }

            else -> {
                return false
            }
        }
    }
}
