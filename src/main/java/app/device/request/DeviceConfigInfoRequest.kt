/*
 * Requests the device's basic configuration with queryBasicCfg and maps the reply onto a
 * DeviceConfigInfo. buildRequest sends an envelope without parameters. parseResponse keeps the raw
 * XML and copies the children of the content element into extendDataMap. It then collects the
 * named enum lists from the types element and fills the typed string fields from extendDataMap.
 */
package app.device.request

import com.sdk.deviceaccess.bean.DeviceConfigInfo
import connect.XmlCommand
import net.melnerex.XmlUtils
import java.util.HashMap
import java.util.Locale

class DeviceConfigInfoRequest : XmlCommand {
    override fun buildRequest(): String {
        // 构造请求内容命令
        val strUrl = "queryBasicCfg"
        val strParams = ""
        val requestData = String.format(Locale.US,
                                         "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
                                         strUrl,
                                         strParams)
        return String.format(Locale.US,
                             "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
                             requestData)
    }

    override fun parseResponse(xml: String): Any {
        val retInfo = DeviceConfigInfo()
        retInfo.xmlConent = xml
        val response2List = XmlUtils.parseElementsByTag(xml, "response")
        // extendDataMap maps child element names to values through getChildMap. Every typed field
        // below is read from it, so this step must come first.
        retInfo.extendDataMap = XmlUtils.getChildMap(XmlUtils.findFirstElement(response2List?.item(
            0), "content"))
        val enumDataMap = HashMap<String, List<String>>()
        val response3List = XmlUtils.parseElementsByTag(xml, "response")
        val typesNode = XmlUtils.findFirstElement(response3List?.item(0), "types")
        // Each getEnumValues call gives a name-and-values pair or null. Null results are dropped,
        // so an enum missing from the types element simply has no key in enumDataMap.
        val pairs = listOf(
            XmlUtils.getEnumValues(typesNode, "videoType"),
            XmlUtils.getEnumValues(typesNode, "calendarType"),
            XmlUtils.getEnumValues(typesNode, "languageType"),
            XmlUtils.getEnumValues(typesNode, "autoDwellWaitTime"),
            XmlUtils.getEnumValues(typesNode, "userPasswordAllowLevel"),
            XmlUtils.getEnumValues(typesNode, "userPasswordExpirationTime"),
            XmlUtils.getEnumValues(typesNode, "alarmoutType")
        )
        for (pair in pairs) {
            if (pair != null) {
                enumDataMap[pair.first] = pair.second
            }
        }
        retInfo.enumDataMap = enumDataMap
        // Each field casts its map entry to String and is left empty when the key is absent. The
        // reply's element names must match these keys exactly.
        retInfo.plainSn = retInfo.extendDataMap["sn"] as String? ?: ""
        retInfo.model = retInfo.extendDataMap["productModel"] as String? ?: ""
        retInfo.deviceName = retInfo.extendDataMap["name"] as String? ?: ""
        retInfo.softVer = retInfo.extendDataMap["softwareVersion"] as String? ?: ""
        retInfo.deviceNo = retInfo.extendDataMap["deviceNumber"] as String? ?: ""
        retInfo.hardVer = retInfo.extendDataMap["hardwareVersion"] as String? ?: ""
        retInfo.kernelVer = retInfo.extendDataMap["kenerlVersion"] as String? ?: ""
        retInfo.mcuVer = retInfo.extendDataMap["mcuVersion"] as String? ?: ""
        retInfo.publishDate = retInfo.extendDataMap["launchDate"] as String? ?: ""
        // When productModel is missing or empty, the model falls back to a second model key in the
        // same map.
        if (retInfo.model.isEmpty()) {
            retInfo.model = retInfo.extendDataMap["TVTProductModel"]
                                     as String? ?: ""
        }
        return retInfo
    }
}
