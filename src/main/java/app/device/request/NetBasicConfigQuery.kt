/*
 * Fetches a device's basic network settings using SupportUtils' HTTP POST request builder and
 * reads the first tcpIp element of the reply into a single DeviceIpInfo. The result is a list
 * holding that one entry, or an empty list when there is no tcpIp element or it has no children.
 */
package app.device.request

import com.sdk.deviceaccess.devapi.result.DeviceIpInfo
import com.beldevo.superlive2.sartuptask.StartupUtils
import connect.XmlCommand
import app.support.SupportUtils
import net.melnerex.XmlUtils

class NetBasicConfigQuery(val deviceId: String) : XmlCommand {

    override fun buildRequest(): String {
        return SupportUtils.buildHttpPostRequest(deviceId, "GetNetBasicConfig", "")
    }

    override fun parseResponse(xml: String): Any {
        val emptyList = ArrayList<DeviceIpInfo>()
        val rootNode = XmlUtils.parseElementsByTag(xml, "tcpIp")
        rootNode?.let {
            val tcpNode = it.item(0)
            if (tcpNode?.hasChildNodes() == true) {
                val deviceIpInfo = DeviceIpInfo()
                val childNodeList = tcpNode.childNodes
                // Child elements are matched by name, and unknown ones, including whitespace text
                // nodes, are ignored. An element with no text sets its field to an empty string.
                // isDhcp is true only when ipSettingMode reads exactly dhcp.
                for (i in 0 until childNodeList.length) {
                    val node = childNodeList.item(i)
                    when (node.nodeName) {
                        "staticIp" -> deviceIpInfo.staticIpAddress = node.firstChild?.nodeValue ?: ""
                        "ipSettingMode" -> deviceIpInfo.isDhcp = (node.firstChild?.nodeValue ?: "") == "dhcp"
                        "staticIpRoute" -> deviceIpInfo.staticIpRoute = node.firstChild?.nodeValue ?: ""
                        "dnsServer1" -> deviceIpInfo.dnsServer1 = node.firstChild?.nodeValue ?: ""
                        "dnsServer2" -> deviceIpInfo.dnsServer2 = node.firstChild?.nodeValue ?: ""
                        "dhcpIp" -> deviceIpInfo.dhcpIpAddress = node.firstChild?.nodeValue ?: ""
                        "staticIpMask" -> deviceIpInfo.staticIpMask = node.firstChild?.nodeValue ?: ""
                        "dhcpIpMask" -> deviceIpInfo.dhcpIpMask = node.firstChild?.nodeValue ?: ""
                        "dhcpIpRoute" -> deviceIpInfo.dhcpIpRoute = node.firstChild?.nodeValue ?: ""
                    }
                }
                emptyList.add(deviceIpInfo)
            }
        }

        return emptyList
    }

}
