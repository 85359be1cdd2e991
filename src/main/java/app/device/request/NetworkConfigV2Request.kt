/*
 * Builds an editNetCfgV2 request whose content depends on DeviceIpInfo.nicType. Fault tolerance
 * mode configures ipGroupConfig, and any other type configures a single NIC item that also becomes
 * the default NIC. Both branches send the same DHCP flag, static address, route and mask, and DNS
 * values. The content is then wrapped in the request envelope with the XML declaration, and
 * parseResponse returns 0 for any reply.
 */
package app.device.request

import com.sdk.deviceaccess.devapi.result.DeviceIpInfo
import com.sdk.deviceaccess.devapi.result.NicType
import connect.XmlCommand
import java.util.Locale

/**
 * NVR网络设置接口
 * NETWORK_FAULT_TOLERANCE 时设置 ipGroupConfig，否则设置单个网口（eth0 / eth1）。
 */
class NetworkConfigV2Request(private val deviceIpInfo: DeviceIpInfo) : XmlCommand {

    override fun buildRequest(): String {

        val dhcpSwitch = if (deviceIpInfo.isDhcp) "true" else "false"
        val dnsDhcpSwitch = if (deviceIpInfo.isDhcp) "true" else "false"
        val content: String
        // In this branch the group switch is set true and curWorkMode is network_fault_tolerance;
        // no nicConfigs block is sent.
        if (deviceIpInfo.nicType== NicType.NETWORK_FAULT_TOLERANCE) {
            // Arguments follow the placeholder order: DHCP flag, IP, gateway taken from
            // staticIpRoute, mask, DNS DHCP flag, then the two DNS servers. Unlike
            // NetworkConfigRequest, values here are not wrapped in CDATA.
            content = String.format(
                Locale.US,
                "<content>" +
                        "<ipGroupConfig>" +
                        "<switch>true</switch>" +
                        "<dhcpSwitch>%s</dhcpSwitch>" +
                        "<ip>%s</ip>" +
                        "<gateway>%s</gateway>" +
                        "<mask>%s</mask>" +
                        "<ipv4DnsDhcpSwitch>%s</ipv4DnsDhcpSwitch>" +
                        "<dns1>%s</dns1>" +
                        "<dns2>%s</dns2>" +
                        "</ipGroupConfig>" +
                        "<curWorkMode>network_fault_tolerance</curWorkMode>" +
                        "</content>",
                dhcpSwitch,
                deviceIpInfo.staticIpAddress, deviceIpInfo.staticIpRoute, deviceIpInfo.staticIpMask,
                dnsDhcpSwitch, deviceIpInfo.dnsServer1, deviceIpInfo.dnsServer2
            )
        } else {

            // NETWORK_2 maps to eth1, and every other non-fault-tolerance type maps to eth0. The
            // same id is written both as the item id and as defaultNic; for example, NETWORK_2
            // gives item id eth1 and defaultNic eth1.
            val nicIndex =
                if (deviceIpInfo.nicType== NicType.NETWORK_2) "eth1" else "eth0"

            content = String.format(
                Locale.US,
                "<content>" +
                        "<nicConfigs>" +
                        "<item id='%s'>" +
                        "<dhcpSwitch>%s</dhcpSwitch>" +
                        "<ip>%s</ip>" +
                        "<gateway>%s</gateway>" +
                        "<mask>%s</mask>" +
                        "<ipv4DnsDhcpSwitch>%s</ipv4DnsDhcpSwitch>" +
                        "<dns1>%s</dns1>" +
                        "<dns2>%s</dns2>" +
                        "</item>" +
                        "</nicConfigs>" +
                        "<defaultNic>%s</defaultNic>" +
                        "</content>",
                nicIndex,
                dhcpSwitch,
                deviceIpInfo.staticIpAddress, deviceIpInfo.staticIpRoute, deviceIpInfo.staticIpMask,
                dnsDhcpSwitch, deviceIpInfo.dnsServer1, deviceIpInfo.dnsServer2,
                nicIndex
            )
        }
        val request = String.format(
            Locale.US,
            "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
            "editNetCfgV2",
            content
        )
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", request)
    }

    override fun parseResponse(xml: String): Any? {
        return 0
    }
}
