/*
 * Fetches a device's PTZ presets through a PtzGetPresets HTTP POST built by SupportUtils and maps
 * the reply into PtzPresetInfos. Items are read from the presetInfo element inside the first
 * config element.
 */
package app.device.request

import com.sdk.deviceaccess.bean.PtzPresetInfos
import com.sdk.deviceaccess.devapi.result.ContentItem
import connect.XmlCommand
import app.support.SupportUtils
import net.melnerex.XmlUtils

class PtzPresetListRequest(private val deviceId: String) : XmlCommand {
    override fun buildRequest(): String {
        return SupportUtils.buildHttpPostRequest(deviceId, "PtzGetPresets", "")
    }

    override fun parseResponse(xml: String): Any {
        val presetInfoList = ArrayList<ContentItem>()
        val config2List = XmlUtils.parseElementsByTag(xml, "config")
        val presetInfo2List =
            XmlUtils.getElementList(XmlUtils.findFirstElement(config2List?.item(0), "presetInfo"), "item")
        if (presetInfo2List != null) {
            for (i in presetInfo2List) {
                // The id attribute becomes the preset index, with 0 when it is missing or is not a
                // number. If the config element or the presetInfo element is absent, the result is
                // an empty list with the raw XML still attached.
                val id = i.attributes?.getNamedItem("id")?.textContent
                val name = i.textContent
                val ptz = ContentItem()
                ptz.index = id?.toIntOrNull() ?: 0
                ptz.name = name
                presetInfoList.add(ptz)
            }
        }

        val ret = PtzPresetInfos(presetInfoList)
        ret.xmlConent = xml
        return ret
    }

}
