/*
 * Builds an editCloudUpgradeCfg POST for deviceId whose body is an upgradeType element holding
 * notify or close, chosen by notifyEnabled. SupportUtils builds the request, and the reply is not
 * read.
 */
package calmelin

import connect.XmlCommand
import app.support.SupportUtils
import java.util.Locale

/**
 * 云升级
 *
 * @param deviceId   设备id。
 * @param notifyEnabled 为 true 时升级类型为 notify，否则为 close。
 */
class CloudUpgradeRequest(
        val deviceId: String,
        val notifyEnabled: Boolean
) : XmlCommand {

    override fun buildRequest(): String {

        var ON = if (notifyEnabled) "notify" else "close"
        // 构造关键的内容
        val upgrade2Entry = "<upgradeType type=\"cloudUpgradeType\" default=\"close\">%s</upgradeType>"
        val upgradeContent = String.format(Locale.US, upgrade2Entry, ON)
        // 构造 url
        val cloudUpgrade = "editCloudUpgradeCfg"
        return SupportUtils.buildHttpPostRequest(deviceId, cloudUpgrade, upgradeContent)
    }

    override fun parseResponse(xml: String): Any {
        return 0
    }


}
