/*
 * Extends JsBaseRequest with a device id and a new password, both null until set.
 */
package com.beldevo.superlive2.jsbridge.bean

import com.sdk.lib.bridge.bean.JsBaseRequest

class JsDeviceResetPasswordData : JsBaseRequest() {

    var devId: String? = null
    var newPassword: String? = null
}
