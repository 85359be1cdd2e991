/*
 * Queries a device's system capabilities with querySystemCaps and turns the reply into a
 * DeviceCapacity. buildRequest picks the envelope by the device's connect mode. The companion
 * parser, reached through parseResponse or directly, maps the response's content children to short
 * feature codes plus an analog channel count. It also keeps the raw XML and the full child map for
 * later lookups.
 */
package app.device.request

import access.DeviceAccessFactory
import app.support.SupportUtils
import com.sdk.deviceaccess.bean.DeviceCapacity
import com.sdk.deviceaccess.intf.DeviceConnectMode
import com.beldevo.superlive2.sartuptask.StartupUtils
import connect.XmlCommand
import net.melnerex.XmlUtils
import java.util.Locale

class DeviceCapacityRequest(val deviceId: String) : XmlCommand {
    override fun buildRequest(): String {
        val cmdUrl: String = "querySystemCaps"
        // In TOKEN mode the normal request, with single-quoted attributes and an empty body, is
        // nested inside a cmdContent element carrying the same cmdUrl; other modes send the plain
        // request directly after the XML declaration.
        return if (DeviceAccessFactory.manager.getDeviceConnectMode(deviceId) === DeviceConnectMode.TOKEN) {
            String.format(
                Locale.US,
                """
                <?xml version="1.0" encoding="UTF-8"?>%s
                """.trimIndent(),
                String.format(
                    Locale.US,
                    "<request><cmdContent cmdUrl=\"%s\">%s</cmdContent></request>", cmdUrl,
                    String.format(
                        Locale.US,
                        "<request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request>",
                        cmdUrl, ""
                    )
                )
            )
        } else String.format(
            Locale.US,
            """
            <?xml version="1.0" encoding="UTF-8"?>%s
            """.trimIndent(),
            String.format(
                Locale.US,
                "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
                cmdUrl, ""
            )
        )
    }

    override fun parseResponse(xml: String): Any {
        return parseDeviceCapacity(xml)
    }

    companion object {
        fun parseDeviceCapacity(xmlString: String): DeviceCapacity {
            val supportList: MutableList<String> = ArrayList()
            val doc = XmlUtils.parseElementsByTag(xmlString, "response")
            val contentElements = XmlUtils.findFirstElement(doc?.item(0), "content")
            val childMap = XmlUtils.getChildMap(contentElements)
            //解析支持 特征
            val featureList = listOf(
                Pair("useCloudUpgradeNewProtocol", "uprNewProto"),
                Pair("supportFishEye", "fe"),
                Pair("supportTalk", "tb"),
                Pair("supportSystemArm", "arm"),
                Pair("supportSearchNewProto", "searchNewProto"),
                Pair("supportREID", "reid"),
                Pair("supportDevLocalTime", "supportDevLocalTime"),
                Pair("supportPlateMatch", "pm"),
                Pair("supportAcuSeek", "supportAcuSeek"),
                Pair("supportManualAlarmOutHoldTime", "armoutTime")
            )
            // A capability flag counts only when its text, trimmed and lowercased, equals true;
            // for example " TRUE " for supportTalk adds tb, while a missing, empty or "1" value
            // adds nothing.
            for ((key, value) in featureList) {
                val support= childMap[key]
                if (!support.isNullOrEmpty()) {
                    if ("true".equals(support.trim().lowercase())) {
                        supportList.add(value)
                    }
                }
            }
            // mao is appended unconditionally, so every parsed result lists it whatever the device
            // reports.
            supportList.add("mao")
            // 解析人脸能力
            val supportFaceMatch = childMap["supportFaceMatch"]
            val supportFaceDatabase = childMap["supportFaceDatabase"]
            // Face matching (fm) needs supportFaceMatch accepted by SupportUtils.isTrueString, and
            // supportFaceDatabase either absent, empty or also accepted.
            if (SupportUtils.isTrueString(supportFaceMatch) &&
                (supportFaceDatabase.isNullOrEmpty() || SupportUtils.isTrueString(supportFaceDatabase))
            ) {
                supportList.add("fm")
            }
            // 模拟通道数量
            val analogStr = childMap["analogChlCount"]
            // An absent or non-numeric count gives 0; surrounding whitespace is ignored.
            val analogChlCount = analogStr?.trim()?.toIntOrNull() ?: 0
            val ability = DeviceCapacity(supportList, analogChlCount)
            ability.xmlConent=xmlString
            // The whole content child map is kept so callers can read fields that were not turned
            // into codes.
            ability.extendDataMap=childMap
            return ability
        }
    }


}
