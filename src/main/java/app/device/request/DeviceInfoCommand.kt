/*
 * Sends GetDeviceInfo for a device and fills a DeviceConfigInfo. The children of config/deviceInfo
 * become extendDataMap, and four enum lists under config/types become enumDataMap. The named
 * fields are then read from extendDataMap, with empty strings for missing keys.
 */
package app.device.request

import app.support.SupportUtils
import com.sdk.deviceaccess.bean.DeviceConfigInfo
import connect.XmlCommand
import net.melnerex.XmlUtils
import java.util.HashMap

/**
 * 设备信息查询命令。
 * 功能：查询设备基本信息（序列号、型号、版本等）。
 */
class DeviceInfoCommand(val deviceId: String) : XmlCommand {
    override fun buildRequest(): String {
        return SupportUtils.buildHttpPostRequest(deviceId, "GetDeviceInfo", "")
    }

    override fun parseResponse(xml: String): DeviceConfigInfo {
        val info = DeviceConfigInfo()
        // The raw reply is kept alongside the parsed fields.
        info.xmlConent = xml

        val configDataList = XmlUtils.parseElementsByTag(xml, "config")

        info.extendDataMap = XmlUtils.getChildMap(
            XmlUtils.findFirstElement(configDataList?.item(0), "deviceInfo")
        )

        val enumDataMap = HashMap<String, List<String>>()
        val configDataList2 = XmlUtils.parseElementsByTag(xml, "config")
        val typesNode = XmlUtils.findFirstElement(configDataList2?.item(0), "types")

        // Any of the four enum types for which getEnumValues returns null is simply left out of
        // the map.
        for (pair in arrayOf(
            XmlUtils.getEnumValues(typesNode, "userType"),
            XmlUtils.getEnumValues(typesNode, "upgradeProtocol"),
            XmlUtils.getEnumValues(typesNode, "adminPasswdLevel"),
            XmlUtils.getEnumValues(typesNode, "timeFormatModeType")
        )) {
            if (pair != null) {
                enumDataMap[pair.first] = pair.second
            }
        }
        info.enumDataMap = enumDataMap

        // The serial number comes from DeviceNo and falls back to sn when that is missing or
        // empty; deviceNo then copies the same value.
        info.plainSn = info.extendDataMap["DeviceNo"] as String? ?: ""
        if (info.plainSn.isEmpty()) {
            info.plainSn = info.extendDataMap["sn"] as String? ?: ""
        }
        info.model = info.extendDataMap["model"] as String? ?: ""
        info.deviceName = info.extendDataMap["deviceName"] as String? ?: ""
        info.softVer = info.extendDataMap["softwareVersion"] as String? ?: ""
        info.deviceNo = info.plainSn
        info.kernelVer = info.extendDataMap["kernelVersion"] as String? ?: ""
        info.hardVer = info.extendDataMap["hardwareVersion"] as String? ?: ""
        info.publishDate = info.extendDataMap["softwareBuildDate"] as String? ?: ""

        return info
    }
}
