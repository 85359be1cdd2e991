/*
 * Queries the device list with queryDevList and turns the reply into ChannelNetInfo objects.
 * buildRequest returns the bare XML envelope, naming the fields the reply should include.
 * parseResponse walks the item children of the first content element and copies name, ip, port,
 * chlNum and userName into one object per item.
 */
package app.device.request

import com.sdk.deviceaccess.bean.ChannelNetInfo
import connect.XmlCommand
import net.melnerex.XmlUtils.parseElementsByTag
import java.util.Locale

/**
 * 设备列表相关接口
 */
class DeviceListRequest(deviceId: String) : XmlCommand {

    override fun buildRequest(): String {

        // parseResponse reads only some of these requested fields; the others are returned by the
        // device but not stored.
        val content = "<requireField><name/><ip/><port/><userName/><password/><protocolType/><productModel/><chlIndex/><index/><chlType/><chlNum/><autoReportID/><supportJump/></requireField>"

        val request = String.format(
            Locale.US,
            "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
            "queryDevList", content
        )
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", request)
    }

    override fun parseResponse(xml: String): Any {
        val channelNetInfoList = ArrayList<ChannelNetInfo>()

        val nodeList = parseElementsByTag(xml, "content")
        // A reply with no content element, or an empty one, yields an empty list rather than an
        // error.
        val contentElement = nodeList?.item(0) ?: return channelNetInfoList
        if (contentElement?.hasChildNodes() == false) {
            return channelNetInfoList
        }
        val itemChildList = contentElement.childNodes
        // The range is inclusive, so an empty NodeList gives 0..-1 and the loop does not run.
        // Whitespace text nodes are skipped by the nodeName check below.
        for (index in 0..itemChildList.length - 1) {
            val itemChildNode = itemChildList.item(index)
            val nodeItemDev = itemChildNode

            if (nodeItemDev.nodeName != "item") {
                continue
            }
            // Items with a missing or empty id attribute are dropped, so every returned entry has
            // a non-empty devId.
            val devId = nodeItemDev.attributes.getNamedItem("id")?.nodeValue ?: ""
            if (devId.isEmpty()) {
                continue
            }
            val itemDevList = nodeItemDev.childNodes
            val channelNetInfo = ChannelNetInfo()
            channelNetInfo.devId = devId
            // Unrecognised child tags are ignored. A tag with no text child sets its field to an
            // empty string, and a non-numeric chlNum such as "abc" becomes 0.
            for (devDataItemIndex in 0..itemDevList.length - 1) {
                val nodeItemDevData = itemDevList.item(devDataItemIndex)
                if (nodeItemDevData.nodeName == "name") {
                    channelNetInfo.chlName = nodeItemDevData.firstChild?.nodeValue ?: ""
                } else if (nodeItemDevData.nodeName == "ip") {
                    channelNetInfo.ipAddress = nodeItemDevData.firstChild?.nodeValue ?: ""
                } else if (nodeItemDevData.nodeName == "port") {
                    channelNetInfo.port = nodeItemDevData.firstChild?.nodeValue ?: ""
                } else if (nodeItemDevData.nodeName == "chlNum") {
                    channelNetInfo.chlNum = nodeItemDevData.firstChild?.nodeValue?.toIntOrNull() ?: 0
                } else if (nodeItemDevData.nodeName == "userName") {
                    channelNetInfo.userName = nodeItemDevData.firstChild?.nodeValue ?: ""
                }
            }
            channelNetInfoList.add(channelNetInfo)
        }
        return channelNetInfoList
    }
}
