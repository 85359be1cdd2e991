package devicemanager

import com.sdk.func.installerdevicemanager.dao.DeviceInfo
import com.sdk.func.installerdevicemanager.impl.DeviceManager
import access.DeviceAccessFactory
import com.sdk.deviceaccess.bean.DeviceConfigInfo

/**
 * Hands out the installer's device manager (com.sdk.func.installerdevicemanager), as the installer
 * plugin and its handlers name it; DeviceManagerHolder hands out the consumer's.
 */
object InstallerDeviceManagerHolder {
    val instance: DeviceManager get() = DeviceManager.instance
    val deviceManager: DeviceManager get() = DeviceManager.instance

    fun getDeviceList(): List<DeviceInfo> = DeviceManager.instance.getDeviceList()

    /** The device's own description of itself (model, versions, serial number), asked of the device. */
    fun queryDeviceInfo(deviceId: String, onComplete: (Int, DeviceConfigInfo?) -> Unit) =
        DeviceAccessFactory.createDeviceAccess(deviceId).queryDeviceInfo { code, info -> onComplete(code, info as DeviceConfigInfo?) }
}
