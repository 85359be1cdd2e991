/*
 * Builds a channel-list query for the device and turns its XML reply into integer channel ids.
 * buildRequest wraps a queryNodeList body for chls nodes with a supportPtz condition in a request
 * envelope. parseResponse walks response, content and each item, and returns one Int per item in
 * document order.
 */
package app.device.request

import com.sdk.common.datadefine.mediautils.bean.GUID
import com.beldevo.superlive2.sartuptask.StartupUtils
import connect.XmlCommand
import net.melnerex.XmlUtils
import java.util.Locale

class ChannelIdQuery : XmlCommand {
    override fun buildRequest(): String {
        // Formatting with Locale.US keeps the text independent of the device locale, and the inner
        // body is inserted verbatim as the request element's content.
        val str = String.format(Locale.US, "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>", *arrayOf<Any>("queryNodeList", "<nodeType type=\"nodeType\">chls</nodeType><condition><supportPtz/></condition><requireField><name/></requireField>"))
        return java.lang.String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", *arrayOf<Any>(str));
    }

    override fun parseResponse(xml: String): Any {
        // If the response, content or item list is absent, the result is an empty list instead of
        // an error.
        var list = ArrayList<Int>()
        val responseList =  XmlUtils.parseElementsByTag( xml,"response")
        var node = responseList?.item(0)
        node = XmlUtils.findFirstElement(node,"content")
        val nodelist  = XmlUtils.getElementList(node,"item")
        if (nodelist!= null) {
            val iterator = nodelist.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                val namedItem = item!!.attributes?.getNamedItem("id")
                var str = namedItem?.getTextContent() ?: ""

                // The id is wrapped in braces, which are stripped before parsing the GUID
                var integer = if (str.length == 0 ) 0 else (GUID.GetGUID(str.substring(1, str.length - 1))?.Data1 ?: 0L).toInt()
                // A devID child, when present, replaces the id-derived value; Long.toInt keeps
                // only the low 32 bits of Data1.
                val devId = XmlUtils.getChildMap(item)["devID"]
               if (devId!=null){
                   integer = (GUID.GetGUID(devId.substring(1, devId.length - 1))?.Data1 ?: 0L).toInt()
               }
                list.add(integer)
            }
        }

        return list
    }
}
