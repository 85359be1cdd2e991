package com.sdk.lib.bridge.bean

import com.sdk.common.utils.GsonUtils

/**
 * One bridge message. From the page: a call of module handlerName's funcName with data, answered
 * under callbackId, or the answer (responseId, responseData) to a call the app made.
 */
class Message {
    var callbackId: String? = null
    var responseId: String? = null
    var responseData: String? = null
    var data: String? = null
    var handlerName: String? = null
    var funcName: String? = null

    fun toJson(): String = GsonUtils.gson.toJson(this)
}
