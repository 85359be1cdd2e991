/*
 * Sends GetSecurityServiceConfig for a device and maps the passwordLevel text to length limits and
 * pwdSymbolNum in a PasswordSecurityConfig.
 */
package app.device.request

import com.sdk.deviceaccess.devapi.result.PasswordSecurityConfig
import connect.XmlCommand
import app.support.SupportUtils
import net.melnerex.XmlUtils

/**
 * 密码安全等级查询命令。
 * 功能：查询设备的密码安全级别与复杂度要求（弱/中/强）。
 * 打包目标设备ID和命令ID, 封装发送解析密码强度接口:GetSecurityServiceConfig
 */
class PasswordSecurityCommand(val deviceId: String) : XmlCommand {

    override fun buildRequest(): String {
        return SupportUtils.buildHttpPostRequest(deviceId, "GetSecurityServiceConfig", "")
    }

    override fun parseResponse(xml: String): Any {
        val config = PasswordSecurityConfig()
        val passwordLevel = XmlUtils.getTextFromXml(xml, "passwordLevel")
        // Matching is exact and case-sensitive, and any other value leaves the config as
        // constructed. All three levels cap length at 16: weak sets minimum 1 with pwdSymbolNum 1,
        // medium and strong set minimum 8 with 2 and 4.
        when (passwordLevel) {
            "weak" -> {
                config.pwdSymbolNum = 1
                config.minLength = 1
                config.maxLength = 16
            }
            "medium" -> {
                config.pwdSymbolNum = 2
                config.minLength = 8
                config.maxLength = 16
            }
            "strong" -> {
                config.pwdSymbolNum = 4
                config.minLength = 8
                config.maxLength = 16
            }
        }
        return config
    }
}
