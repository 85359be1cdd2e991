package devicemanager

import com.sdk.devicemanager.impl.DeviceManager

/**
 * Hands out the one consumer device manager.
 */
object DeviceManagerHolder {
    val instance: DeviceManager get() = DeviceManager.INSTANCE
    val deviceManager: DeviceManager get() = DeviceManager.INSTANCE
    val manager: DeviceManager get() = DeviceManager.INSTANCE
}
