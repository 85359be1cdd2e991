package connect

import com.sdk.deviceaccess.intf.DeviceConnectMode

/**
 * Tells the access manager how a device connects and with what details.
 */
interface DeviceConnectInfoProvider {
    fun getDeviceConnectMode(deviceId: String): DeviceConnectMode

    fun getTokenConnectInfo(deviceId: String): DeviceHandle?

    fun getIpDomainConnectInfo(deviceId: String): IpDomainConnectInfo?

    fun getSnConnectInfo(deviceId: String): SnConnectInfo?
}
