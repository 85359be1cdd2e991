/*
 * Sends detectTarget as a bare request element with double-quoted attributes and no cmdContent
 * envelope, and parses the reply with DetectTargetData.
 */
package app.devapi.cmd

import com.sdk.deviceaccess.devapi.request.DetectTargetReq
import com.sdk.deviceaccess.devapi.result.DetectTargetData
import connect.XmlCommand
import java.util.Locale

class DetectTargetRequest(val requestData: DetectTargetReq) : XmlCommand {
    override fun buildRequest(): String {
        // The spread of arrayOf passes its two items as the varargs, filling url first and then
        // the body from DetectTargetReq.toXMl.
        return String.format(
            Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
            String.format(
                Locale.US,
                "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
                *arrayOf("detectTarget", DetectTargetReq.toXMl(requestData))
            )
        )
    }

    override fun parseResponse(xml: String): Any? {
        return DetectTargetData.deserializeData(xml)
    }
}
