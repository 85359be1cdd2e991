package com.beldevo.superlive2.jsbridge.bean

/**
 * The cloud code a page sends with logout and relogin, passed on to UserForceLogout.
 */
class JsCloudCode {
    var code: Int = 0
}
