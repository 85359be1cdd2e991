/*
 * Extends JsBaseRequest with a single nullable observer name string, null until assigned.
 */
package com.sdk.lib.bridge.bean

/**
 * @describe JS弹框请求
 */
class JsDialogRequest : JsBaseRequest() {
    var observerName: String? = null
}
