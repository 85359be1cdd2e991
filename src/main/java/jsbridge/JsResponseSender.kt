/*
 * Wraps a code, a message and an optional body in a JSBaseResponse, serializes it to JSON with
 * Gson and hands the string to a JsCallback. The three senders differ only in what they fill in: a
 * caller-chosen code, HTTP 500 with no body, or HTTP 200 with the message "success" and the model
 * as body. Every method is @Synchronized on this singleton, so concurrent responses are built and
 * delivered one at a time.
 */
package jsbridge

import bridge.JsCallback
import com.sdk.lib.bridge.bean.JSBaseResponse
import com.sdk.common.utils.GsonUtils as JsonUtils
import java.net.HttpURLConnection

/**
 * JS响应发送器
 * 负责向前端发送响应数据
 */
object JsResponseSender {


    @Synchronized
    fun sendCodeMessage(callback: JsCallback?, code:Int,message: String?) {
        // A null callback makes the call a silent no-op: no response is built and no error is
        // raised.
        if (callback == null) return

        val response = JSBaseResponse()
        response.body = null
        response.code = code
        response.message = message

        val responseStr = JsonUtils.gson.toJson(response)
        callback.respond(responseStr)
    }

    /**
     * 返回三段式错误回调参数
     *
     * @param message 错误
     * @param callback 回调
     */
    @Synchronized
    fun sendError(message: String?, callback: JsCallback?) {
        if (callback == null) return
        val response = JSBaseResponse()
        response.body = null
        response.code = HttpURLConnection.HTTP_INTERNAL_ERROR
        response.message = message
        val responseStr = JsonUtils.gson.toJson(response)
        callback.respond(responseStr)
    }

    /**
     * 返回三段式成功回调参数
     *
     * @param model    数据
     * @param callback 回调
     */
    @Synchronized
    fun sendSuccess(callback: JsCallback?, model: Any?) {
        if (callback == null) return
        val response = JSBaseResponse()
        response.body = model
        response.code = HttpURLConnection.HTTP_OK
        response.message = "success"
        // The escaping runs on the finished JSON text, so it also changes single quotes inside the
        // body values.
        var responseStr = JsonUtils.gson.toJson(response)
        // Only success responses turn single quotes into &apos;; error and code messages are sent
        // unescaped.
        responseStr = responseStr.replace("'", "&apos;")
        callback.respond(responseStr)
    }
}
