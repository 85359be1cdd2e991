/*
 * Sends extractTraget as a bare request element built from an ExtractTargetReq, without the
 * cmdContent envelope, and parses replies into ExtractTargetData.
 */
package app.devapi.cmd

import com.sdk.deviceaccess.devapi.request.ExtractTargetReq
import com.sdk.deviceaccess.devapi.result.ExtractTargetData
import connect.XmlCommand
import java.util.Locale

class ExtractTargetRequest(val requestData: ExtractTargetReq) : XmlCommand {

    override fun buildRequest(): String {
        // arrayOf is spread, so its two items fill the url attribute and then the body, in that
        // order.
        return String.format(
            Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
            String.format(
                Locale.US,
                "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
                *arrayOf(
                    "extractTraget",
                    ExtractTargetReq.toXMl(requestData)
                )
            )
        )

    }

    override fun parseResponse(xml: String): Any? {
        return ExtractTargetData.deserializeData(xml)

    }
}
