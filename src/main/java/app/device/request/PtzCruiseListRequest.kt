/*
 * Fetches a device's PTZ cruise list through a PtzGetCruises HTTP POST built by SupportUtils and
 * parses the reply into PtzCruiseInfos. Unlike the channel-scoped query, entries come from item
 * elements under cruiseInfo in the first config element.
 */
package app.device.request

import com.sdk.deviceaccess.bean.PtzCruiseInfos
import com.sdk.deviceaccess.devapi.result.ContentItem
import connect.XmlCommand
import app.support.SupportUtils
import net.melnerex.XmlUtils

class PtzCruiseListRequest(private val deviceId: String) : XmlCommand {
    override fun buildRequest(): String {
        return SupportUtils.buildHttpPostRequest(deviceId, "PtzGetCruises", "")
    }

    override fun parseResponse(xml: String): Any {
        val cruiseInfoList = ArrayList<ContentItem>()

        val config2List = XmlUtils.parseElementsByTag(xml, "config")
        val presetInfoList =
            XmlUtils.getElementList(XmlUtils.findFirstElement(config2List?.item(0), "cruiseInfo"), "item")
        if (presetInfoList != null) {
            for (i in presetInfoList) {
                // The id attribute, not an index attribute, gives the cruise number, with 0 when
                // the id is missing or is not a number. The item's text becomes the name, and the
                // raw reply is kept with the list.
                val id = i.attributes?.getNamedItem("id")?.textContent
                val name = i.textContent
                val ptz = ContentItem().apply {
                    this.index = id?.toIntOrNull() ?: 0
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
