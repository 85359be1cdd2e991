/*
 * Asks for the status of every disk with a queryDiskStatus request that has no body content. It
 * turns each id-bearing item under the reply's first content element into an entry. The entries
 * reuse the SD card info type: the item's id attribute becomes the entry id and its diskStatus
 * child becomes the status. The device id argument is not used.
 */
package calmelin

import com.sdk.deviceaccess.bean.SdCardInfo
import com.beldevo.superlive2.sartuptask.StartupUtils
import connect.XmlCommand
import net.melnerex.XmlUtils
import java.util.Locale

/**
 * XML解析类--查询磁盘信息
 */
internal class QueryDiskStatusXml
/**
 * 构造函数
 *
 * @param deviceId 设备ID
 */
(@SuppressWarnings("unused") deviceId: String) : XmlCommand {
    // The request has an empty inner body; only the url attribute selects the query.
    override fun buildRequest(): String {
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
                String.format(Locale.US, "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>", "queryDiskStatus",
                        ""
                )
        )
    }

    /**
     * 解析磁盘状态
     *
     * @return DiskInfo列表
     */
    override fun parseResponse(xml: String): Any? {
        val diskInfoList = ArrayList<SdCardInfo>();

        // Only the first content element is parsed.
        val responseList = XmlUtils.parseElementsByTag(xml, "content")
        val response = responseList?.item(0);
        if (null != response && response.hasChildNodes()) {
            val responseNodes = response.childNodes
            for (index in 0 until responseNodes.length) {
                val node = responseNodes.item(index)
                // Only direct item children are read; whitespace text nodes are skipped by this
                // name check.
                if (node.nodeName == "item") {
                    val attributes = node.attributes
                    val attributesNode = attributes.getNamedItem("id")
                    // An item without an id attribute falls back to an empty string and is
                    // skipped, so it never reaches the list.
                    val id = attributesNode?.nodeValue ?: ""
                    if(id.isEmpty()){
                        continue
                    }
                    val diskInfo = SdCardInfo()
                    diskInfo.id = id


                    var itemList = node.childNodes
                    itemList?.let {
                        for (i in 0 until it.length) {
                            val node = itemList.item(i)
                            // If diskStatus appears more than once, the last one wins; if it is
                            // absent or empty, status keeps the bean's default.
                            if (node.nodeName == "diskStatus") {
                                node.firstChild?.let { child -> diskInfo?.status = child.nodeValue }
                            }
                        }
                    }

                    // Entries are added in document order.
                    diskInfoList.add(diskInfo)
                }
            }
        }

        // Returns an empty list, not null, when the reply has no usable items.
        return diskInfoList
    }

}
