/*
 * Requests target data for one index string inside a cmdContent envelope and parses the reply with
 * RequestTargetDataResult.
 */
package app.devapi.cmd

import com.sdk.deviceaccess.devapi.result.RequestTargetDataResult
import connect.XmlCommand
import java.util.Locale

class RequestTargetDataCmdRequest(val index: String) : XmlCommand {
    override fun buildRequest(): String {

        // The index goes into condition/index without escaping, so it must not contain XML markup
        // characters such as < or &. The condition block then becomes the inner request body.
        val xml = String.format(
            Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
            String.format(
                Locale.US,
                "<request><cmdContent cmdUrl=\"%s\"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request></cmdContent></request>",
                "requestTargetData",
                "requestTargetData",
                String.format(
                    Locale.US,
                    "<condition>\n" +
                            "  <index>%s</index> // 索引信息,客户端原封不动返回取图\n" +
                            "</condition>",
                    index
                )

            )
        )
        return xml
    }

    override fun parseResponse(xml: String): Any? {
        return RequestTargetDataResult.deserialize(xml)
    }
}
