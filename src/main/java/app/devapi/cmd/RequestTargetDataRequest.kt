/*
 * Bare-request form of requestTargetData: the index string goes into a condition element, and the
 * reply is parsed with RequestTargetDataResult.
 */
package app.devapi.cmd

import com.sdk.deviceaccess.devapi.result.RequestTargetDataResult
import connect.XmlCommand
import java.util.Locale

class RequestTargetDataRequest(val index: String) : XmlCommand {
    override fun buildRequest(): String {
        // The nested format runs first and puts index into condition/index without escaping. That
        // block then fills the body after url, so index must not contain < or &.
        val xml = String.format(
            Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
            String.format(
                Locale.US,
                "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
                *arrayOf(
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
        )
        return xml

    }

    override fun parseResponse(xml: String): Any? {
        return RequestTargetDataResult.deserialize(xml)
    }
}
