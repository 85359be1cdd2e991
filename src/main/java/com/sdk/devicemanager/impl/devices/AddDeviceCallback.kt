package com.sdk.devicemanager.impl.devices

/**
 * Shared callback for add-device results; every result code is discarded.
 */
internal object AddDeviceCallback : (Int) -> Unit {
    override fun invoke(result: Int) {
        // The result is ignored.
    }
}
