/*
 * Runs a text search by sending textSearchIndex inside a cmdContent envelope. The body is the same
 * SearchTargetIndexReq XML that the searchTargetIndex commands use, and the reply is parsed into
 * SearchTargetIndexResult.
 */
package app.devapi.cmd

import com.sdk.deviceaccess.devapi.request.SearchTargetIndexReq
import com.sdk.deviceaccess.devapi.result.SearchTargetIndexResult
import connect.XmlCommand
import java.util.Locale

class TextSearchIndexCmdRequest(val searchTargetIndexReq: SearchTargetIndexReq) : XmlCommand {

    override fun buildRequest(): String {


        return String.format(
            Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
            String.format(
                Locale.US,
                "<request><cmdContent cmdUrl=\"%s\"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request></cmdContent></request>",
                *arrayOf(
                    "textSearchIndex",
                    "textSearchIndex",
                    SearchTargetIndexReq.toXMl(searchTargetIndexReq)
                )
            )
        )

    }

    override fun parseResponse(xml: String): Any? {
        // deviceTimeFormat from the stored request tells the parser how times in the reply are
        // written.
        return SearchTargetIndexResult.deserialize(xml,searchTargetIndexReq.deviceTimeFormat)

    }
}
