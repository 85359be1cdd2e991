/*
 * Carries a single nullable payment result string, which stays null until something assigns it.
 */
package com.beldevo.superlive2.jsbridge.bean

class JsBasePay {
    var payResult: String? = null
}
