/*
 * Asks queryNodeList for channel nodes that meet the supportTalkback condition and returns their
 * numeric ids. Each item's id comes from Data1 of its braced GUID attribute. A devID child's GUID
 * replaces it when that child exists.
 */
package app.device.request

import com.sdk.common.datadefine.mediautils.bean.GUID
import com.beldevo.superlive2.sartuptask.StartupUtils
import connect.XmlCommand
import net.melnerex.XmlUtils
import java.util.Locale

// 支持对讲的通道列表（id）
class NodeListRequest : XmlCommand {
    override fun buildRequest(): String {
        val inner = "<nodeType type=\"nodeType\">chls</nodeType>" +
                "<condition><supportTalkback/></condition>" +
                "<requireField><name/></requireField>"
        val cmd = String.format(Locale.US, "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>", "queryNodeList", inner)
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", cmd)
    }

    override fun parseResponse(xml: String): Any? {
        val idList: MutableList<Int> = ArrayList()
        val doc = XmlUtils.parseElementsByTag(xml, "response")
        val content = XmlUtils.findFirstElement(doc?.item(0), "content")
        val items = XmlUtils.getElementList(content, "item")
        if (items != null) {
            for (it in items) {
                val attrs = it.attributes
                // A missing id attribute becomes an empty string, so the id stays 0 unless devID
                // supplies one.
                val idAttr = attrs?.getNamedItem("id")?.textContent ?: ""
                var id: Int = 0
                if (idAttr.isNotEmpty()) {
                    // 去掉花括号
                    val guidStr = idAttr.substring(1, idAttr.length - 1)
                    id=GUID.GetGUID(guidStr)?.Data1?.toInt() ?: 0
                }
                // 有子节点devID时以其为准
                val child = XmlUtils.getChildMap(it)
                val devID = child["devID"]
                if (devID != null) {
                    // As with the id attribute, the first and last characters of devID are cut
                    // before GUID parsing, and a failed parse gives 0.
                    val guidStr = devID.substring(1, devID.length - 1)
                    id= GUID.GetGUID(guidStr)?.Data1?.toInt() ?: 0
                }
                // Every item adds one entry, even when its id ended up 0, so list order follows
                // the response items.
                idList.add(id)

            }
        }
        return idList
    }
}
