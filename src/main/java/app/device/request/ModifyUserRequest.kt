/*
 * Builds a ModifyUser request that changes a user's password by sending the MD5 text of the old
 * and new passwords in one list item. It is posted through SupportUtils.buildHttpPostRequest for
 * the given device, and parseResponse returns Unit.
 */
package app.device.request

import app.support.SupportUtils
import com.sdk.deviceaccess.utils.CipherUtils
import connect.XmlCommand
import java.util.Locale

class ModifyUserRequest(private val deviceId:String,private val userName:String, private val oldPassword:String, private val newPassword:String) :
    XmlCommand {

    override fun buildRequest(): String {
        // The MD5 text goes in directly, not Base64-wrapped as in ChangePasswordRequest, which
        // matches the encryptType="md5" attributes below.
        val oldEncodePwdMd5 = CipherUtils.getTextMd5(oldPassword)
        val newEncodePwdMd5 = CipherUtils.getTextMd5(newPassword)

        val typeContent = String.format(
            Locale.US, "<types>" +
                    "<userType><enum>administrator</enum><enum>advance</enum><enum>normal</enum></userType>" +
                    "<encryptType><enum>base64</enum><enum>md5</enum></encryptType></types>"
        )
        val userContent = String.format(
            Locale.US, "<user type=\"list\" maxCount=\"16\"><item>" +
                    "<oldPassword encryptType=\"md5\"><![CDATA[%s]]></oldPassword>" +
                    "<password encryptType=\"md5\"><![CDATA[%s]]></password>" +
                    "<userName><![CDATA[%s]]></userName>" +
                    "<userType>administrator</userType>" +
                    "<pwdHint><![CDATA[]]></pwdHint>" +
                    "</item></user>",
            oldEncodePwdMd5,newEncodePwdMd5,userName
        )
        val data = typeContent + userContent

        return SupportUtils.buildHttpPostRequest(deviceId,"ModifyUser", data)
    }


    override fun parseResponse(xml: String): Any? {
        return Unit
    }
}
