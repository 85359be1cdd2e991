/*
 * Holds a nullable route string and a nullable map whose keys and values may be any type.
 */
package com.sdk.lib.bridge.bean

class JsBaseGoPage {
    var pageRoute: String? = null
    var params: Map<Any, Any>? = null
}
