/*
 * Builds a cloudUpgrade POST for one device through SupportUtils, carrying the version GUID and,
 * when a password is given, its MD5 digest in CDATA. The reply is ignored, and parseResponse
 * returns 0.
 */
package app.device.request

import app.support.SupportUtils
import com.sdk.deviceaccess.utils.CipherUtils
import connect.XmlCommand

/**
 * 云端固件升级命令。
 * 功能：执行云端固件升级。
 * 打包目标设备ID/guid/密码, 封装发送云端升级接口:cloudUpgrade
 */
class CloudUpgradeCommand(
    val deviceId: String,
    val newVersionGUID: String,
    userName: String,
    val password: String
) : XmlCommand {

    override fun buildRequest(): String {
        val md5Password = CipherUtils.getTextMd5(password)
        val authXml = StringBuilder()
        // With an empty password no password element is sent, so the body holds only the
        // versionGUID element.
        if (password.isNotEmpty()) {
            authXml.append("<password type='string' encryptType='md5'><![CDATA[")
                .append(md5Password)
                .append("]]></password>")
        }
        val guidXml = "<versionGUID type='string'><![CDATA[$newVersionGUID]]></versionGUID>"
        val requestBody = "$guidXml$authXml"
        return SupportUtils.buildHttpPostRequest(deviceId, "cloudUpgrade", requestBody)
    }

    override fun parseResponse(xml: String): Any = 0
}
