/*
 * Builds a ptzMoveCall request with actionType WiperOff for one channel. It is wrapped in a
 * cmdContent whose cmdUrl and inner url are both ptzMoveCall. The channel GUID comes from a null
 * GUID with Data1 set to channelId. parseResponse returns 0 without reading the reply.
 */
package calmelin

import com.sdk.common.datadefine.mediautils.bean.GUID
import connect.XmlCommand
import java.util.Locale

class WiperOffRequest(
        deviceId: String,
        val channelId: Int
) : XmlCommand {

    override fun buildRequest(): String {

        val strGUIF = "<content>\n" +
                "<chlId>{%s}</chlId>\n" +
                "<actionType>%s</actionType>\n" +
                "</content>"
        // 先构造内容
        val strGUID2Entry = GUID.GetNullGUID()
        // Only Data1 carries channelId; the template adds the braces around the GUID string.
        strGUID2Entry.Data1 = channelId.toLong()

        //<actionType>WiperOff</actionType>
        val action = "WiperOff"
        val wiperOnContent = String.format(Locale.US, strGUIF, strGUID2Entry.GetGuidString(), action)

        val requestFormat = "<request><cmdContent cmdUrl=\"%s\"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request></cmdContent></request>"
        val url = "ptzMoveCall"
        val strPPyaYloadEntry = String.format(Locale.US, requestFormat, url, url, wiperOnContent)

        val strPayloadFormat = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s"
        return String.format(Locale.US, strPayloadFormat, strPPyaYloadEntry)
    }

    override fun parseResponse(xml: String): Any? {
        return 0
    }
}
