/*
 * Requests the device's network status and returns a list of DeviceIpInfo entries, one per
 * interface found. parseResponse reads the first ipGroup element as the fault-tolerance group,
 * then the eth0 and eth1 items under the first nic element. It hands each of these nodes to
 * parseIpInfo, which maps known child elements onto a new DeviceIpInfo. The group entry, when
 * present, always comes first, followed by the cards in document order.
 */
package app.device.request

import com.sdk.deviceaccess.devapi.result.DeviceIpInfo
import com.sdk.deviceaccess.devapi.result.NicType
import com.beldevo.superlive2.sartuptask.StartupUtils
import connect.XmlCommand
import net.melnerex.XmlUtils
import org.w3c.dom.Element
import org.w3c.dom.Node
import java.util.Locale

//获取设备网络信息
class NetworkIpInfoQuery : XmlCommand {

    override fun buildRequest(): String {
        // Unlike the node queries, this request element is sent without the outer cmdContent
        // wrapper and with no body.
        val xmlStr = "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>".format(Locale.US,"queryNetStatus","")
        return """<?xml version="1.0" encoding="UTF-8"?>%s""".format(Locale.US, xmlStr)
    }

    override fun parseResponse(xml: String): Any {
        val emptyList = ArrayList<DeviceIpInfo>()
        val ipGroupList = XmlUtils.parseElementsByTag(xml, "ipGroup")
        ipGroupList?.let {
            // parseIpInfo returns null for a missing or childless ipGroup, and in that case no
            // group entry is added.
            var deviceIpInfo: DeviceIpInfo? = parseIpInfo(it.item(0))
            if (deviceIpInfo != null) {
                deviceIpInfo.nicType = NicType.NETWORK_FAULT_TOLERANCE
                emptyList.add(deviceIpInfo)
            }
        }

        val nicList = XmlUtils.parseElementsByTag(xml, "nic")
        nicList?.let {
            val nicNode = it.item(0)
            if (nicNode?.hasChildNodes() == true) {
                val eth0Node = nicNode.childNodes
                // Only direct children named item are considered. Text and comment nodes have
                // names such as #text, so this check also ensures the cast to Element holds. Items
                // with ids other than eth0 and eth1 are skipped.
                space@ for (i in 0 until eth0Node.length) {
                    val node = eth0Node.item(i)
                    if (node.nodeName != "item") {
                        continue@space
                    }
                    val nodeID = (node as Element).getAttribute("id")
                    if (nodeID == "eth0") { //读取网卡1参数
                        val ipInfo = parseIpInfo(node)
                        if (ipInfo != null) {
                            ipInfo.nicType = NicType.NETWORK_1
                            emptyList.add(ipInfo)
                        }
                    } else if (nodeID == "eth1") { //读取网卡2参数
                        val ipInfo2 = parseIpInfo(node)
                        if (ipInfo2 != null) {
                            ipInfo2.nicType = NicType.NETWORK_2
                            emptyList.add(ipInfo2)
                        }
                    }
                }
            }
        }
        return emptyList
    }

    companion object{

        @JvmStatic
        fun parseIpInfo(parseNode:Node?): DeviceIpInfo? {
            // Each known child sets one field. isDhcp is true only when dhcpStatus is success, and
            // ipGroupSwitch only when switch is true. ip, gateway and mask fill the static address
            // fields regardless of the DHCP state.
            if (parseNode != null && parseNode.hasChildNodes()) {
                val deviceIpInfo = DeviceIpInfo()
                val childNodes = parseNode.childNodes
                for (i in 0 until childNodes.length) {
                    val node = childNodes.item(i)
                    when (node.nodeName) {
                        "ip" -> deviceIpInfo.staticIpAddress = node.firstChild?.nodeValue?:""
                        "dhcpStatus" -> deviceIpInfo.isDhcp = node.firstChild?.nodeValue?:""=="success"
                        "gateway" -> deviceIpInfo.staticIpRoute = node.firstChild?.nodeValue?:""
                        "dns1" -> deviceIpInfo.dnsServer1 = node.firstChild?.nodeValue?:""
                        "dns2" -> deviceIpInfo.dnsServer2 = node.firstChild?.nodeValue?:""
                        "mask" -> deviceIpInfo.staticIpMask = node.firstChild?.nodeValue?:""
                        "mac" -> deviceIpInfo.mac = node.firstChild?.nodeValue?:""
                        "switch" -> deviceIpInfo.ipGroupSwitch = node.firstChild?.nodeValue?:""=="true"
                    }
                }
                return deviceIpInfo
            }
            return null
        }
    }



}
