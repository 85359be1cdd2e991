/*
 * Routes named calls from a web page bridge to cloud token and device-binding operations and
 * replies through the supplied JsCallback. Token reads are answered at once, and token renewal is
 * handed to an observer. For binding, the handler parses a JSON array of items, then launches an
 * IO coroutine that starts one concurrent add request per usable item, waits for all of them, and
 * sends the combined results back on the main thread. After replying, it asks the device manager
 * to refresh its list and, on success, tells the Flutter side to refresh its devices.
 */
package com.beldevo.superlive2.jsbridge.handler

import bridge.JsBridgeHandler
import bridge.JsCallback
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.superlive2.jsbridge.bean.JsAddDeviceItem
import com.google.gson.JsonObject
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.utils.GsonUtils
import com.sdk.lib.bridge.BridgeActionListener
import com.zalvolio.wys_device_manager.WysDeviceManagerPlugin
import devicemanager.DeviceManagerHolder
import jsbridge.BridgeResponder
import jsbridge.JsResponseSender as JsResponder
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import logging2.AppLogger
import logging2.AppLogger.logDebug
import logging2.AppLogger.logInfo

class JsBridgeCloudHandler : JsBridgeHandler {

    private val TAG = "JsBridgeCloudHandler"

    /**
     * Returns true for the names handled here, even when the reply is sent later, and false for
     * any other name.
     */
    override fun dispatch(
        funcName: String,
        params: Any?,
        callBack: JsCallback,
        bridgeListener: BridgeActionListener?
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

                // An empty list is answered immediately with an empty string rather than an empty
                // result list.
                if (jsAddDeviceItemList.isEmpty()) {
                    JsResponder.sendSuccess(callBack, "")
                    return true
                }

                // dispatch returns true before any device is added; the reply comes later from
                // this coroutine.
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

    /**
     * Items whose plainSn is null or blank are skipped and get no entry in the reply, so the reply
     * can be shorter than the input. Each async child runs in the receiver scope and stays
     * suspended until the SDK callback resumes it.
     */
    private suspend fun CoroutineScope.addBindDevices(dataList : List<JsAddDeviceItem>, callBack: JsCallback){
        val requests = mutableListOf<Deferred<Triple<String, Int, String>>>()
        dataList.forEach { item ->
            val finalSn = item.plainSn
            if (!finalSn.isNullOrBlank()) {
                // For example, a blank name with plainSn "A1" registers the device under the name
                // "A1".
                val finalName = if (item.name.isNullOrBlank()) finalSn else item.name
                // 2. 创建异步任务：启动协程、挂起等待回调、返回结果
                val reqAsync = async {
                    // 挂起协程：直到SDK的回调执行resume()
                    return@async suspendCancellableCoroutine<Triple<String, Int, String>> { continuation ->
                        DeviceManagerHolder.instance.addDeviceWithSecurityCode(
                            snPlain = finalSn,
                            code = item.code ?: "",
                            devName = finalName ?: ""
                        ) { code, _, _, extend ->
                            // 3. SDK回调触发resume：将回调结果传递给挂起协程
                            try {
                                // If the SDK invoked this callback a second time, the second
                                // resume would throw; the exception is logged so it does not
                                // escape into the SDK.
                                continuation.resume(Triple(finalSn, code, extend))
                            } catch (e: Exception) {
                                AppLogger.logException(e)
                            }
                            AppLogger.logDebug("JsBridgeCloudHandler", "ADD end: ${finalSn}, $code")
                        }
                    }
                }
                requests.add(reqAsync)
            }
        }
        // 5. 等待协程组执行结束，批量获取所有设备的添加结果
        val resultList = coroutineScope { requests.map { it.await() } }

        // 6. 解析并回调结果给JS，通知添加结果
        val dataBack = mutableListOf<Map<String, Any?>>()
        resultList.forEach {
            val map = mutableMapOf<String, Any?>()
            map["plainSn"] = it.first // 设备序列号
            map["errorCode"] = it.second // 添加结果（成功/失败码）
            try {
                // If extend cannot be parsed or cast to a map, the entry simply has no "extend"
                // key and still carries plainSn and errorCode.
                map["extend"] = GsonUtils.parseWithMapper(it.third) as HashMap<String, Any?>
            } catch (e: Exception) {
            }
            dataBack.add(map)
        }
        withContext(Dispatchers.Main) {
            BridgeResponder.respond(callBack, dataBack)
            DeviceManagerHolder.instance.refreshDeviceList(
                onComplete = { code ->
                    if (code == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                        // The Flutter refresh runs only when the list refresh reports the success
                        // code and flutterApi is set.
                        MainScope().launch { WysDeviceManagerPlugin.flutterApi?.refreshDevice{} }
                    }
                },
                refreshOnlineStatus = true
            )
        }
    }
}
