/*
 * Callback that stores the received code in the caller's shared IntRef.
 */
package com.sdk.devicemanager.impl.deviceManagerActors

import kotlin.jvm.internal.Ref

class RetCodeCallback(private val retCode: Ref.IntRef) : (Int) -> Unit {
    override fun invoke(code: Int) {
        retCode.element = code
    }
}
