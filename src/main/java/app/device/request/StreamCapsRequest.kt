/*
 * Sends a GetStreamCaps request with an empty body through SupportUtils.buildHttpPostRequest. It
 * reads the reply's resolution capabilities into a single ChannelVideoStreamInfo for channel 1,
 * wrapped in ChannelVideoStreamInfos together with the raw XML.
 */
package app.device.request

import app.support.SupportUtils
import com.sdk.deviceaccess.bean.ChannelVideoStreamInfo
import com.sdk.deviceaccess.bean.ChannelVideoStreamInfos
import connect.XmlCommand
import net.melnerex.XmlUtils
import java.util.ArrayList

/**
 * GetStreamCaps
 */
class StreamCapsRequest(private val deviceId: String) : XmlCommand {

    override fun buildRequest(): String {
        return SupportUtils.buildHttpPostRequest(deviceId, "GetStreamCaps", "")
    }

    override fun parseResponse(xml: String): Any {
        val videoStreamInfoList = ArrayList<ChannelVideoStreamInfo>()
        val resoluList =  mutableListOf<List<String>>()

        // Each resolutionCaps element under the first config's streamList becomes one list of its
        // non-empty item texts, and empty lists are dropped.
        val configs = XmlUtils.getElementList(
            XmlUtils.findFirstElement(XmlUtils.parseElementsByTag(xml, "config")?.item(0), "streamList"),
            "resolutionCaps"
        )
        configs?.forEach { result ->
             val resoluItems = mutableListOf<String>()
             XmlUtils.getElementList(result, "item")?.forEach { resolu ->
                 val re = resolu.textContent
                 if (re.isNullOrEmpty() == false) {
                     resoluItems.add(re)
                 }
             }
            if (resoluItems.size > 0) {
                resoluList.add(resoluItems)
            }
        }
        val videoStreamInfo =  ChannelVideoStreamInfo()
        videoStreamInfo.channelIndex = 1;
        // Lists are taken by position: the first becomes the main resolutions and the second the
        // sub resolutions. For example, three caps blocks leave the third unused, and with none
        // both fields keep their defaults.
        if (resoluList.size > 0) {
            videoStreamInfo.mainResolution = resoluList[0]
        }
        if (resoluList.size > 1) {
            videoStreamInfo.subResolution = resoluList[1]
        }
        videoStreamInfoList.add(videoStreamInfo)
        val baseRespData = ChannelVideoStreamInfos(videoStreamInfoList)
        baseRespData.xmlConent = xml
        return baseRespData
    }
}
