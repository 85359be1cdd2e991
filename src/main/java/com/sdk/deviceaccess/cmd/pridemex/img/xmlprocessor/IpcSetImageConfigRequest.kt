/*
 * Sends an IPCImageConfig to a device as the SetImageConfig body, serialised with toXml when
 * buildRequest runs.
 */
package com.sdk.deviceaccess.cmd.pridemex.img.xmlprocessor

import com.sdk.deviceaccess.cmd.pridemex.img.bean.IPCImageConfig
import app.support.SupportUtils.buildHttpPostRequest
import connect.XmlCommand

/**
 * [IpcSetImageConfigRequest]
 *
 *
 * ---<br/>
 * **@param** [devId] 设备ID
 * **@param** [ipcImageConfig] 成像配置实体 [IPCImageConfig]
 * ---
 */
class IpcSetImageConfigRequest(val devId: String, val ipcImageConfig: IPCImageConfig) : XmlCommand {


    override fun buildRequest(): String {
        val cmd = "SetImageConfig"
        return buildHttpPostRequest(devId, cmd, ipcImageConfig.toXml())
    }

    /**
     * Returns 0 for any reply; the response text is not read.
     */
    override fun parseResponse(xml: String): Any? {
        return 0
    }
}
