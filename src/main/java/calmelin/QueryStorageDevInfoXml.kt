/*
 * Queries the device's storage disks with a bodiless queryStorageDevInfo request. It flattens the
 * reply into SD card info entries carrying the id, size and RAID id. Parsing walks two levels
 * under the first content element: every diskList child, then every item inside it. An entry is
 * produced per item that has a non-empty id attribute. The device id argument is not used.
 */
package calmelin

import com.sdk.deviceaccess.bean.SdCardInfo
import com.beldevo.superlive2.sartuptask.StartupUtils
import connect.XmlCommand
import net.melnerex.XmlUtils
import java.util.Locale

/**
 * XML解析类--设备存储信息
 */
internal class QueryStorageDevInfoXml
/**
 * 构造函数
 *
 * @param deviceId 设备ID
 */
(@SuppressWarnings("unused") deviceId: String) : XmlCommand {
    // Only the url attribute distinguishes this request; the inner body is empty.
    override fun buildRequest(): String {
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
                String.format(Locale.US, "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>", "queryStorageDevInfo",
                        ""
                )
        )
    }

    /**
     * 解析存储设备信息
     *
     * @return SdCardInfo列表
     */
    override fun parseResponse(xml: String): Any? {
        val sdCardInfoList = ArrayList<SdCardInfo>();

        // Only the first content element is read, but every diskList beneath it is processed.
        val responseList = XmlUtils.parseElementsByTag(xml, "content");
        val response = responseList?.item(0);
        if (null != response && response.hasChildNodes()) {
            val responseNodes = response.childNodes
            val num = responseNodes.length
            for (index in 0 until num) {
                val node = responseNodes.item(index)
                // Children with other names, including whitespace text nodes, are skipped.
                if (node.nodeName == "diskList") {
                    if (node.hasChildNodes()) {
                        val nodes = node.childNodes
                        for (i1 in 0 until nodes.length) {
                            val node = nodes.item(i1)
                            if (node.nodeName == "item") {
                                val attributes = node.attributes
                                val attributesNode = attributes.getNamedItem("id")
                                // A missing id attribute becomes an empty string, and that item is
                                // dropped.
                                val id = attributesNode?.nodeValue ?: ""
                                if(id.isEmpty()){
                                    continue
                                }
                                val sdCardInfo = SdCardInfo()
                                sdCardInfo.id = id
                                // For example, an item with id="5" holding size 1000 and raidId 2
                                // yields an entry with id "5", size "1000" and raidId "2", all
                                // kept as text.
                                val itemNodes = node.childNodes
                                itemNodes?.let {
                                    for (i in 0 until it.length) {
                                        val node = itemNodes.item(i)
                                        // A repeated size or raidId child overwrites the earlier
                                        // value; a missing one leaves the bean's default.
                                        if (node.nodeName == "size") {
                                            node.firstChild?.let { sdCardInfo?.size = it.nodeValue }
                                        } else if (node.nodeName == "raidId") {
                                            node.firstChild?.let { sdCardInfo?.raidId = it.nodeValue }
                                        }
                                    }
                                }
                                // Entries are appended in document order across all disk lists.
                                sdCardInfoList.add(sdCardInfo)
                            }
                        }
                    }
                }
            }
        }
        // Returns an empty list, not null, when no item qualifies.
        return sdCardInfoList
    }

}
