/*
 * Builds the XML request that asks a recorder for its online channels, and reads the answer into
 * channel indexes. buildRequest wraps the parameterless queryOnlineChlList command in a cmdContent
 * envelope under an XML declaration. parseResponse walks the items of the first response's content
 * and turns each braced GUID id into its first field as an Int. OnlineChannelListCmd sends this
 * request and casts the result to List<Int>.
 */
package app.device.request

import com.sdk.common.datadefine.mediautils.bean.GUID
import connect.XmlCommand
import net.melnerex.XmlUtils
import java.util.Locale

class OnlineChannelListCmdRequest : XmlCommand {
    override fun buildRequest(): String {
        val strCmdUrl = "queryOnlineChlList"
        val strParams = ""
        // The command name fills both the envelope's cmdUrl attribute and the inner request's url.
        val strRequestData = String.format(
            Locale.US,
            "<request><cmdContent cmdUrl=\"%s\">" +
                    "<request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>" +
                    "%s" +
                    "</request>" +
                    "</cmdContent></request>",
            strCmdUrl, strCmdUrl, strParams
        )

        return String.format(
            Locale.US,
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
            strRequestData
        )
    }

    override fun parseResponse(xml: String): Any {
        val onlineChannelIdList = ArrayList<Int>()
        val responseList = XmlUtils.parseElementsByTag(xml, "response")
        val itemList = XmlUtils.getElementList(XmlUtils.findFirstElement(responseList?.item(0), "content"), "item")
        if (itemList != null) {
            for (i in itemList) {
                val strId = i.attributes?.getNamedItem("id")?.textContent ?: ""
                // Items without an id attribute add nothing.
                if (strId.isEmpty()) {
                    continue
                }
                // the id is wrapped in braces, e.g. "{...}"
                val guid = GUID.GetGUID(strId.substring(1, strId.length - 1))
                // An id that GUID.GetGUID cannot read adds 0.
                onlineChannelIdList.add((guid?.Data1 ?: 0L).toInt())
            }
        }
        // With no content items, the list comes back empty.
        return onlineChannelIdList
    }

}
