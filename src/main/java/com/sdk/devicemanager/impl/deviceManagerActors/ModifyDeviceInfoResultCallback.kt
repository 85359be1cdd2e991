/*
 * Stores each code it is called with in the shared IntRef, overwriting the previous value.
 */
package com.sdk.devicemanager.impl.deviceManagerActors

import kotlin.jvm.internal.Ref

// 修改设备信息回调
internal class ModifyDeviceInfoResultCallback(
    private val resultCode: Ref.IntRef
) : (Int) -> Unit {
    override fun invoke(code: Int) {
        resultCode.element = code
    }
}
