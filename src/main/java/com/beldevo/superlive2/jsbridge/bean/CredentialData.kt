/*
 * Pairs a credential string with its request time, both starting as empty strings.
 */
package com.beldevo.superlive2.jsbridge.bean

data class CredentialData(
    var credential: String = "",
    var reqTime: String = "",
)
