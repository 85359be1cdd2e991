/*
 * Sends a LoadDefault POST through the shared HTTP builder. Its body carries an empty
 * LoadDefKeepItem element and the MD5 of the password, and any reply gives 0.
 */
package calmelin

import app.support.SupportUtils
import com.sdk.deviceaccess.utils.CipherUtils
import connect.XmlCommand
import java.util.Locale

class LoadDefaultRequest(
    private val deviceId: String,
    private val password: String
) : XmlCommand {

    override fun buildRequest(): String {
        // Only the MD5 digest goes into the body, inside CDATA and marked with encryptType md5.
        val md5Pwd = CipherUtils.getTextMd5(password)
        val xmlBody = String.format(
            Locale.US,
            "<LoadDefKeepItem></LoadDefKeepItem>"+
                    "<password type = \"string\" encryptType =\"md5\"><![CDATA[%s]]></password>",md5Pwd
        )
        return SupportUtils.buildHttpPostRequest(deviceId, "LoadDefault", xmlBody)
    }

    override fun parseResponse(xml: String): Any? {
        return 0
    }
}
