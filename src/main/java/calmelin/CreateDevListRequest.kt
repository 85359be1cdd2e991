/*
 * Turns a list of channel entries into a "createDevList" XML request. Each entry becomes one
 * <item> string. The items are joined in list order and placed inside a content list that also
 * declares the manufacturer and protocolType enumerations. That list is then wrapped in the
 * request envelope and prefixed with an XML declaration. parseResponse returns 0 whatever the
 * reply.
 */
package calmelin

import com.sdk.deviceaccess.bean.AddChannelEntity
import com.beldevo.superlive2.sartuptask.StartupUtils
import connect.XmlCommand
import java.util.Locale

class CreateDevListRequest(deviceId: String, private val channels: List<AddChannelEntity>) : XmlCommand {
    override fun buildRequest(): String {
        var items = ""
        channels.forEach {
            // Name, userName and password go inside CDATA sections, and the other fields are
            // inserted as they are. Nullable switches are compared with == true, so a null switch
            // is written as "false" and never as "null". The rec per='5' post='10' element is the
            // same for every item.
            var item = ("<item><name><![CDATA[${it.name}]]></name>"
                + "<ip>${it.ip}</ip>"
                + "<port>${it.port}</port>"
                + "<userName><![CDATA[${it.userName}]]></userName>"
                + "<password><![CDATA[${it.password}]]></password>"
                + "<index>${it.index}</index>"
                + "<manufacturer>${it.manufacturer}</manufacturer>"
                + "<protocolType>${it.protocolType}</protocolType>"
                + "<productModel>${it.productModel}</productModel>"
                + "<accessType>${it.accessType}</accessType>"
                + "<rec per='5' post='10'/>"
                + "<snapSwitch>${it.snapSwitch == true}</snapSwitch>"
                + "<buzzerSwitch>${it.buzzerSwitch == true}</buzzerSwitch>"
                + "<popVideoSwitch>${it.popVideoSwitch == true}</popVideoSwitch>"
                + "<frontEndOffline_popMsgSwitch>${it.frontEndOffline_popMsgSwitch == true}</frontEndOffline_popMsgSwitch>"
                + "<localEthName>${it.localEthName}</localEthName>"
                + "<mac>${it.mac}</mac>"
                + "<allowAssignIP>${it.allowAssignIP == true}</allowAssignIP>")

            // subIpNetMask and httpPort are written only together with subIp. For example, an
            // entry whose subIp is null or "" gets none of the three tags, even if its httpPort is
            // set.
            if (!it.subIp.isNullOrEmpty()) {
                item = StringBuilder(item).append("<subIp>").append(it.subIp).append("</subIp>").toString()
                item = StringBuilder(item).append("<subIpNetMask>").append(it.subIpNetMask).append("</subIpNetMask>").toString()
                item = StringBuilder(item).append("<httpPort>").append(it.httpPort).append("</httpPort>").toString()
            }
            // httpType is checked separately from subIp, so it can appear without the subIp group.
            if (!it.httpType.isNullOrEmpty()) {
                item = StringBuilder(item).append("<httpType>").append(it.httpType).append("</httpType>").toString()
            }
            item += "</item>"
            // An empty channel list leaves items as "", and the content then holds only the type
            // declarations and itemType.
            items += item
        }
        // The itemType entries point to the manufacturer and protocolType enumerations declared in
        // the types block just above them.
        val request = String.format(
            Locale.US,
            "<types>\n" +
                "<manufacturer>\n" +
                "<enum displayName='TVT'>TVT</enum>\n" +
                "<enum displayName='ONVIF'>ONVIF</enum>\n" +
                "<enum displayName='HIKVISION'>HIKVISION</enum>\n" +
                "<enum displayName='DAHUA'>DAHUA</enum>\n" +
                "</manufacturer>\n" +
                "<protocolType>\n" +
                "<enum>TVT_IPCAMERA</enum>\n" +
                "<enum>ONVIF</enum>\n" +
                "</protocolType>\n" +
                "</types><content type='list'>\n" +
                "<itemType>\n" +
                "<manufacturer type='manufacturer'/>\n" +
                "<protocolType type='protocolType'/>\n" +
                "</itemType>\n%s</content>",
            items
        )
        // The url attribute "createDevList" picks the operation, and the XML declaration is added
        // after this step.
        val body = String.format(
            Locale.US,
            "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>",
            "createDevList",
            request
        )
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>$body"
    }
    override fun parseResponse(xml: String) : Any {
        return 0
    }
}
