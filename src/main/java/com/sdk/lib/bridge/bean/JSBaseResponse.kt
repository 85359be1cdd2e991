/*
 * Gson-mapped reply envelope with an integer code, default 0, and a message and body that may hold
 * any value.
 */
package com.sdk.lib.bridge.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * @describe JS基础返回
 */
class JSBaseResponse : Serializable {
    @SerializedName("code")
    var code = 0

    @SerializedName("message")
    var message: Any? = null

    @SerializedName("body")
    var body: Any? = null
}
