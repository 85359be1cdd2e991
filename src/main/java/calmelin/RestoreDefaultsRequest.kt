/*
 * Builds an NVMS-9000 restoreDefaults request. It carries a user name and a hashed password in an
 * auth element, followed by fixed restoreFactorySet and isShutdown flags, all inside the request
 * element behind the XML declaration. Any reply gives 0.
 */
package calmelin

import com.sdk.deviceaccess.utils.CipherUtils
import connect.XmlCommand
import java.util.Locale

class RestoreDefaultsRequest(
    private val userName: String,
    private val password: String
) : XmlCommand {

    override fun buildRequest(): String {
        val md5 = CipherUtils.getTextMd5(password)
        // The password is hashed twice. SHA-1 is taken over the MD5 text, and only the SHA-1 text
        // is sent.
        val sha1 = CipherUtils.getTextSha1(md5)

        // restoreFactorySet is always true and isShutdown always false. Both sit as siblings after
        // auth inside the request.
        val auth = String.format(
            Locale.US,
            "<auth>" +
                    "<userName>%s</userName>" +
                    "<password>%s</password>" +
                    "</auth>" +
                    "<restoreFactorySet>true</restoreFactorySet>" +
                    "<isShutdown>false</isShutdown>",
            userName, sha1
        )

        val url = "restoreDefaults"
        val head = String.format(
            Locale.US,
            "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
            url, auth
        )

        return String.format(
            Locale.US,
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
            head
        )
    }

    override fun parseResponse(xml: String): Any? {
        // Returns 0 for any reply.
        return 0
    }
}
