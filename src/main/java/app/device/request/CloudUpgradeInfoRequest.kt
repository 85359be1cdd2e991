/*
 * Asks the device for cloud upgrade information and folds the reply into one
 * DeviceUpgradeVersionInfo. buildRequest nests a request envelope with the getCloudUpgradeInfo url
 * inside a cmdContent element that names the same command, then adds an XML declaration.
 * parseResponse starts from a default object and walks the children of the first content element.
 * It reads state, version and new-version GUID from devInfo, and GUID and state from each chlsInfo
 * item. Walking stops as soon as isLastest turns false.
 */
package app.device.request

import com.sdk.deviceaccess.bean.DeviceUpgradeVersionInfo
import com.sdk.deviceaccess.bean.UpgradeStatus
import connect.XmlCommand
import net.melnerex.XmlUtils
import java.util.Locale

class CloudUpgradeInfoRequest(deviceId: String) : XmlCommand {
    override fun buildRequest(): String {
        val strCmdUrl = "getCloudUpgradeInfo"
        val strParams = ""
        val strRequestData = String.format(
            Locale.US,
            "<request><cmdContent cmdUrl=\"%s\">" +
                    "<request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>" +
                    "%s" +
                    "</request>" +
                    "</cmdContent></request>",
            strCmdUrl, strCmdUrl, strParams
        )

        return String.format(
            Locale.US,
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
            strRequestData
        )
    }

    override fun parseResponse(xml: String): Any {
        // These defaults are returned unchanged, with isLastest true, when the reply has no
        // content element or that element has no children.
        val upgradeInfo = DeviceUpgradeVersionInfo("", "", true, "")

        val contentList = XmlUtils.parseElementsByTag(xml, "content")
        if (contentList != null) {
            val nodeContent = contentList.item(0)
            if (nodeContent != null && nodeContent.hasChildNodes()) {
                val nodeListContent = nodeContent.childNodes
                for (j in 0 until nodeListContent.length) {
                    val nodeItemInChlsInfo = nodeListContent.item(j)
                    // Children without a first child, such as whitespace text nodes or empty
                    // elements, are skipped. This guarantees that firstChild.nodeValue below
                    // always has a node to read.
                    if (nodeItemInChlsInfo.firstChild == null) {
                        continue
                    }

                    when (nodeItemInChlsInfo.nodeName) {
                        "devInfo" -> {
                            val nodeListDevInfo = nodeItemInChlsInfo.childNodes
                            for (ii in 0 until nodeListDevInfo.length) {
                                val nodeItem = nodeListDevInfo.item(ii)
                                if (nodeItem.firstChild == null) {
                                    continue
                                }

                                val nodeName = nodeItem.nodeName
                                when (nodeName) {
                                    "state" -> {
                                        val data = nodeItem.firstChild.nodeValue
                                        // isLastest is false only for the exact text newVersion.
                                        // The status below is matched after lowercasing, so
                                        // downloadFail gives UpdateFailed and any unlisted text
                                        // gives Latest.
                                        upgradeInfo.isLastest = data != "newVersion"
                                        val upgradeStatus = when (data.lowercase(Locale.US)) {
                                            "newversion" -> UpgradeStatus.HadNew
                                            "downloading" -> UpgradeStatus.Updating
                                            "downloadfail" -> UpgradeStatus.UpdateFailed
                                            else -> UpgradeStatus.Latest                                        }
                                        upgradeInfo.upgradeStatus = upgradeStatus
                                    }
                                    "version" ->
                                        upgradeInfo.currentVersion = nodeItem.firstChild.nodeValue

                                    "newVersionGUID" ->
                                        upgradeInfo.newVersionGUID = nodeItem.firstChild.nodeValue
                                }
                            }
                        }
                        "chlsInfo" -> {
                            val nodeListChlInfo = nodeItemInChlsInfo.childNodes
                            for (ii in 0 until nodeListChlInfo.length) {
                                val nodeRoot = nodeListChlInfo.item(ii)
                                // Only non-empty item elements are read. Within an item,
                                // newVersionGUID overwrites any GUID taken from devInfo. state
                                // sets only isLastest and leaves upgradeStatus as devInfo set it.
                                if (nodeRoot.firstChild != null && nodeRoot.nodeName == "item") {
                                    val itemNodeList = nodeRoot.childNodes
                                    for (iii in 0 until itemNodeList.length) {
                                        val node = itemNodeList.item(iii)
                                        if (node.firstChild == null) {
                                            continue
                                        }
                                        if (node.nodeName == "newVersionGUID") {
                                            upgradeInfo.newVersionGUID = node.firstChild.nodeValue
                                        } else if (node.nodeName == "state") {
                                            upgradeInfo.isLastest = node.firstChild.nodeValue != "newVersion"
                                        }
                                    }
                                    // Stops at the first channel item that reports newVersion, so
                                    // that item's GUID is the one kept and later items cannot set
                                    // isLastest back to true.
                                    if (!upgradeInfo.isLastest) {
                                        break
                                    }
                                }
                            }
                        }
                    }

                    // The same early exit applies to the outer loop, so element order in the reply
                    // matters. If devInfo comes first and reports newVersion, chlsInfo is never
                    // read.
                    if (!upgradeInfo.isLastest) {
                        break
                    }
                }
            }
        }

        return upgradeInfo
    }

}
