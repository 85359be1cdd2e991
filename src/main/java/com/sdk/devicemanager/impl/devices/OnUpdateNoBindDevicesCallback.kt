/*
 * Merges the server's device list with local devices added by IP or SN, then hands both to
 * deviceManager.replaceDevices. The server entries are the ones changed in place: blank hashed sns
 * are filled from plain sns, and each entry matching a local IP or SN device by deviceId takes
 * that device's ability, channels, online status and, when unknown, its type.
 */
package com.sdk.devicemanager.impl.devices

import app.imageio.Md5Utils
import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.devicemanager.bean.DeviceAddMethod
import com.sdk.devicemanager.dao.DeviceInfo

internal class OnUpdateNoBindDevicesCallback(
    private val deviceManager: DriftDeviceManager,
    private val deviceList: List<DeviceInfo>?
) : () -> Unit {
    override fun invoke() {
        val localDeviceList = deviceManager.getDeviceListWithDefense()
        val deviceListMap = mutableListOf<DeviceInfo>()

        // Only devices added by IP or SN are merged.
        localDeviceList.forEach { localDeviceInfo ->
            if (localDeviceInfo.addType == DeviceAddMethod.IP || localDeviceInfo.addType == DeviceAddMethod.SN) {
                deviceListMap.add(localDeviceInfo)
            }
        }

        val serverDeviceList = deviceList ?: emptyList()
        // Fill in the hashed sn from the plain sn where it is missing.
        serverDeviceList.forEach { deviceInfo ->
            if (deviceInfo.plainSn.isNotBlank() && deviceInfo.sn.isBlank()) {
                deviceInfo.sn = Md5Utils.get32MD5(deviceInfo.plainSn)
            }
        }

        // Each server device with no local IP or SN match gets a last-seen time of 0; the list map
        // returns is not used.
        serverDeviceList.map {
            if (deviceListMap.none { device -> device.deviceId == it.deviceId }) {
                deviceManager.lastSeenTimes[it.deviceId] = 0
            }
        }

        // Here device is the local entry and localDevice is the matching server entry.
        deviceListMap.forEach { device ->
            serverDeviceList.firstOrNull { it.deviceId == device.deviceId }
                ?.let { localDevice ->
                    if (localDevice.plainSn.isNotBlank() && device.plainSn.isNotBlank()) {
                        // Only a server entry with a non-blank plain sn takes a non-blank local
                        // plain sn, and its sn is rehashed to match.
                        localDevice.plainSn = device.plainSn
                        localDevice.sn = Md5Utils.get32MD5(localDevice.plainSn)
                    }

                    // A server type at or below the unknown code takes the local type, while a
                    // known server type is kept.
                    if (localDevice.type <= DeviceType.unknown.num) {
                        localDevice.type = device.type
                    }

                    // These three are copied with no condition, unlike plainSn and type.
                    localDevice.deviceAbility = device.deviceAbility
                    localDevice.channelList = device.channelList
                    localDevice.onlineStatus = device.onlineStatus
                }
        }

        // Only the ids of local IP or SN devices are passed, copied into an ArrayList, along with
        // the merged server list.
        val localDeviceIds = deviceListMap.map { it.deviceId }
        deviceManager.replaceDevices(ArrayList(localDeviceIds), serverDeviceList)
    }
}
