package zf

import com.sdk.func.installerdevicemanager.dao.DeviceInfo
import com.sdk.func.installerdevicemanager.impl.DeviceManager
import com.sdk.devicemanager.intf.ResultCallback2

/**
 * Hands out the installer's device manager (com.sdk.func.installerdevicemanager), as the installer
 * plugin and its handlers name it; devicemanager.DeviceManagerHolder hands out the consumer's.
 */
object DeviceManagerHolder {
    val instance: DeviceManager get() = DeviceManager.instance
    val deviceManager: DeviceManager get() = DeviceManager.instance

    fun getDeviceList(): List<DeviceInfo> = DeviceManager.instance.getDeviceList()

    fun queryDeviceInfo(deviceId: String, onComplete: ResultCallback2) = DeviceManager.instance.queryDeviceInfo(deviceId, onComplete)
}
