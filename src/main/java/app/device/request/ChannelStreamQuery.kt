/*
 * Builds the request that asks an NVR for one channel's encoding information and turns the reply
 * into a ChannelVideoStreamInfos list. buildRequest puts the channel number into a GUID and wraps
 * the command in an outer request whose cmdContent holds the inner request. parseResponse reads
 * every item under response/content, gets the channel number back from the item id, and collects
 * the item's main and sub stream resolutions. The raw reply is kept next to the parsed list.
 */
package app.device.request

import com.sdk.common.datadefine.mediautils.bean.GUID
import com.sdk.deviceaccess.bean.ChannelVideoStreamInfo
import com.sdk.deviceaccess.bean.ChannelVideoStreamInfos
import com.beldevo.superlive2.sartuptask.StartupUtils
import connect.XmlCommand
import net.melnerex.XmlUtils
import java.util.ArrayList
import java.util.Locale

/**
 * 获取NVR通道的主辅码流配置参数列表
 */
class ChannelStreamQuery(val channelId: Int): XmlCommand {

    override fun buildRequest(): String {
        // Only Data1 is set, so the channel number is carried in the first GUID field and the rest
        // stays as in the null GUID. The GUID string is written inside braces in chlId.
        val guidInfo = GUID.GetNullGUID()
        guidInfo.Data1 = this.channelId.toLong()

        // The command name fills both the outer cmdUrl and the inner url. requireField asks for
        // the sub stream capabilities, the sub stream settings and the quality note.
        return """<?xml version="1.0" encoding="UTF-8"?>%s""".format(Locale.US,
            ("<request><cmdContent cmdUrl=\"%s\"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s" +
                    "</request></cmdContent></request>").format(Locale.US,"queryNodeEncodeInfo", "queryNodeEncodeInfo",
                "<condition><chlId>{${guidInfo.GetGuidString()}}</chlId></condition><requireField><subCaps/><sub/>" +
                        "<subStreamQualityNote/></requireField>"))
    }

    override fun parseResponse(xml: String): Any {
        val listChannelCaps = ArrayList<ChannelVideoStreamInfo>()

        val rootNode = XmlUtils.parseElementsByTag(xml, "response")

        val contentNode = XmlUtils.findFirstElement(rootNode?.item(0), "content")
        val itemList = XmlUtils.getElementList(contentNode, "item")
        itemList?.let { list1 ->
            for (item in list1) {
                var channelIndex = 0
                var mainResolution = ArrayList<String>()
                var subResolution = ArrayList<String>()

                val attributeList = item.attributes
                val itemAttribute = attributeList?.getNamedItem("id")
                val itemPlainGuid = itemAttribute?.textContent
                if (attributeList != null && itemAttribute != null && itemPlainGuid != null) {
                    // Drops the first and last characters, which are the braces used when the id
                    // is sent, before parsing. For example, an id whose Data1 is 5 gives
                    // channelIndex 5, and an id that fails to parse leaves channelIndex at 0.
                    val guidInfo = GUID.GetGUID(itemPlainGuid.substring(1, itemPlainGuid.length -1))
                    channelIndex = (guidInfo?.Data1 ?: 0L).toInt()
                }


                // Both capability lists keep only non-empty res texts, in document order. When
                // getElementList returns null, the list stays empty and the item is still added.
                val mainCaps = XmlUtils.findFirstElement(item, "mainCaps")
                val mainCapsList = XmlUtils.getElementList(mainCaps, "res")
                mainCapsList?.let { list ->
                    for (caps in list) {
                        val capsPlainText = caps.textContent
                        if (capsPlainText?.isNotEmpty() == true) {
                            mainResolution.add(capsPlainText)
                        }
                    }
                }

                val subCaps = XmlUtils.findFirstElement(item, "subCaps")
                val subCapsList = XmlUtils.getElementList(subCaps, "res")
                subCapsList?.let { list ->
                    for (caps in list) {
                        val capsPlainText = caps.textContent
                        if (capsPlainText?.isNotEmpty() == true) {
                            subResolution.add(capsPlainText)
                        }
                    }
                }

                val channelCaps = ChannelVideoStreamInfo()
                channelCaps.channelIndex = channelIndex
                channelCaps.mainResolution = mainResolution
                channelCaps.subResolution = subResolution
                listChannelCaps.add(channelCaps)
            }
        }

        val channelCapsInfo = ChannelVideoStreamInfos(listChannelCaps)
        channelCapsInfo.xmlConent = xml
        return channelCapsInfo
    }
}
