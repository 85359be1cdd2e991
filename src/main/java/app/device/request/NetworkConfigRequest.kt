/*
 * Builds an editNetCfg request that applies DNS and IPv4 settings to the eth0 interface.
 * buildRequest fills dnsConfig and the eth0 nicConfigs item from DeviceIpInfo. It writes a
 * constant, disabled ipGroupConfig and names eth0 as the default NIC. It then wraps the result in
 * the request envelope with the XML declaration. parseResponse returns 0 for any reply.
 */
package app.device.request

import com.sdk.deviceaccess.devapi.result.DeviceIpInfo
import connect.XmlCommand
import java.util.Locale

/**
 * 网络设置接口
 *
 * NetworkConfigRequest
 */
class NetworkConfigRequest(private val deviceIpInfo: DeviceIpInfo) : XmlCommand {

    override fun buildRequest(): String {

        // Both switches come from isDhcp, so DHCP addressing also means DNS from DHCP. In DHCP
        // mode the static address fields are still sent.
        val dhcpSwitch = if (deviceIpInfo.isDhcp) "true" else "false"
        val dnsDhcpSwitch = if (deviceIpInfo.isDhcp) "true" else "false"
        val content = String.format(
            Locale.US,
            "<content>" +
                    "<dnsConfig>" +
                    "<dhcpSwitch>%s</dhcpSwitch>" +
                    "<dns1><![CDATA[%s]]></dns1>" +
                    "<dns2><![CDATA[%s]]></dns2>" +
                    "</dnsConfig>" +
                    "<ipGroupConfig>" +
                    "<dhcpSwitch>false</dhcpSwitch>" +
                    "<switch>false</switch>" +
                    "<mode type = \"ipGroupMode\" default = \"BondingMode_Balance_XOR\"><![CDATA[BondingMode_Active_Backup]]></mode>" +
                    "<ip><![CDATA[]]></ip>" +
                    "<gateway><![CDATA[]]></gateway>" +
                    "<mtu min = \"1280\" max = \"1500\">1500</mtu>" +
                    "<mask><![CDATA[]]></mask>" +
                    "<primaryNIC><![CDATA[eth0]]></primaryNIC>" +
                    "</ipGroupConfig>" +
                    "<nicConfigs type=\"list\">" +
                    "<item id=\"eth0\">" +
                    "<dhcpSwitch>%s</dhcpSwitch>" +
                    "<ip><![CDATA[%s]]></ip>" +
                    "<gateway><![CDATA[%s]]></gateway>" +
                    "<mask><![CDATA[%s]]></mask>" +
                    "<mtu min=\"1280\" max=\"1500\">1500</mtu>" +
                    "</item>" +
                    "</nicConfigs>" +
                    "<defaultNic>eth0</defaultNic>" +
                    "</content>",
            dnsDhcpSwitch, deviceIpInfo.dnsServer1, deviceIpInfo.dnsServer2,
            dhcpSwitch,
            deviceIpInfo.staticIpAddress, deviceIpInfo.staticIpRoute, deviceIpInfo.staticIpMask
        )

        val request = String.format(
            Locale.US,
            "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
            "editNetCfg",
            content
        )
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", request)
    }

    override fun parseResponse(xml: String): Any? {
        return 0
    }
}
