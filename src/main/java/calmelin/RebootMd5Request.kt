/*
 * Sends a Reboot POST through the shared HTTP builder. Its body holds the MD5 of the password in
 * CDATA, marked with encryptType md5. Any reply gives 0.
 */
package calmelin

import app.support.SupportUtils
import com.sdk.deviceaccess.utils.CipherUtils
import connect.XmlCommand
import java.util.Locale

class RebootMd5Request(
    private val deviceId: String,
    private val password: String
) : XmlCommand {

    override fun buildRequest(): String {
        val md5Pwd = CipherUtils.getTextMd5(password)
        // Unlike the LoadDefault and RestoreFactorySettings bodies, this body starts with its own
        // XML declaration.
        val xmlBody = String.format(
            Locale.US,
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                    "<password type=\"string\" encryptType=\"md5\"><![CDATA[%s]]></password>",
            md5Pwd
        )
        return SupportUtils.buildHttpPostRequest(deviceId, "Reboot", xmlBody)
    }

    override fun parseResponse(xml: String): Any? {
        return 0
    }
}
