/*
 * Builds the XML request that creates a face personnel record on a device from a FaceInfo.
 * buildRequest declares the allowed enum values for sex, certificate type and property. It then
 * fills the content with the person's fields, one group membership and the face image, wraps it in
 * a cmdContent envelope naming createFacePersonnalInfo twice, and prefixes the XML declaration.
 */
package app.devicequery

import com.sdk.deviceaccess.bean.FaceInfo
import connect.XmlCommand
import net.melnerex.XmlUtils
import java.util.Locale

/**
 * 人脸信息请求
 */
class FaceInfoCmdRequest(private val faceInfo: FaceInfo) : XmlCommand {
    override fun parseResponse(xml: String): Any {
        XmlUtils.getTextFromXml(xml, "errorCode")
        return 0
    }

    override fun buildRequest(): String {
        // Text fields pass through esc first. The item id is written inside braces, so an itemId
        // of 7 yields id="{7}". The image data goes into CDATA without esc. The %d slots require
        // faceImageWidth and faceImageHeight to be integral, or String.format throws
        // IllegalFormatConversionException.
        val content = String.format(
            Locale.US,
            "<types><sex><enum>male</enum><enum>female</enum></sex><certificateType><enum>idCard</enum></certificateType><property><enum>allow</enum><enum>reject</enum><enum>limited</enum></property></types><content><name>%s</name><sex type=\"sex\">%s</sex><birthday>%s</birthday><nativePlace>%s</nativePlace><certificateType type=\"certificateType\">%s</certificateType><certificateNum>%s</certificateNum><mobile>%s</mobile><number>%s</number><note>%s</note><groups type=\"list\"><itemType><property type=\"property\"/></itemType><item id=\"{%s}\"><groupId>%s</groupId><name>%s</name></item></groups><faceImg><imgData><![CDATA[%s]]></imgData><imgWidth>%d</imgWidth><imgHeight>%d</imgHeight></faceImg></content>",
            esc(faceInfo.name), esc(faceInfo.sex), esc(faceInfo.birthday), esc(faceInfo.nativePlace), esc(faceInfo.certificateType),
            esc(faceInfo.certificateNum), esc(faceInfo.mobile),
            esc(faceInfo.number), esc(faceInfo.note), esc(faceInfo.itemId), esc(faceInfo.groupId), esc(faceInfo.groupName),
            faceInfo.faceImageData, faceInfo.faceImageWidth, faceInfo.faceImageHeight
        )
        val cmdContent = String.format(
            Locale.US,
            "<request><cmdContent cmdUrl=\"%s\"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request></cmdContent></request>",
            "createFacePersonnalInfo",
            "createFacePersonnalInfo",
            content
        )
        return String.format(
            Locale.US,
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
            cmdContent
        )
    }

    /**
     * The ampersand is replaced first, so the & of entities added afterwards is not escaped again:
     * a<b&c becomes a&lt;b&amp;c. A null value becomes the text null.
     */
    private fun esc(value: Any?): String = value.toString()
        .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        .replace("\"", "&quot;").replace("'", "&apos;")
}
