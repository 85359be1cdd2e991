package com.sdk.lib.bridge.bean

import com.google.gson.JsonElement

/**
 * What every JS request carries: the page url it names and its parameters, kept as JSON so that
 * params.toString() gives the JSON text back.
 */
open class JsBaseRequest {
    var url: String? = null
    var params: JsonElement? = null
}
