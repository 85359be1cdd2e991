/*
 * Forwards the online flag unchanged, together with the callback, to TextUtils2.resumeWithBoolean.
 */
package com.zalvolio.wys_device_manager

import unnamed.TextUtils2

class CheckRealOnLineStatusCallback(private val callback: (Result<Any?>) -> Unit) : (Boolean) -> Unit {

    override fun invoke(isOnline: Boolean): Unit {
        TextUtils2.resumeWithBoolean(isOnline, callback)
    }
}
