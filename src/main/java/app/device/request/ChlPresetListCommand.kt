/*
 * Queries the preset list of one PTZ channel. buildRequest puts the channel number into a GUID
 * inside a condition element and wraps it in a cmdContent envelope for queryChlPresetList.
 * parseResponse turns each item under the reply's content element into a ContentItem and returns
 * them in a PtzPresetInfos that also keeps the raw reply.
 */
package app.device.request

import com.sdk.common.datadefine.mediautils.bean.GUID
import com.sdk.deviceaccess.bean.PtzPresetInfos
import com.sdk.deviceaccess.devapi.result.ContentItem
import com.beldevo.superlive2.sartuptask.StartupUtils
import connect.XmlCommand
import net.melnerex.XmlUtils
import java.util.ArrayList
import java.util.Locale

/**
 * 云台预置点列表查询命令。
 * 功能：查询云台预置点列表。
 */
class ChlPresetListCommand(val channelId: Int) : XmlCommand {

    override fun buildRequest(): String {
        // Takes the GUID from GetNullGUID and sets only its Data1 field to the channel id as a
        // Long, so channel 3 gives a GUID whose Data1 is 3; its string form is placed between
        // braces.
        val innerXml = String.format(
            Locale.US,
            "<condition><chlId>{%s}</chlId></condition>",
            GUID.GetNullGUID().apply { Data1 = channelId.toLong() }.GetGuidString()
        )
        val url = "queryChlPresetList"
        // The same URL goes both in the cmdUrl attribute of cmdContent and in the url attribute of
        // the inner request.
        val outerXml = String.format(
            Locale.US,
            "<request><cmdContent cmdUrl=\"%s\"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request></cmdContent></request>",
            url, url, innerXml
        )
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", outerXml)
    }

    override fun parseResponse(xml: String): Any {
        val list: ArrayList<ContentItem> = ArrayList()
        val response = XmlUtils.parseElementsByTag(xml, "response")
        val contentElem = XmlUtils.findFirstElement(response?.item(0), "content")
        val items = XmlUtils.getElementList(contentElem, "item")
        items?.forEach { node ->
            val index = node.attributes?.getNamedItem("index")?.textContent?.toIntOrNull() ?: 0
            val name = node.textContent
            val item = ContentItem()
            item.index = index
            item.name = name!!
            list.add(item)
        }
        return PtzPresetInfos(list).apply {
            xmlConent = xml
        }
    }
}
