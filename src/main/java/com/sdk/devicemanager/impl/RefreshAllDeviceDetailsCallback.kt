/*
 * Discards the error code it receives, so completion triggers no further action.
 */
package com.sdk.devicemanager.impl

internal object RefreshAllDeviceDetailsCallback : Function1<Int, Unit> {

    override fun invoke(errorCode: Int) {
        // 不关心
    }
}
