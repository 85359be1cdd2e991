/*
 * Sends a bare getCloudUpgradeInfo request with an empty body and walks the first content element
 * of the reply. Its devInfo child supplies the current version, the new version GUID and the
 * state. Its chlsInfo child lists channel items that can also supply a GUID and state. The walk
 * stops as soon as a new version is seen.
 */
package app.device.request

import com.sdk.deviceaccess.bean.DeviceUpgradeVersionInfo
import com.sdk.deviceaccess.bean.UpgradeStatus
import connect.XmlCommand
import net.melnerex.XmlUtils
import java.util.Locale

/**
 * 升级信息查询命令。
 * 功能：查询设备固件升级信息，特殊 URL 格式。
 */
class UpgradeInfoQueryCommand : XmlCommand {

    override fun buildRequest(): String {
        val url = "getCloudUpgradeInfo"
        val innerXml = ""
        val xml = String.format(
            Locale.US,
            "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
            url, innerXml
        )
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", xml)
    }

    override fun parseResponse(xml: String): Any {
        val info = DeviceUpgradeVersionInfo("", "", true, "")
        val contentList = XmlUtils.parseElementsByTag(xml, "content")
        val node = contentList?.item(0)
        // A reply with no content element, or an empty one, returns the untouched defaults.
        if (node == null || !node.hasChildNodes()) return info

        val childNodes = node.childNodes
        val childCount = childNodes.length
        for (i in 0 until childCount) {
            val child = childNodes.item(i)
            // Elements with no child node are skipped, and so are whitespace text nodes, since
            // text nodes have no children.
            if (child.firstChild == null) continue
            val childName = child.nodeName
            if (childName == "devInfo") {
                val devInfoChildren = child.childNodes
                val devInfoCount = devInfoChildren.length
                for (j in 0 until devInfoCount) {
                    val devInfoChild = devInfoChildren.item(j)
                    if (devInfoChild.firstChild == null) continue
                    val name = devInfoChild.nodeName
                    if (name == "version") {
                        info.currentVersion = devInfoChild.firstChild.nodeValue
                    }
                    if (name == "newVersionGUID") {
                        info.newVersionGUID = devInfoChild.firstChild.nodeValue
                    }
                    if (name == "state") {
                        val stateValue = devInfoChild.firstChild.nodeValue
                        // Only the exact text newVersion counts as not latest. For example,
                        // downloading sets isLastest to true while the status becomes Updating.
                        info.isLastest = stateValue != "newVersion"
                        info.upgradeStatus = when (stateValue) {
                            "newVersion" -> UpgradeStatus.HadNew
                            "downloading" -> UpgradeStatus.Updating
                            "downloadfail" -> UpgradeStatus.UpdateFailed
                            else -> UpgradeStatus.Latest
                        }
                    }
                }
            } else if (childName == "chlsInfo") {
                val chlChildren = child.childNodes
                val chlCount = chlChildren.length
                for (j in 0 until chlCount) {
                    val chlChild = chlChildren.item(j)
                    // Only non-empty item elements are read, and within an item a later state
                    // overrides an earlier one.
                    if (chlChild.firstChild == null || chlChild.nodeName != "item") continue
                    val itemChildren = chlChild.childNodes
                    val itemCount = itemChildren.length
                    for (k in 0 until itemCount) {
                        val itemChild = itemChildren.item(k)
                        if (itemChild.firstChild == null) continue
                        val itemName = itemChild.nodeName
                        if (itemName == "newVersionGUID") {
                            // A channel's GUID replaces the one from devInfo even when that
                            // channel's state shows no new version.
                            info.newVersionGUID = itemChild.firstChild.nodeValue
                        } else if (itemName == "state") {
                            // Channel state changes only isLastest, never upgradeStatus.
                            info.isLastest = itemChild.firstChild.nodeValue != "newVersion"
                        }
                    }
                    // Stops after the first item whose state is newVersion, so that item's GUID is
                    // the one kept.
                    if (!info.isLastest) break
                }
            }
            // Once any child has shown a new version, the remaining content children, such as a
            // later chlsInfo, are not read.
            if (!info.isLastest) break
        }
        return info
    }
}
