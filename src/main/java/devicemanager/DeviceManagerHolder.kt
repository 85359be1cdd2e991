package devicemanager

import com.sdk.devicemanager.impl.DeviceManager

/**
 * Hands out the one consumer device manager. The same holder is named from several packages
 * (device, deviceholder, devices, holder, manager, yf, zf), each a type alias of this one.
 */
object DeviceManagerHolder {
    val instance: DeviceManager get() = DeviceManager.INSTANCE
    val deviceManager: DeviceManager get() = DeviceManager.INSTANCE
    val manager: DeviceManager get() = DeviceManager.INSTANCE
}
