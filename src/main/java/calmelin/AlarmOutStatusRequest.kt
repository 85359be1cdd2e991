/*
 * Builds the XML body that switches one manual alarm output on. buildRequest nests format strings
 * from the inside out. It starts with an item holding the config's id, its name and an optional
 * holdTime, then wraps that in the alarmOutIds list and the switch content. Next comes the request
 * element with url setAlarmOutStatus, and last the XML declaration. parseResponse does not read
 * the reply.
 */
package calmelin

import com.sdk.deviceaccess.devapi.result.ManualAlarmConfig
import connect.XmlCommand
import java.util.Locale

class AlarmOutStatusRequest(
        deviceId: String,
        val manualAlarmConfig: ManualAlarmConfig
) : XmlCommand {

    override fun buildRequest(): String {

        // 构造时间
        var strHoldTime = ""
        // holdTime is added only for a non-null, non-zero duration: duration 30 yields
        // <holdTime>30</holdTime> inside the item, while null or 0 leaves it out.
        if (manualAlarmConfig.duration != 0 &&
                manualAlarmConfig.duration != null) {
            strHoldTime = "<holdTime>" + manualAlarmConfig.duration + "</holdTime>"
        }

        //<alarmOutIds type="list"><item id="G2F9XR26W"><![CDATA[报警输出1]]></item></alarmOutIds>
        val strAlarmOutIds2Entry = "<item id=\"%s\"><![CDATA[%s]]>%s</item>"
        // The name sits inside CDATA, so markup characters such as < or & in it stay text.
        val strAlarmOutIds2 = String.format(Locale.US, strAlarmOutIds2Entry,
                manualAlarmConfig.id, manualAlarmConfig.name, strHoldTime)


        // 构造属性
        val strAlarmOutIds = "<alarmOutIds type=\"list\">%s</alarmOutIds>"
        // The switch is always sent as true; no state on manualAlarmConfig changes it.
        val bSwitch4Control = "true"
        val strContent2Entry = "<content><switch>%s</switch>%s</content>"

        val strContent = String.format(Locale.US, strContent2Entry, bSwitch4Control,
                String.format(Locale.US, strAlarmOutIds, strAlarmOutIds2))

        // 头
        val strRequest2Entry = "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>"
        val url = "setAlarmOutStatus"

        val strRequest = String.format(Locale.US, strRequest2Entry, url, strContent)


        // 最后
        val strPPyaYloadEntry = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s"

        return String.format(Locale.US, strPPyaYloadEntry, strRequest)

    }

    override fun parseResponse(xml: String): Any {
        return 0
    }
}
