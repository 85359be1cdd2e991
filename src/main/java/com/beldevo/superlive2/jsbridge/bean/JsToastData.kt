/*
 * Extends JsBaseRequest with toast message text and a style number that defaults to 1.
 */
package com.beldevo.superlive2.jsbridge.bean

import com.sdk.lib.bridge.bean.JsBaseRequest

class JsToastData : JsBaseRequest() {
    var msg: String? = null // toast内容
    var style: Int = 1 // toast样式
}
