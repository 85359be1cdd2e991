/*
 * Builds a ModifyIntegrateUser_I request that sets one user's password. The body is a userType
 * enum declaration plus a user list holding a single item with the name and the new password,
 * marked as AES-encrypted. It is sent through SupportUtils.buildHttpPostRequest, and parseResponse
 * returns Unit.
 */
package app.device.request

import app.support.SupportUtils
import connect.XmlCommand
import java.util.Locale

class ModifyIntegrateUserRequest(private val deviceId:String,private val userName:String, private val newPassword:String) :
    XmlCommand {

    override fun buildRequest(): String {

        val typeContent = String.format(
            Locale.US, "<types><userType><enum>administrator</enum><enum>advance</enum><enum>normal</enum></userType></types>"
        )

        // The password is inserted exactly as passed in; nothing here encrypts it to match
        // encryptType="aes".
        val userContent = String.format(
            Locale.US, "<user type=\"list\" maxCount=\"16\"><itemType>" +
                "<userType type=\"userType\"/><userName type=\"string\" maxLen=\"15\"/><password type=\"string\" maxLen=\"63\"/></itemType>" +
                "<item><userName><![CDATA[%s]]></userName><password encryptType=\"aes\"><![CDATA[%s]]></password></item></user>",
            userName,newPassword
        )
        val data = typeContent + userContent

        return SupportUtils.buildHttpPostRequest(deviceId,"ModifyIntegrateUser_I", data)
    }


    override fun parseResponse(xml: String): Any? {
        return Unit
    }
}
