package com.sdk.devicemanager.impl.deviceManagerActors

import kotlin.jvm.internal.Ref

/**
 * Stores the result code reported by device removal.
 */
internal class RemoveDeviceResultCallback(
    private val resultCode: Ref.IntRef
) : (Int) -> Unit {
    override fun invoke(resp: Int) {
        // The caller reads the code through the shared IntRef; a later invocation overwrites an
        // earlier one.
        resultCode.element = resp
    }
}
