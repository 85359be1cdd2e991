/*
 * Queries every channel node of the device with a long list of required fields and turns the reply
 * into a DeviceChannel. parseResponse only delegates to parseChannels, which sits in the companion
 * so a raw reply can be parsed without a command instance. Each item becomes a ChannelInfo with an
 * index, a name and short capability codes. The result is ordered by index, and the raw XML is
 * kept alongside it.
 */
package app.device.request

import com.sdk.common.datadefine.mediautils.bean.GUID
import com.sdk.deviceaccess.bean.ChannelInfo
import com.sdk.deviceaccess.bean.DeviceChannel
import com.beldevo.superlive2.sartuptask.StartupUtils
import connect.XmlCommand
import net.melnerex.XmlUtils
import java.util.Locale

class ChannelInfoQuery : XmlCommand {
    override fun buildRequest(): String {
        val str = String.format(Locale.US, "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>", *arrayOf<Any>("queryNodeList", "<nodeType type=\"nodeType\">chls</nodeType><condition></condition><requireField><chlType/><chlIndex/><name/><protocolType/><device/><supportPtz/><supportOsc/><supportAvd/><supportPea/><supportImageRotate/><supportMotion/><supportOsd/><supportImageSetting/><supportMaskSetting/><supportSnap/><supportFishEye/><supportTalkback/><supportVfd/><supportAudioAlarmOut/><supportWhiteLightAlarmOut/><supportManualLightAlarm/><supportWiper/><supportFullDuplexTalkback/><supportAZ/></requireField>"))
        return java.lang.String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s", *arrayOf<Any>(str));
    }

    override fun parseResponse(xml: String): Any? {
        return parseChannels(xml)
    }

    companion object {
        fun parseChannels(string: String): DeviceChannel {
            var arraylist = ArrayList<ChannelInfo>()
            val responseList = XmlUtils.parseElementsByTag(string, "response")
            val node = XmlUtils.findFirstElement(responseList?.item(0), "content")
            var nodelist = XmlUtils.getElementList(node, "item")
            if (nodelist != null) {
                val iterator = nodelist.iterator()
                while (true) {
                    if (!iterator.hasNext()) break;

                    var item = iterator.next()
                    var namedItem = item.attributes?.getNamedItem("id")
                    val str = namedItem?.textContent ?: ""
                    // The id is wrapped in braces, which are stripped before parsing the GUID
                    val integer: Int? = if (str.length > 0) (GUID.GetGUID(str.substring(1, str.length - 1))?.Data1 ?: 0L).toInt() else null
                    // Unlike ChannelIdQuery, the id attribute wins here: devID is read only when
                    // id is empty, and 0 is used when neither gives a value.
                    var fields = XmlUtils.getChildMap(item)
                    var capacities = ArrayList<String>()
                    // The order of these pairs fixes the order of the codes in capacityList.
                    val pairs = arrayOf(Pair("supportFishEye","fe"),
                            Pair("supportOsc","o"),
                            Pair("supportManualLightAlarm","wl"),
                            Pair("supportAudioAlarmOut","ao"),
                            Pair("supportWiper","wi"),
                            Pair("supportFullDuplexTalkback","dtb"),
                            Pair("supportAZ","ptz"))
                    for (pair in pairs) {
                        var s = fields[pair.first]
                        // Only a value that trims and lowercases to "true" counts, so " TRUE "
                        // adds the code while "1" or "yes" do not.
                        if ( s != null && s.isNotEmpty() && s.trim().lowercase() == "true"){
                            capacities.add(pair.second)
                        }
                    }
                    // This code is appended for every channel, after any flag codes.
                    capacities.add("mao")
                    var channelInfo = ChannelInfo()
                    channelInfo.chlIndx = integer ?: (fields["devID"]?.let { (GUID.GetGUID( it.substring(1, it.length - 1))?.Data1 ?: 0L).toInt() } ?: 0)
                    channelInfo.capacityList = capacities
                    // A missing name child becomes the text "null" through the string template.
                    channelInfo.chlName = "${fields["name"]}"

                    arraylist.add(channelInfo)
                }
            }
            // sortedBy is stable, so channels with equal indexes, such as several that fall back
            // to 0, keep their document order.
            var deviceChannel = DeviceChannel(arraylist.sortedBy { it.chlIndx })
            deviceChannel.xmlConent = string
            return deviceChannel
        }
    }
}
