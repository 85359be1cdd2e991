/*
 * Builds a channel-scoped query for PTZ cruise routes and turns the device's XML reply into a
 * PtzCruiseInfos. buildRequest puts the channel number into a GUID, wraps it in a condition
 * element inside a request envelope whose url is queryChlCruiseList, and prefixes an XML
 * declaration. parseResponse reads the item elements under the content element of the first
 * response element.
 */
package app.device.request

import com.sdk.common.datadefine.mediautils.bean.GUID
import com.sdk.deviceaccess.bean.PtzCruiseInfos
import com.sdk.deviceaccess.devapi.result.ContentItem
import connect.XmlCommand
import net.melnerex.XmlUtils
import java.util.Locale

class ChannelCruiseListRequest(private val channelId: Int) : XmlCommand {
    override fun buildRequest(): String {
        // The channel id goes into Data1 of the GUID from GetNullGUID, and the other fields keep
        // the values that call gives them. For example, channel 3 is sent as the GUID string of
        // that value, placed between braces by the format below.
        GUID.GetNullGUID().apply {
            Data1 = channelId.toLong()
        }.also {
            val strParams = String.format(
                Locale.US,
                "<condition><chlId>{%s}</chlId></condition>",
                it.GetGuidString()
            )
            val strUrl = "queryChlCruiseList"
            val strRequestData = String.format(
                Locale.US,
                "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
                strUrl,
                strParams
            )
            return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", strRequestData)
        }
    }

    /**
     * Each item becomes a ContentItem: its index comes from the index attribute and its name is
     * the item's full text. A missing or non-numeric index becomes 0, and with no item list the
     * result holds an empty list. The raw reply is stored in xmlConent.
     */
    override fun parseResponse(xml: String): Any {
        val cruiseInfoList = ArrayList<ContentItem>()

        val response2List = XmlUtils.parseElementsByTag(xml, "response")
        val cruiseList =
            XmlUtils.getElementList(XmlUtils.findFirstElement(response2List?.item(0),
                                                                      "content"), "item")
        if (cruiseList != null) {
            for (i in cruiseList) {
                val index = i.attributes?.getNamedItem("index")?.textContent
                val name = i.textContent
                val ptz = ContentItem().apply {
                    this.index = index?.toIntOrNull() ?: 0
                    this.name = name
                }
                cruiseInfoList.add(ptz)
            }
        }

        val ret = PtzCruiseInfos(cruiseInfoList)
        ret.xmlConent = xml
        return ret
    }

}
