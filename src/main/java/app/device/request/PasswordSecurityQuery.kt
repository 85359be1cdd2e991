/*
 * Asks the device for its password security level and converts it into length and symbol rules in
 * a PasswordSecurityConfig.
 */
package app.device.request

import com.sdk.deviceaccess.devapi.result.PasswordSecurityConfig
import connect.XmlCommand
import net.melnerex.XmlUtils
import java.util.Locale

class PasswordSecurityQuery : XmlCommand {

    override fun buildRequest(): String {
        // Sent as a bare request element with no body.
        val xmlStr = "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>".format(Locale.US,"queryPasswordSecurity","")
        return """<?xml version="1.0" encoding="UTF-8"?>%s""".format(Locale.US, xmlStr)
    }

    override fun parseResponse(xml: String): Any {

        val passwordSecurityConfig = PasswordSecurityConfig()
        val pwdSecLevel = XmlUtils.getTextFromXml(xml, "pwdSecLevel")
        // Each level sets pwdSymbolNum from 1 to 4 and a length range capped at 16. The minimum
        // length rises from 1 for weak, to 8 for medium and strong, and to 9 for stronger. A
        // missing or unrecognised level leaves the config as constructed.
        when (pwdSecLevel) {
            "weak" -> {
                passwordSecurityConfig.pwdSymbolNum = 1
                passwordSecurityConfig.minLength = 1
                passwordSecurityConfig.maxLength = 16
            }
            "medium" -> {
                passwordSecurityConfig.pwdSymbolNum = 2
                passwordSecurityConfig.minLength = 8
                passwordSecurityConfig.maxLength = 16
            }
            "strong" -> {
                passwordSecurityConfig.pwdSymbolNum = 3
                passwordSecurityConfig.minLength = 8
                passwordSecurityConfig.maxLength = 16
            }
            "stronger" -> {
                passwordSecurityConfig.pwdSymbolNum = 4
                passwordSecurityConfig.minLength = 9
                passwordSecurityConfig.maxLength = 16
            }
        }
        return passwordSecurityConfig
    }

}
