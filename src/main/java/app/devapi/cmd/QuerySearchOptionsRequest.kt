/*
 * Bare-request form of querySearchOptions: it takes no constructor data, sends no body and passes
 * the reply to DevSupportSearch.deserialize.
 */
package app.devapi.cmd

import com.sdk.deviceaccess.devapi.result.DevSupportSearch
import connect.XmlCommand
import java.util.Locale

class QuerySearchOptionsRequest : XmlCommand {

    override fun buildRequest(): String {
        // An empty body string leaves the request element with no children, and only url is filled
        // in.
        return String.format(
            Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
            String.format(
                Locale.US,
                "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
                *arrayOf(
                    "querySearchOptions",
                    ""
                )
            )
        )
    }

    override fun parseResponse(xml: String): Any? {
        return DevSupportSearch.deserialize(xml)
    }
}
