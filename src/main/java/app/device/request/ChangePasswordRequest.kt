/*
 * Builds an editUserPassword request that carries the old and new passwords as Base64 of their MD5
 * text, inside the XML request envelope with its declaration. No HTTP wrapper is added here, and
 * parseResponse returns Unit for any reply.
 */
package app.device.request

import android.util.Base64
import com.sdk.deviceaccess.utils.CipherUtils
import connect.XmlCommand
import java.util.Locale

/**
 * 修改NVR用户名密码
 */
class ChangePasswordRequest(private val oldPassword: String, private val newPassword: String) :
    XmlCommand {

    override fun buildRequest(): String {
        // Each password is hashed to MD5 text by CipherUtils, and its UTF-8 bytes are then
        // Base64-encoded. Android's Base64.DEFAULT appends a newline, which ends up inside the
        // CDATA.
        val oldEncodePwdBase64 = Base64.encodeToString(
            CipherUtils.getTextMd5(oldPassword).toByteArray(charset("UTF-8")), Base64.DEFAULT
        )
        val newEncodePwdBase64 = Base64.encodeToString(
            CipherUtils.getTextMd5(newPassword).toByteArray(charset("UTF-8")), Base64.DEFAULT
        )

        val content = String.format(
            Locale.US,
            "<content>"
                    + "<oldPassword><![CDATA[%s]]></oldPassword>"
                    + "<password><![CDATA[%s]]></password>" + "</content>",
            oldEncodePwdBase64,
            newEncodePwdBase64
        )
        val request = String.format(
            Locale.US,
            "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
            "editUserPassword",
            content
        )

        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", request)
    }


    override fun parseResponse(xml: String): Any {
        return Unit
    }

}
