/*
 * Asks the device for its event notification parameters with a bodiless queryEventNotifyParam
 * request. The reply is handed whole to DevPush1NotifyParam for deserialization, after logging.
 */
package calmelin

import com.sdk.deviceaccess.devapi.result.DevPush1NotifyParam
import connect.XmlCommand
import logging2.AppLogger
import java.util.Locale

/**
 * XML构造类--查询事件通知参数
 *
 *
 * 示例：
 *
 * <request version="1.0" systemType="NVMS-9000" clientType="MOBILE" url="queryEventNotifyParam"></request>
 */
internal class QueryEventNotifyParamXml
/**
 * 构造函数
 */
(
) : XmlCommand {
    // The inner format of an empty string yields an empty body, so the request element has no
    // content.
    override fun buildRequest(): String {
        return String.format(Locale.US, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>%s",
                String.format(Locale.US, "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"%s\">%s</request>", "queryEventNotifyParam",
                        String.format(Locale.US, "")
                )
        )
    }

    /**
     * 解析事件通知参数
     *
     * @param xml XML数据
     * @return DevPush1NotifyParam
     */
    override fun parseResponse(xml: String): Any? {
        AppLogger.logInfo(TAG, "parseXml xml = $xml")
        // Parsing is delegated entirely; whatever deserialize returns, including null, is passed
        // back to the caller unchanged.
        return DevPush1NotifyParam.deserialize(xml)
    }

    companion object {
        private var TAG = QueryEventNotifyParamXml::class.java.simpleName
    }
}
