/*
 * Builds a channel-scoped query for PTZ presets and maps the reply to a PtzPresetInfos, in the
 * same shape as the cruise-list request but with the queryChlPresetList url. The request and the
 * parsing share no state, so buildRequest and parseResponse can be called in either order.
 */
package app.device.request

import com.sdk.common.datadefine.mediautils.bean.GUID
import com.sdk.deviceaccess.bean.PtzPresetInfos
import com.sdk.deviceaccess.devapi.result.ContentItem
import connect.XmlCommand
import net.melnerex.XmlUtils
import java.util.Locale

class ChannelPresetListRequest(private val channelId: Int) : XmlCommand {
    override fun buildRequest(): String {
        // Only Data1 carries the channel number, so the device reads the channel from the first
        // GUID field. OnlineChannelListRequest decodes ids from this same field.
        GUID.GetNullGUID().apply {
            Data1 = channelId.toLong()
        }.also {
            val strParams = String.format(
                Locale.US,
                "<condition><chlId>{%s}</chlId></condition>",
                it.GetGuidString()
            )
            val strUrl = "queryChlPresetList"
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
     * Each item's index attribute becomes the preset index, with 0 when the attribute is missing
     * or is not a number. The item's whole text content becomes the name. A reply without a
     * content element or items gives an empty list, not an error.
     */
    override fun parseResponse(xml: String): Any {
        val presetInfoList = ArrayList<ContentItem>()

        val response2List = XmlUtils.parseElementsByTag(xml, "response")
        val presetList =
            XmlUtils.getElementList(XmlUtils.findFirstElement(response2List?.item(0),
                                                                      "content"), "item")
        if (presetList != null) {
            for (i in presetList) {
                val index = i.attributes?.getNamedItem("index")?.textContent
                val name = i.textContent
                val ptz = ContentItem().apply {
                    this.index = index?.toIntOrNull() ?: 0
                    this.name = name
                }
                presetInfoList.add(ptz)
            }
        }

        val ret = PtzPresetInfos(presetInfoList)
        ret.xmlConent = xml
        return ret
    }

}
