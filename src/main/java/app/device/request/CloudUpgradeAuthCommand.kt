/*
 * Builds a cloudUpgrade request naming the version GUID to install, adding an auth block when both
 * credentials are given. The reply is not read, and parseResponse always returns 0.
 */
package app.device.request

import connect.XmlCommand
import java.util.Locale

/**
 * 云端升级授权命令。
 * 功能：携带用户认证信息执行云端升级。
 */
class CloudUpgradeAuthCommand(
    deviceId: String,
    val newVersionGUID: String,
    val userName: String,
    val password: String
) : XmlCommand {

    override fun buildRequest(): String {
        // Auth is left out entirely if either the user name or the password is empty, and both
        // values are escaped before insertion.
        val authInfo = if (userName.length > 0 && password.length > 0) {
            "<auth><userName>${escapeXml(userName)}</userName><password>${escapeXml(password)}</password></auth>"
        } else {
            ""
        }
        // The version GUID is inserted as given, without the escaping applied to the credentials.
        val condition = "<condition><versionGUID>$newVersionGUID</versionGUID></condition>$authInfo"
        val url = "cloudUpgrade"
        val xml = String.format(
            Locale.US,
            "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
            url, condition
        )
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", xml)
    }

    override fun parseResponse(xml: String): Any = 0

    // 转义 XML 特殊字符，避免凭据内容破坏请求结构
    private fun escapeXml(text: String): String =
        text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;").replace("'", "&apos;")
}
