/*
 * Routes named JavaScript bridge calls from a web page to native actions: toasts, logout and
 * relogin, opening H5 pages through FlutterBoost, QR scanning, device refreshes and native
 * dialogs. Each branch reads `params` through its string form, usually with Gson into a bean, then
 * acts and, where the page expects an answer, replies through BridgeResponder. Device branches
 * first refresh data through DeviceManagerHolder and only on the success code ask Flutter, on the
 * main scope, to reload. `dispatch` returns true for every name it matches, even one it ignores,
 * and false for any other name.
 */
package com.beldevo.superlive2.jsbridge.handler

import access.DeviceAccessFactory
import bridge.JsBridgeHandler
import bridge.JsCallback
import com.google.gson.JsonObject
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.utils.GsonUtils
import com.sdk.lib.bridge.BridgeActionListener
import com.sdk.lib.bridge.bean.JsBaseRequest
import com.sdk.lib.bridge.bean.JsReceiveDevice
import com.sdk.lib.bridge.manager.JSBridgeManager
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.superlive2.AppContextProvider
import com.beldevo.superlive2.jsbridge.bean.JsCloudCode
import com.beldevo.superlive2.jsbridge.bean.JsToastData
import com.beldevo.superlive2.route.DefaultRouteTarget
import com.beldevo.superlive2.utils.AppUtils
import com.zalvolio.wys_device_manager.WysDeviceManagerPlugin
import jsbridge.BridgeResponder
import com.sdk.common.utils.GsonUtils as JsonUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import logging2.AppLogger
import org.json.JSONObject
import java.net.URLEncoder
import devicemanager.DeviceManagerHolder
import kotlin.LazyThreadSafetyMode

/**
 * Log tag for every AppLogger call in this handler.
 */
private const val TAG = "JsBridgeAppHandler"

/**
 * 处理需要「原生能力」的 JS 桥接事件，例如：
 * 1. 处理扫码（openScan）
 * 2. 处理页面跳转（openH5）
 * 3. 处理原生 toast（showToast）
 * 4. 处理登录（relogin）
 * 5. 处理登出（logout）
 */

class JsBridgeAppHandler : JsBridgeHandler {

    // 原生路由观察者（懒加载）
    private val mNativeRouteObserver by lazy(LazyThreadSafetyMode.NONE) { DefaultRouteTarget() }

    /**
     * Some branches answer `callBack` at once, openScan and relogin answer later from a callback,
     * and showToast, notification, openH5, the device branches and showDialog never answer it.
     */
    override fun dispatch(
        funcName: String,
        params: Any?,
        callBack: JsCallback?,
        listener: BridgeActionListener?
    ): Boolean {
        // Logs every call, including unmatched names, before the name is matched.
        AppLogger.logInfo(TAG, "funcName:$funcName params:$params")
        when (funcName) {
            "showToast" -> {
                val jsToastData =
                    JsonUtils.gson.fromJson(params.toString(), JsToastData::class.java)
                // A missing msg is shown as an empty string rather than null.
                listener?.showToast(jsToastData.style, jsToastData.msg ?: "")
                return true
            }

            "notification" -> {
                // Accepted so it does not fall through to false, but it does nothing and sends no
                // reply.
                return true
            }

            "logout" -> {
                val jsCloudCode =
                    JsonUtils.gson.fromJson(params.toString(), JsCloudCode::class.java)
                // Forces a logout with the page-supplied code, then replies with a null payload so
                // the page callback still completes.
                FenveNiaSDK.getInstance().UserForceLogout(jsCloudCode.code)
                BridgeResponder.respond(callBack, null)
                return true
            }

            "openH5" -> {
                val jsBaseRequest =
                    JsonUtils.gson.fromJson(params.toString(), JsBaseRequest::class.java)
                // Without a url nothing opens, yet the call still counts as handled.
                if (jsBaseRequest.url != null) {
                    // The requested url is relative and is appended directly to the configured H5
                    // base.
                    val h5Url = JSBridgeManager.instance.h5Url
                    var url = h5Url + jsBaseRequest.url
                    // Each key of params becomes "key=value" joined by "&", e.g.
                    // {"id":5,"tab":"a"} gives "<h5Url><url>?id=5&tab=a". Values are URL-encoded
                    // as UTF-8.
                    if (jsBaseRequest.params != null) {
                        // Round-trips params through `toString` into an org.json object so its
                        // keys can be iterated; non-string values are written with their
                        // `toString`.
                        val jsonObject = JSONObject(jsBaseRequest.params.toString())
                        val stringBuilder = StringBuilder()
                        // URLEncoder form-encodes spaces as "+", so each "+" is turned into "%20".
                        // A literal plus was already encoded to "%2B" and stays that way, so "a
                        // b+c" becomes "a%20b%2Bc".
                        jsonObject.keys().forEach { key ->
                            stringBuilder.append("$key=${URLEncoder.encode(jsonObject.get(key).toString(), "UTF-8").replace("+", "%20")}&")
                        }
                        var tempParams = stringBuilder.toString()
                        // Drops the trailing "&" left by the loop; with an empty params object
                        // tempParams is "" and the url ends in a bare "?".
                        if (tempParams.endsWith("&")) {
                            tempParams = tempParams.substring(0, tempParams.length - 1)
                        }
                        url = "$url?$tempParams"
                    }
                    AppLogger.logInfo(TAG, "url:$url")
                    // The Flutter page "webview/common" receives the full url under the key "url".
                    val arguments = hashMapOf<String, Any>("url" to url)
                    val newOpenPageRouteOptions: FlutterBoostRouteOptions =
                        FlutterBoostRouteOptions.Builder()
                            .pageName("webview/common")
                            .arguments(arguments)
                            .requestCode(1)
                            .build()
                    FlutterBoost.instance().open(newOpenPageRouteOptions)
                }
                return true
            }

            // JS携带扫描结果返回
            "openScan" -> {
                // A blank scan result sends no reply, so the page only hears back for a non-empty
                // scan, as {"url":"<scanned text>"}.
                listener?.scanQr(emptyMap<Any, Any?>()) { params ->
                    val result = params as String
                    if (!result.isBlank()) {
                        var jsonObject = JsonObject()
                        jsonObject.addProperty("url", result)
                        BridgeResponder.respond(callBack, jsonObject)
                    }
                }
                return true
            }

            "refreshDefenseState" -> {
                // After the defense state refreshes successfully, Flutter is told to reload the
                // whole device list.
                DeviceManagerHolder.deviceManager.refreshDefenseState { code ->
                    run {
                        AppLogger.logInfo(
                            TAG,
                            "handleReceiveShareDevice refreshDeviceList code :$code "
                        )
                        if (code == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                            // MainScope runs on the main dispatcher; a new scope is made for each
                            // notification and is never cancelled.
                            MainScope().launch {
                                WysDeviceManagerPlugin.flutterApi?.refreshDevice {}
                            }
                        }
                    }
                }

                return true
            }

            "receiveDevice" -> {
                val jsReceiveDevice =
                    JsonUtils.gson.fromJson(params.toString(), JsReceiveDevice::class.java)
                val type = jsReceiveDevice.type
                val receiveList = jsReceiveDevice.list
                // A substring test: any type containing "share" takes the share path, and every
                // other type, including an empty one, takes the transfer path.
                if (type.contains("share")) {
                    // Collects distinct non-null device ids in order, e.g. [A, null, A, B] gives
                    // [A, B], so each device is disconnected and refreshed once.
                    val devIds = ArrayList<String>()
                    receiveList?.forEach {
                        val devId = it.devId
                        if (devId != null) {
                            if (!devIds.contains(devId)) {
                                devIds.add(devId)
                            }
                        }
                    }

                    // Only after the list refresh succeeds is each shared device disconnected and
                    // its details refreshed; each detail refresh notifies Flutter on its own, so
                    // Flutter may receive the list reload before some detail updates.
                    DeviceManagerHolder.deviceManager.refreshDeviceList(onComplete = { code ->
                        run {
                            AppLogger.logInfo(
                                TAG,
                                "handleReceiveShareDevice refreshDeviceList code :$code "
                            )
                            if (code == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                                devIds.forEach { devId ->
                                    run {
                                        // Disconnects before the detail refresh, so the later
                                        // detail fetch runs without an open connection to that
                                        // device.
                                        DeviceAccessFactory.manager.disconnectDevice(devId, false)
                                        DeviceManagerHolder.deviceManager.refreshDeviceDetail(
                                            devId, onComplete = { refreshCode ->
                                                run {
                                                    if (refreshCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                                                        MainScope().launch {
                                                            WysDeviceManagerPlugin.flutterApi
                                                                ?.refreshDetail(
                                                                    deviceIdArg = devId,
                                                                    callback = {})
                                                        }
                                                    }
                                                }
                                            })
                                    }
                                }
                                MainScope().launch {
                                    WysDeviceManagerPlugin.flutterApi?.refreshDevice {}
                                }
                            }
                        }
                    }, true)

                } else {
                    // Non-share types only reload the device list and notify Flutter; no device is
                    // disconnected.
                    DeviceManagerHolder.deviceManager.refreshDeviceList(onComplete = { code ->
                        run {
                            AppLogger.logInfo(
                                TAG,
                                "handleReceiveTransferDevice refreshDeviceList code :$code "
                            )
                            if (code == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                                MainScope().launch {
                                    WysDeviceManagerPlugin.flutterApi?.refreshDevice {}
                                }
                            }
                        }
                    }, true)
                }

                return true
            }

            // 登录失效重登
            "relogin" -> {
                val reason =
                    JsonUtils.gson.fromJson(params.toString(), JsCloudCode::class.java)
                // User type 2 is treated as a guest, the same test that isGuest uses.
                val type = FenveNiaSDK.getInstance().LoginUserType()
                if (type == 2) {
                    val androidId = AppUtils.getAndroidId(AppContextProvider.getAppContext())
                    // Builds the visitor-login JSON by concatenation with the fields lang,
                    // customerAppId, appType 2 and the Android id as uuid.
                    val datas = ("{"
                            + ("\"lang\": \"" + AppUtils.getLanguage() + "\", \"customerAppId\": \"" + AppUtils.getPushAppId(
                        AppContextProvider.getAppContext()
                    ) + "\", \"appType\": 2, \"uuid\": \"" + androidId + "\"")
                            + "}")
                    // The observer receives the page callback and this handler, so the reply is
                    // sent only when visitor login finishes.
                    FenveNiaSDK.getInstance()
                        .visitorLogin(datas, VisitorLoginObserver(callBack, this))
                } else {
                    // A non-guest session cannot be renewed here, so the user is logged out with
                    // the page's reason code and the reply is the string {"result":false}.
                    FenveNiaSDK.getInstance().UserForceLogout(reason.code)
                    BridgeResponder.respond(
                        callBack,
                        "{\"result\":false}"
                    )
                }
                return true
            }

            "isGuest" -> {
                // Replies at once with {"isGuest":true} or {"isGuest":false}.
                val jsonObject = JsonObject()
                val type = FenveNiaSDK.getInstance().LoginUserType()
                jsonObject.addProperty("isGuest", type == 2)
                AppLogger.logInfo(TAG, "APP_IS_GUEST")
                BridgeResponder.respond(callBack, jsonObject)
                return true
            }

            "showDialog" -> {
                // A missing "url" becomes an empty path and missing "params" an empty map; the
                // dialog is shown through the listener and no reply is sent.
                val dialogData: HashMap<String, Any?>? =
                    GsonUtils.parseWithMapper(params.toString()) as HashMap<String, Any?>?
                val path = (dialogData!!["url"] ?: "") as String
                val arguments = (dialogData["params"] ?: hashMapOf<String, Any>()) as Map<String, Any?>
                listener?.showNativeViewDialog(path, arguments)
                return true
            }
        }
        // Only names matched above return true; any other name returns false after being logged.
        return false
    }
}
