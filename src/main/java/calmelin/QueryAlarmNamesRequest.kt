/*
 * Sends an NVMS-9000 queryNodeList request for the alarmOuts node type. It writes the returned
 * names into the ManualAlarmConfig objects passed to the constructor. parseResponse walks the item
 * children of the first content element and matches each item's id attribute against the config
 * ids. It then sets the matching config's alarmName from the item's name child. The same list is
 * returned, changed in place. Items without a matching config are skipped.
 */
package calmelin

import com.sdk.deviceaccess.devapi.result.ManualAlarmConfig
import connect.XmlCommand
import net.melnerex.XmlUtils
import org.w3c.dom.Element
import java.util.Locale

class QueryAlarmNamesRequest(
    private val alarmConfigs: List<ManualAlarmConfig>?
) : XmlCommand {

    override fun buildRequest(): String {
        // The node type element keeps its leading newline and indentation inside the request
        // element.
        val nodeTypeElement = "\n        <nodeType type=\"nodeType\">alarmOuts</nodeType>\n    "

        val url = "queryNodeList"
        val head = String.format(
            Locale.US,
            "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
            url, nodeTypeElement
        )

        return String.format(
            Locale.US,
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
            head
        )
    }

    override fun parseResponse(xml: String): Any? {
        val tag = XmlUtils.LOG_TAG
        // Only the first content element is read; if there is none, nothing is changed.
        val dataNodeList = XmlUtils.parseElementsByTag(xml, "content")

        val items = dataNodeList?.item(0)
        if (null != items && items.hasChildNodes()) {
            val itemList = items.childNodes
            for (i in 0 until itemList.length) {
                val item = itemList.item(i)
                // Text nodes and other non-item children are skipped by this name check.
                if (item.nodeName == "item") {
                    val itemElement = item as Element
                    val id = itemElement.getAttribute("id")

                    if (item.hasChildNodes()) {
                        var parseConfig: ManualAlarmConfig? = null
                        // The first config with an equal id wins. For example, with configs A, B
                        // and an item whose id is B, only B gets the name. A null list leaves
                        // every item unmatched.
                        if (null != alarmConfigs) {
                            for (manualAlarmConfig in alarmConfigs) {
                                if (manualAlarmConfig.id == id) {
                                    parseConfig = manualAlarmConfig
                                    break
                                }
                            }
                        }

                        val pMsgNodes = itemElement.childNodes
                        for (j in 0 until pMsgNodes.length) {
                            val msgChild = pMsgNodes.item(j)
                            val nodeName = msgChild.nodeName

                            if (nodeName == "name") {
                                if (null != parseConfig) {
                                    // An empty name element has no first child, so alarmName
                                    // becomes the empty string.
                                    val alarmName = msgChild.firstChild?.nodeValue ?: ""
                                    parseConfig.alarmName = alarmName
                                }
                            }
                        }
                    }
                }
            }
        }
        
        // Returns the constructor's list object, or null if it was null.
        return alarmConfigs
    }
}
