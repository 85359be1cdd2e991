/*
 * Wraps an ExtractTargetReq into the extractTraget command inside a cmdContent envelope and parses
 * the reply with ExtractTargetData.
 */
package app.devapi.cmd

import com.sdk.deviceaccess.devapi.request.ExtractTargetReq
import com.sdk.deviceaccess.devapi.result.ExtractTargetData
import connect.XmlCommand
import java.util.Locale

class ExtractTargetCmdRequest(val requestData: ExtractTargetReq) : XmlCommand {
    override fun buildRequest(): String {
        // The command name fills both cmdUrl and the inner url, and Locale.US keeps the output the
        // same whatever the default locale is.
        return String.format(
            Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
            String.format(
                Locale.US,
                "<request><cmdContent cmdUrl=\"%s\"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request></cmdContent></request>",
                "extractTraget",
                "extractTraget",
                ExtractTargetReq.toXMl(requestData)
            )
        )
    }

    override fun parseResponse(xml: String): Any? {
        return ExtractTargetData.deserializeData(xml)
    }
}
