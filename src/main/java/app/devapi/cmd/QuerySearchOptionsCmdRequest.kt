/*
 * Builds the querySearchOptions command, which takes no constructor data, inside a cmdContent
 * envelope and parses the reply with DevSupportSearch.deserialize.
 */
package app.devapi.cmd

import com.sdk.deviceaccess.devapi.result.DevSupportSearch
import connect.XmlCommand
import java.util.Locale

 class QuerySearchOptionsCmdRequest : XmlCommand {

    override fun buildRequest(): String {
        // The third argument is empty, so the inner request element has no child content, while
        // the name fills both cmdUrl and url.
        return String.format(
            Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
            String.format(
                Locale.US,
                "<request><cmdContent cmdUrl=\"%s\"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request></cmdContent></request>",
                *arrayOf(
                    "querySearchOptions",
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
