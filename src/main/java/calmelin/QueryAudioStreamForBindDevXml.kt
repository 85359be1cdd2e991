/*
 * Builds a queryAudioStreamConfig request for one channel, wrapped in an outer cmdContent
 * envelope, and reads the channel's audioOutput value from the reply. The channel id is placed in
 * Data1 of a null GUID. Its string form is wrapped in braces as the chlId condition. Parsing takes
 * the first chl element and returns the text of the first audioOutput found anywhere beneath it.
 */
package calmelin

import com.sdk.common.datadefine.mediautils.bean.GUID
import connect.XmlCommand
import logging2.AppLogger
import net.melnerex.XmlUtils
import java.util.Locale
import org.w3c.dom.Element

/**
 * XML构造类--音频流配置查询
 *
 *
 * 示例:
 *
 * <request>
 * <cmdContent cmdUrl="queryAudioStreamConfig">
 * <request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='queryAudioStreamConfig'>
 * <condition><chlId>{频道id}</chlId></condition>
 * <requireField><param></param></requireField>
 * </request>
 * </cmdContent>
 * </request>
 */
internal class QueryAudioStreamForBindDevXml
/**
 * 构造函数
 *
 * @param deviceId 设备ID
 * @param channelId  设备对应的通道ID
 */
(deviceId: String, channelId: Int, timeStamp: Int) : XmlCommand {
    private var mChannelId = 0

    init {
        // Only the channel id is kept; the device id and timestamp are not used by this class.
        mChannelId = channelId
    }

    override fun buildRequest(): String {
        var recordXml: String? = null
        // Three nested format calls build the document from the inside out: condition, then inner
        // request with single-quoted attributes, then the outer cmdContent wrapper.
        recordXml = String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
                String.format(Locale.US, "<request><cmdContent cmdUrl=\"%s\">%s</cmdContent></request>", "queryAudioStreamConfig",
                        String.format(Locale.US, "<request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request>", "queryAudioStreamConfig",
                                String.format(Locale.US, "<condition><chlId>{%s}</chlId></condition><requireField><param></param></requireField>",
                                        GUID.GetNullGUID().apply { Data1 = mChannelId.toLong() }.GetGuidString()
                                )
                        )
                )
        )
        return recordXml
    }

    override fun parseResponse(xml: String): Any? {
        AppLogger.logInfo(TAG, "parseXml xml = $xml")
        var result: String? = null
        // Only the first chl element in the reply is considered.
        val responseList = XmlUtils.parseElementsByTag(xml, "chl")
        val item = responseList?.item(0)
        // Safe cast: a missing or non-element node makes the rest of the chain yield null.
        val element = item as? Element
        // getElementsByTagName searches all descendants, so audioOutput is found even when nested
        // deeper than a direct child.
        val audioUnputList = element?.getElementsByTagName("audioOutput")
        val audioUnputListItem = audioUnputList?.item(0)
        val content = audioUnputListItem as? Element
        // Result stays null when no audioOutput element exists.
        if(content != null){
            result = content?.textContent
        }
        return result
    }

    companion object {
        private var TAG = QueryAudioStreamForBindDevXml::class.java.simpleName
    }
}
