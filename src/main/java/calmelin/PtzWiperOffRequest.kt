/*
 * Builds an XML ptzMoveCall command with the action WiperOff for the channel given by channelId,
 * wrapped in an XML declaration.
 */
package calmelin

import com.sdk.common.datadefine.mediautils.bean.GUID
import connect.XmlCommand
import java.util.Locale

class PtzWiperOffRequest(
    deviceId: String,
    val channelId: Int
) : XmlCommand {
    override fun buildRequest(): String {
        // The channel is sent as a GUID string in braces. The GUID is built from GetNullGUID with
        // Data1 set to channelId, so channel 5 sets Data1 to 5 and the other fields keep what
        // GetNullGUID gave.
        val intentUrl = String.format(
            Locale.US,
            "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
            *arrayOf(
                "ptzMoveCall",
                String.format(
                    Locale.US,
                    "<content>\n<chlId>{%s}</chlId>\n<actionType>%s</actionType>\n</content>",
                    *arrayOf(GUID.GetNullGUID().apply { Data1 = this@PtzWiperOffRequest.channelId.toLong() }.GetGuidString().toString(), "WiperOff")
                )
            )
        )
        return String.format(
            Locale.US,
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
            *arrayOf(intentUrl)
        )
    }

    override fun parseResponse(xml: String): Any {
        // The reply is not parsed and 0 is returned.
        return 0
    }
}
