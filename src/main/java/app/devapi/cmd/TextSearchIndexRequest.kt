/*
 * Bare-request form of textSearchIndex, built from a SearchTargetIndexReq and parsed into
 * SearchTargetIndexResult.
 */
package app.devapi.cmd

import com.sdk.deviceaccess.devapi.request.SearchTargetIndexReq
import com.sdk.deviceaccess.devapi.result.SearchTargetIndexResult
import connect.XmlCommand
import java.util.Locale

class TextSearchIndexRequest(val searchTargetIndexReq: SearchTargetIndexReq) : XmlCommand {
    override fun buildRequest(): String {
        // Only the url differs from SearchTargetIndexRequest, and the body comes from the same
        // SearchTargetIndexReq.toXMl call.
        return String.format(
            Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
            String.format(
                Locale.US,
                "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
                *arrayOf(
                    "textSearchIndex",
                    SearchTargetIndexReq.toXMl(searchTargetIndexReq)
                )
            )
        )
    }

    override fun parseResponse(xml: String): Any? {

        // Times in the reply are read with the request's deviceTimeFormat.
        return SearchTargetIndexResult.deserialize(xml,searchTargetIndexReq.deviceTimeFormat)
    }

}
