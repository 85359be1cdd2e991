/*
 * Tells the connection layer how to reach a device by id and supplies the credentials for that
 * route. getDeviceConnectMode checks sources in a fixed order. A plugin entry means IP/domain. A
 * device the installer manager holds with add type SN comes next. An id in
 * WysInstallerDeviceManagerPlugin.sharedList means token, and anything else is unknown. Each
 * get*ConnectInfo method reads the same source its mode check used, so mode and credentials stay
 * consistent.
 */
package com.zalvolio.wys_installer_device_manager

import com.sdk.deviceaccess.intf.DeviceConnectMode

import connect.DeviceHandle
import connect.IpDomainConnectInfo
import connect.SnConnectInfo
import com.sdk.func.installerdevicemanager.bean.DeviceAddMethod
import devicemanager.InstallerDeviceManagerHolder

class DeviceConnectInfoProvider(private val owner: WysInstallerDeviceManagerPlugin) : connect.DeviceConnectInfoProvider {
    override fun getDeviceConnectMode(deviceId: String): DeviceConnectMode {
        val deviceEntry = WysInstallerDeviceManagerPlugin.findEntry(owner, deviceId)
        if (deviceEntry == null) {
            if (snAdded(deviceId) != null) return DeviceConnectMode.SN
            // Without an IP/domain entry, a device listed in the known devices connects by token.
            var matchedId: String? = null
            // Linear scan that stops at the first element equal to deviceId. Because deviceId is a
            // non-null String, a null element in the list never matches.
            val it: Iterator<*> = WysInstallerDeviceManagerPlugin.sharedList.iterator()
            while (true) {
                if (!it.hasNext()) {
                    matchedId = null
                    break
                }
                matchedId = it.next() as String?
                if (deviceId == matchedId) {
                    break
                }
            }
            // Example: with sharedList ["a", "b"], id "b" leaves matchedId as "b" and gives TOKEN.
            // Id "c" runs off the end, resets matchedId to null and gives UNKNOWN.
            return if (matchedId != null) DeviceConnectMode.TOKEN else DeviceConnectMode.UNKNOWN
        } else {
            return DeviceConnectMode.IPDOMAIN
        }
    }

    override fun getIpDomainConnectInfo(deviceId: String): IpDomainConnectInfo? {
        val deviceEntry = WysInstallerDeviceManagerPlugin.findEntry(owner, deviceId)
        if (deviceEntry != null) {
            return IpDomainConnectInfo(
                deviceEntry.ipAddress,
                deviceEntry.port,
                deviceEntry.userName,
                deviceEntry.password
            )
        }
        return null
    }

    /** A device that the installer added by its serial number is reached by it. */
    override fun getSnConnectInfo(deviceId: String): SnConnectInfo? =
        snAdded(deviceId)?.let { SnConnectInfo(it.plainSn, it.userName, it.password) }

    /**
     * Returns the installer manager's device only when its addType is DeviceAddMethod.SN. Any
     * other add type, or an unknown id, yields null, which both getDeviceConnectMode and
     * getSnConnectInfo treat as "not SN".
     */
    private fun snAdded(deviceId: String) =
        InstallerDeviceManagerHolder.deviceManager.findDeviceById(deviceId)?.takeIf { it.addType == DeviceAddMethod.SN }

    /**
     * No lookup is done here: a new InstallerDeviceHandle is built for any id, including ids that
     * getDeviceConnectMode would report as UNKNOWN.
     */
    override fun getTokenConnectInfo(deviceId: String): DeviceHandle {
        return InstallerDeviceHandle(deviceId)
    }
}
