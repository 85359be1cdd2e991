/*
 * Builds the XML request that adds one vehicle plate record to a device from a PlateInfo. It sends
 * the bare inner request, with url addPlateNumber, after the XML declaration and without a
 * cmdContent envelope.
 */
package app.devicequery

import com.sdk.deviceaccess.bean.PlateInfo
import connect.XmlCommand
import net.melnerex.XmlUtils
import java.util.Locale

/**
 * 添加车辆信息请求
 */
class PlateInfoRequest(private val plateInfo: PlateInfo) : XmlCommand {
    override fun parseResponse(xml: String): Any {
        XmlUtils.getTextFromXml(xml, "errorCode")
        return 0
    }

    override fun buildRequest(): String {
        // All seven fields pass through escapeXml, and the group id is wrapped in braces, so a
        // groupId of 3 is written as {3}.
        val content = String.format(
            Locale.US,
            "<content><plate type=\"list\"><item><plateNumber>%s</plateNumber><groupId>{%s}</groupId><owner>%s</owner><ownerPhone>%s</ownerPhone><vehicleType>%s</vehicleType><startTime>%s</startTime><endTime>%s</endTime></item></plate></content>",
            escapeXml(plateInfo.plateNumber),
            escapeXml(plateInfo.groupId),
            escapeXml(plateInfo.owner),
            escapeXml(plateInfo.ownerPhone),
            escapeXml(plateInfo.vehicleType),
            escapeXml(plateInfo.startTime),
            escapeXml(plateInfo.endTime)
        )
        val cmdContent = String.format(
            Locale.US,
            "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
            "addPlateNumber",
            content
        )
        return String.format(
            Locale.US,
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
            cmdContent
        )
    }

    /**
     * & is replaced before the other characters, so the ampersands of the new entities stay
     * single: A&B becomes A&amp;B. A null value becomes the text null.
     */
    private fun escapeXml(value: Any?): String =
        value.toString()
            .replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&apos;")
}
