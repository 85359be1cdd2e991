/*
 * Sends the devices found by a local network search to the Flutter side. Each DeviceItem is
 * flattened into a HashMap under fixed key names. The whole list is wrapped by ResultWrapper and
 * sent over a BasicMessageChannel named for localNetDevicesFound. When the API has a message
 * channel suffix, the name gets a "." and that suffix. Nothing is sent when the plugin has no
 * flutterApi, and the reply goes to SearchResultCallback, which ignores it.
 */
package com.zalvolio.wys_installer_device_manager

import cm.ResultWrapper
import com.zalvolio.searchdevice.DeviceItem
import io.flutter.plugin.common.BasicMessageChannel
import kotlin.jvm.internal.Ref
import unnamed.InstallerDeviceManagerFlutterApi
import unnamed.PluginReplyHandler
import unnamed.TextUtils2

// 上报局域网搜索到的设备列表
internal fun reportLocalNetDevices(plugin: WysInstallerDeviceManagerPlugin, deviceList: Ref.ObjectRef<List<DeviceItem>>) {
    val devices = mutableListOf<HashMap<String, Any?>>()
    // An empty search result is still sent, as an empty list, as long as flutterApi exists.
    if (deviceList.element.isNotEmpty()) {
        deviceList.element.forEach { devInfo ->
            val map = HashMap<String, Any?>().apply {
                put("ucChannelNum", devInfo.channelNum)
                put("ipaddr", devInfo.serverAddress)
                put("MacAddr", devInfo.macAddress)
                put("ucIPMode", devInfo.ipMode)
                put("deviceActivated", devInfo.deviceActivated)
                put("szDeviceId", devInfo.deviceId)
                put("nHttpPort", devInfo.port)
                put("bySupportMulticatActive", devInfo.bySupportMulticatActive)
                put("byMinPwdLen", devInfo.minPwdLen)
                put("byMaxPwdLen", devInfo.maxPwdLen)
                put("byPwdSymbolNum", devInfo.byPwdSymbolNum)
                put("szDevName", devInfo.deviceName)
                put("szAPVersion", devInfo.getAPVersion())
                put("szProductModel", devInfo.productModel)
                put("szDeviceSN", devInfo.productSN)
                // deviceType is sent as its enum ordinal, so reordering that enum changes the
                // numbers the Flutter side receives.
                put("deviceType", devInfo.deviceType.ordinal)
                put("bySupportOpenDhcp", devInfo.bySupportOpenDhcp)
                put("bySetIpVersion", devInfo.bySetIpVersion)
                put("netmask", devInfo.netmask)
                put("route", devInfo.route)
                put("dns1Server", devInfo.dns1Server)
                put("dns2Server", devInfo.dns2Server)
                put("netPort", devInfo.netPort)
                put("secondIp", devInfo.secondIp)
                put("secondNetMask", devInfo.secondNetMask)
                put("isDhcpValid", devInfo.isDhcpValid)
                put("isPasswordLevelValid", devInfo.isPasswordLevelValid)
                put("userName", devInfo.activeUserName)
            }

            devices.add(map)
        }
    }

    val flutterApi = plugin.flutterApi
    if (flutterApi != null) {
        val suffix = flutterApi.messageChannelSuffix
        // Example: with suffix "a" the name ends in "localNetDevicesFound.a"; with an empty suffix
        // it ends in "localNetDevicesFound" with no dot.
        val channelName = TextUtils2.concatStrings(
            "dev.flutter.pigeon.wys_device_manager.WysInstallerDeviceManagerFlutterApi.localNetDevicesFound",
            if (suffix.length > 0) ".$suffix" else ""
        )
        // The Flutter listener on this channel name must decode with a matching codec.
        val codec = InstallerDeviceManagerFlutterApi.codec
        BasicMessageChannel<Any?>(flutterApi.binaryMessenger, channelName, codec)
            .send(ResultWrapper.wrap(devices), PluginReplyHandler(15, channelName, SearchResultCallback))
    }
}
