/*
 * Requests a device's image configuration with GetImageConfigEx and parses the reply into an
 * IPCImageConfig.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.xmlprocessor

import com.sdk.deviceaccess.cmd.pridemex.img.bean.ConfigFileType
import com.sdk.deviceaccess.cmd.pridemex.img.bean.IPCImageConfig
import com.sdk.deviceaccess.xml.xmlparser.ParseContext
import com.sdk.deviceaccess.xml.xmlparser.createDefaultContext
import com.sdk.deviceaccess.xml.xmlparser.newConfiguredElement
import com.sdk.deviceaccess.xml.xmlparser.selectFirstNode
import app.support.SupportUtils.buildHttpPostRequest
import connect.XmlCommand

/**
 * [IpcGetImageConfigRequest]
 *
 *
 * ---<br/>
 * **@param** [deviceId] 设备ID
 * **@param** [cfgFile] 配置文件类型
 * ---
 */
class IpcGetImageConfigRequest(
    private val deviceId: String,
    cfgFile: ConfigFileType = ConfigFileType.Normal
) : XmlCommand {
    private val command = "GetImageConfigEx"

    /**
     * The request has no body; only the device ID and the command name go to buildHttpPostRequest.
     */
    override fun buildRequest(): String {
        return buildHttpPostRequest(deviceId, command, "")
    }

    /**
     * Takes the first config node. A reply without one gives null; otherwise a new IPCImageConfig,
     * built with default context 2, is filled through fromXmlNode.
     */
    override fun parseResponse(xml: String): Any? {
        return selectFirstNode(xml, "config")?.let {
            newConfiguredElement(ParseContext(createDefaultContext(2)), IPCImageConfig::class.java) {
                fromXmlNode(it)
            }
        }
    }
}
