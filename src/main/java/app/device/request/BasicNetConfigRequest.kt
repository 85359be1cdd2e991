/*
 * Builds a SetNetBasicConfig request from a device's IP settings. buildRequest fills a fixed tcpIp
 * XML fragment with the DHCP mode, both the static and the DHCP address, route and mask, and two
 * DNS servers. It then hands the fragment to SupportUtils.buildHttpPostRequest together with the
 * device id. parseResponse ignores the reply and returns 0.
 */
package app.device.request

import app.support.SupportUtils
import com.sdk.deviceaccess.devapi.result.DeviceIpInfo
import connect.XmlCommand
import java.util.Locale

class BasicNetConfigRequest(private val deviceId:String,private val deviceIpInfo: DeviceIpInfo) : XmlCommand {

    override fun buildRequest(): String {

        // One isDhcp flag drives both the mode enum and the DNS switch, so DHCP mode also takes
        // DNS from DHCP. For example, isDhcp false yields staticIp and false.
        val ipSettingMode = if (deviceIpInfo.isDhcp) "dhcp" else "staticIp";
        val dnsFromDhcpSwitch = if (deviceIpInfo.isDhcp) "true" else "false"
        // Values sit inside CDATA sections, so markup characters in addresses need no escaping.
        // Locale.US keeps the formatting independent of the device locale.
        val content = String.format(
            Locale.US,
            "<types><ipSettingMode><enum>staticIp</enum><enum>dhcp</enum></ipSettingMode></types>" +
                    "<tcpIp><ipSettingMode type=\"ipSettingMode\">%s</ipSettingMode>" +
                    "<staticIp type=\"string\" minLen=\"7\" maxLen=\"15\"><![CDATA[%s]]></staticIp>" +
                    "<staticIpRoute type=\"string\" minLen=\"7\" maxLen=\"15\"><![CDATA[%s]]></staticIpRoute>" +
                    "<staticIpMask type=\"string\" minLen=\"7\" maxLen=\"15\"><![CDATA[%s]]></staticIpMask>" +
                    "<dhcpIp type=\"string\" minLen=\"7\" maxLen=\"15\"><![CDATA[%s]]></dhcpIp>" +
                    "<dhcpIpRoute type=\"string\" minLen=\"7\" maxLen=\"15\"><![CDATA[%s]]></dhcpIpRoute>" +
                    "<dhcpIpMask type=\"string\" minLen=\"7\" maxLen=\"15\"><![CDATA[%s]]></dhcpIpMask>" +
                    "<dnsFromDhcpSwitch type=\"boolean\">%s</dnsFromDhcpSwitch>" +
                    "<dnsServer1><![CDATA[%s]]></dnsServer1>" +
                    "<dnsServer2><![CDATA[%s]]></dnsServer2></tcpIp>",
            ipSettingMode,
            deviceIpInfo.staticIpAddress,deviceIpInfo.staticIpRoute,deviceIpInfo.staticIpMask,
            deviceIpInfo.dhcpIpAddress,deviceIpInfo.dhcpIpRoute,deviceIpInfo.dhcpIpMask,
            dnsFromDhcpSwitch,deviceIpInfo.dnsServer1,deviceIpInfo.dnsServer2)

        return SupportUtils.buildHttpPostRequest(deviceId,"SetNetBasicConfig", content)
    }

    override fun parseResponse(xml: String): Any? {
        return 0
    }
}
