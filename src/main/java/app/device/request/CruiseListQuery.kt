/*
 * Queries the cruise list of one channel and parses the reply into PtzCruiseInfos. The request
 * uses the same wrapped layout as the other node queries, with the channel number in the GUID's
 * Data1. The parser turns each item under response/content into an index and a name.
 */
package app.device.request

import com.sdk.common.datadefine.mediautils.bean.GUID
import com.sdk.deviceaccess.bean.PtzCruiseInfos
import com.sdk.deviceaccess.devapi.result.ContentItem
import com.beldevo.superlive2.sartuptask.StartupUtils
import connect.XmlCommand
import net.melnerex.XmlUtils
import java.util.Locale

/**
 * 查询某个通道上的巡航列表信息
 */
class CruiseListQuery(val channelId:Int) : XmlCommand {

    override fun buildRequest(): String {
        val guidInfo = GUID.GetNullGUID()
        guidInfo.Data1 = this.channelId.toLong()

        return """<?xml version="1.0" encoding="UTF-8"?>%s""".format(Locale.US,("<request><cmdContent cmdUrl=\"%s\">" +
                "<request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request>" +
                "</cmdContent></request>").format(Locale.US,"queryChlCruiseList","queryChlCruiseList",
                "<condition><chlId>{${guidInfo.GetGuidString()}}</chlId></condition>"))
    }

    override fun parseResponse(xml: String): Any {
        val emptyList = ArrayList<ContentItem>()
        val allNode =  XmlUtils.parseElementsByTag(xml, "response")
        val contentNode = XmlUtils.findFirstElement(allNode?.item(0), "content")
        val itemList = XmlUtils.getElementList(contentNode, "item")
        itemList?.let { list1 ->
            for (item in list1){
                // A missing index attribute, or one that is not a whole number, gives index 0. The
                // name is the item's whole text, so <item index="2">Tour</item> becomes index 2
                // with name Tour.
                var cruisePathIndex: String? = null
                val attributeList = item.attributes
                val itemAttribute = attributeList?.getNamedItem("index")
                if (attributeList != null && itemAttribute != null) {
                    cruisePathIndex = itemAttribute.textContent
                }
                val itemName = item.textContent
                emptyList.add(ContentItem().apply {
                    index = cruisePathIndex?.toIntOrNull() ?: 0
                    name = itemName!!
                })
            }
        }
        // The raw reply is stored next to the list.
        val cruiseInfo = PtzCruiseInfos(emptyList)
        cruiseInfo.xmlConent = xml
        return cruiseInfo
    }
}
