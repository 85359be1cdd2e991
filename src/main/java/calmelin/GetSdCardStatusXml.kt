/*
 * Requests the SD card status over HTTP and turns the reply into a list of card entries. The POST
 * itself comes from the support helper, built from the stored device id, the GetSdCardStatus path
 * and an empty body. Parsing reads only the first sdCardInfo element. It produces at most one
 * entry per status child, skipping cards reported as absent.
 */
package calmelin

import app.support.SupportUtils
import com.sdk.deviceaccess.bean.SdCardInfo
import com.beldevo.superlive2.sartuptask.StartupUtils
import connect.XmlCommand
import net.melnerex.XmlUtils

/**
 * XML解析类--SD卡信息获取
 */
internal class GetSdCardStatusXml
/**
 * 构造函数
 *
 * @param deviceId 设备ID
 */
(deviceId: String) : XmlCommand {
    @SuppressWarnings("FieldCanBeLocal")
    private var mDeviceId: String? = null
    // The request carries no body; everything is in the path and headers the helper builds.
    override fun buildRequest(): String {
        val requestBody = ""
        return SupportUtils.buildHttpPostRequest(mDeviceId, "GetSdCardStatus", requestBody)
    }

    /**
     * 解析SdCardInfo
     *
     * @param xml XML数据
     * @return SdCardInfo列表
     */
    override fun parseResponse(xml: String): Any? {
        val sdCardInfoList = ArrayList<SdCardInfo>();

        // Only the first sdCardInfo element is examined; any further ones are ignored.
        val responseList = XmlUtils.parseElementsByTag(xml, "sdCardInfo");
        val response = responseList?.item(0);
        if (null != response && response.hasChildNodes()) {
            val responseNodes = response.childNodes
            val num = responseNodes.length
            for (index in 0 until num) {
                val node = responseNodes.item(index)
                // Whitespace text nodes and other children fail this name check and are skipped.
                if (node.nodeName == "status") {
                    val state = node.firstChild?.nodeValue
                    // A missing or empty status, or the literal "no card", adds no entry, so a
                    // device without a card yields an empty list.
                    if (state.isNullOrEmpty() || state == "no card") {
                        continue
                    }
                    val sdCardInfo = SdCardInfo()
                    // Every entry gets the fixed id "1".
                    sdCardInfo.id = "1"
                    sdCardInfo.status = node.firstChild.nodeValue
                    sdCardInfoList.add(sdCardInfo)
                }
            }
        }

        // Returns an empty list, not null, when nothing matched.
        return sdCardInfoList
    }

    /**
     * 构造函数
     *
     * @param deviceId   设备ID
     */
    init {
        mDeviceId = deviceId
    }
}
