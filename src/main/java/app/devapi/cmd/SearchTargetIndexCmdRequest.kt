/*
 * Sends a searchTargetIndex command built from a SearchTargetIndexReq inside a cmdContent envelope
 * and parses the reply into a SearchTargetIndexResult.
 */
package app.devapi.cmd

import com.sdk.deviceaccess.devapi.request.SearchTargetIndexReq
import com.sdk.deviceaccess.devapi.result.SearchTargetIndexResult
import connect.XmlCommand
import java.util.Locale

class SearchTargetIndexCmdRequest(val searchTargetIndexReq: SearchTargetIndexReq) : XmlCommand {
    override fun buildRequest(): String {
        return String.format(
            Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
            String.format(
                Locale.US,
                "<request><cmdContent cmdUrl=\"%s\"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request></cmdContent></request>",
                "searchTargetIndex",
                "searchTargetIndex",
                SearchTargetIndexReq.toXMl(searchTargetIndexReq)
            )
        )
    }

    override fun parseResponse(xml: String): Any? {
        // The same request object supplies deviceTimeFormat for parsing, so times in the reply are
        // read in the format the request carries.
        return SearchTargetIndexResult.deserialize(xml,searchTargetIndexReq.deviceTimeFormat)
    }
}
