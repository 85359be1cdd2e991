/*
 * Asks which channels are online and returns their channel numbers as a list of Int. buildRequest
 * sends a queryOnlineChlList envelope without parameters. parseResponse reads the id attribute of
 * each item under the content element and decodes it as a GUID whose Data1 is the channel number.
 */
package app.device.request

import com.sdk.common.datadefine.mediautils.bean.GUID
import com.beldevo.superlive2.sartuptask.StartupUtils
import connect.XmlCommand
import net.melnerex.XmlUtils
import java.util.Locale

// 在线通道编号列表（queryOnlineChlList）
class OnlineChannelListRequest : XmlCommand {
    override fun buildRequest(): String {
        val inner = ""
        val cmd = String.format(Locale.US, "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>", "queryOnlineChlList", inner)
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", cmd)
    }
    override fun parseResponse(xml: String): Any? {
        val idList: MutableList<Int> = ArrayList()
        val doc = XmlUtils.parseElementsByTag(xml, "response")
        val content = XmlUtils.findFirstElement(doc?.item(0), "content")
        val items = XmlUtils.getElementList(content, "item")
        if (items != null) {
            for (it in items) {
                val idAttr =  it.attributes?.getNamedItem("id")?.textContent ?: ""
                // 没有id的条目跳过
                if (idAttr.isEmpty()) continue
                // The first and last characters, the braces around the GUID text, are removed
                // before parsing. An id that GetGUID cannot parse adds 0 to the list instead of
                // being skipped.
                val guidStr = idAttr.substring(1, idAttr.length - 1)
                val id: Int = GUID.GetGUID(guidStr)?.Data1?.toInt() ?: 0
                idList.add(id)

            }
        }
        return idList
    }
}
