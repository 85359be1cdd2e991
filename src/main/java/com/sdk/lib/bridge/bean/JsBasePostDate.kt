/*
 * Pairs a nullable observer name with a payload of any type. Both stay null until set.
 */
package com.sdk.lib.bridge.bean

class JsBasePostDate {
    /**JS回调标识*/
    var observerName: String? = null

    /**数据*/
    var data: Any? = null
}
