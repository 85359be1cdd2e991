/*
 * Builds the XML request that adds one vehicle plate record to a device from a PlateInfo. The
 * content holds a single-item plate list with the plate number, group, owner details, vehicle type
 * and validity window. It is wrapped in a cmdContent envelope that names addPlateNumber twice,
 * after the XML declaration.
 */
package app.devicequery

import com.sdk.deviceaccess.bean.PlateInfo
import connect.XmlCommand
import net.melnerex.XmlUtils
import java.util.Locale

/**
 * 添加车辆信息请求
 */
class PlateInfoCmdRequest(private val plateInfo: PlateInfo) : XmlCommand {
    override fun parseResponse(xml: String): Any {
        XmlUtils.getTextFromXml(xml, "errorCode")
        return 0
    }

    override fun buildRequest(): String {
        // Only the plate number, owner and owner phone go through escapeXml; the other fields are
        // inserted by their toString. The group id is wrapped in braces, so a groupId of 3 is
        // written as {3}.
        val content = String.format(
            Locale.US,
            "<content><plate type=\"list\"><item><plateNumber>%s</plateNumber><groupId>{%s}</groupId><owner>%s</owner><ownerPhone>%s</ownerPhone><vehicleType>%s</vehicleType><startTime>%s</startTime><endTime>%s</endTime></item></plate></content>",
            escapeXml(plateInfo.plateNumber),
            plateInfo.groupId,
            escapeXml(plateInfo.owner),
            escapeXml(plateInfo.ownerPhone),
            plateInfo.vehicleType,
            plateInfo.startTime,
            plateInfo.endTime
        )
        val cmdContent = String.format(
            Locale.US,
            "<request><cmdContent cmdUrl=\"%s\"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request></cmdContent></request>",
            "addPlateNumber",
            "addPlateNumber",
            content
        )
        return String.format(
            Locale.US,
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
            cmdContent
        )
    }

    private fun escapeXml(value: Any?): String =
        value.toString()
            .replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&apos;")
}
