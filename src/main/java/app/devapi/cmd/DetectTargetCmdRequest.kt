/*
 * Turns a DetectTargetReq into the detectTarget XML command and parses the reply with
 * DetectTargetData. The inner request, with single-quoted attributes, sits inside a cmdContent
 * envelope, so the command name appears twice: once as cmdUrl and once as url.
 */
package app.devapi.cmd

import com.sdk.deviceaccess.devapi.request.DetectTargetReq
import com.sdk.deviceaccess.devapi.result.DetectTargetData
import connect.XmlCommand
import java.util.Locale

class DetectTargetCmdRequest(val requestData: DetectTargetReq) : XmlCommand {
    override fun buildRequest(): String {

        return String.format(
            Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
            String.format(
                Locale.US,
                "<request><cmdContent cmdUrl=\"%s\"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request></cmdContent></request>",
                "detectTarget",
                "detectTarget",
                DetectTargetReq.toXMl(requestData)
            )
        )

    }

    override fun parseResponse(xml: String): Any? {
        return DetectTargetData.deserializeData(xml)
    }
}
