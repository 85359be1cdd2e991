/*
 * Bare-request form of searchTargetIndex: the body comes from SearchTargetIndexReq.toXMl, and the
 * reply is parsed into SearchTargetIndexResult.
 */
package app.devapi.cmd

import com.sdk.deviceaccess.devapi.request.SearchTargetIndexReq
import com.sdk.deviceaccess.devapi.result.SearchTargetIndexResult
import connect.XmlCommand
import java.util.Locale

class SearchTargetIndexRequest(val searchTargetIndexReq: SearchTargetIndexReq) : XmlCommand {
    override fun buildRequest(): String {
        // The spread arrayOf fills url with the command name and the body with the toXMl output.
        return String.format(
            Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
            String.format(
                Locale.US,
                "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
                *arrayOf(
                    "searchTargetIndex",
                    SearchTargetIndexReq.toXMl(searchTargetIndexReq)
                )
            )
        )
    }

    override fun parseResponse(xml: String): Any? {
        // deviceTimeFormat from the request given to the constructor tells the parser how the
        // device writes times in the reply.
        return SearchTargetIndexResult.deserialize(xml,searchTargetIndexReq.deviceTimeFormat)
    }
}
