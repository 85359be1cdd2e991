/*
 * Asks a device for its cloud upgrade info through a POST built by SupportUtils and reads the
 * reply into a DeviceUpgradeVersionInfo. Whether any newVersionInfo element exists decides
 * isLastest. The text of the first state element, lowercased, then picks the upgrade status, with
 * a different mapping in each branch.
 */
package app.device.request

import com.sdk.deviceaccess.bean.DeviceUpgradeVersionInfo
import com.sdk.deviceaccess.bean.UpgradeStatus
import app.support.SupportUtils
import connect.XmlCommand
import net.melnerex.XmlUtils

/**
 * 云端升级信息查询命令。
 * 功能：查询云端升级版本信息与状态。
 * 打包目标设备ID和命令ID, 封装发送查询云端升级信息接口:getCloudUpgradeInfo
 */
class CloudUpgradeInfoCommand(val deviceId: String) : XmlCommand {

    override fun buildRequest(): String {
        return SupportUtils.buildHttpPostRequest(deviceId, "getCloudUpgradeInfo", "")
    }

    override fun parseResponse(xml: String): Any {
        val info = DeviceUpgradeVersionInfo("", "", true, "")
        val newVersionInfoList = XmlUtils.parseElementsByTag(xml, "newVersionInfo")
        val stateElements = XmlUtils.parseElementsByTag(xml, "state")
        // Only the first state element counts, and lowercasing lets upgradeFail and UPGRADEFAIL
        // both match upgradefail.
        val state = stateElements?.item(0)?.firstChild?.nodeValue?.lowercase()

        if (newVersionInfoList?.item(0) != null) {
            info.isLastest = false
            val count = newVersionInfoList.length
            // Every newVersionInfo element is read in order, so if several appear, the last one's
            // newVersionGUID and newVersion win.
            for (i in 0 until count) {
                val node = newVersionInfoList.item(i)
                if (node.firstChild != null && node.nodeName == "newVersionInfo") {
                    val childNodes = node.childNodes
                    val childCount = childNodes.length
                    for (j in 0 until childCount) {
                        val childNode = childNodes.item(j)
                        val childName = childNode.nodeName
                        if (childName == "newVersionGUID") {
                            info.newVersionGUID = childNode.firstChild?.nodeValue ?: ""
                        } else if (childName == "newVersion") {
                            info.latestVersion = childNode.firstChild?.nodeValue ?: ""
                        }
                    }
                }
            }
            // When a new version is present, any state other than upgrading or upgradefail,
            // including no state at all, reports HadNew.
            info.upgradeStatus = when (state) {
                "upgrading" -> UpgradeStatus.Updating
                "upgradefail" -> UpgradeStatus.UpdateFailed
                else -> UpgradeStatus.HadNew
            }
        } else {
            info.isLastest = true
            // Without newVersionInfo, upgradeprepare still reports HadNew, and any unmatched state
            // leaves the status as the constructor set it.
            info.upgradeStatus = when (state) {
                "upgradeprepare" -> UpgradeStatus.HadNew
                "upgrading" -> UpgradeStatus.Updating
                "upgradefail" -> UpgradeStatus.UpdateFailed
                else -> info.upgradeStatus
            }
        }
        return info
    }
}
