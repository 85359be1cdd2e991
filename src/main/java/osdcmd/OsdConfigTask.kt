/*
 * Builds a write-OSD command for a device, choosing its form by connection mode and device type.
 * It reports one result code to observer, either a transport error code or the code parsed from
 * the response text.
 */
package osdcmd

import com.sdk.deviceaccess.cmd.pridemex.osd.bean.IPCImgOsdConfig
import com.sdk.deviceaccess.cmd.pridemex.osd.bean.NVROsdConfig
import com.sdk.deviceaccess.cmd.pridemex.osd.bean.OSDConfig
import com.sdk.deviceaccess.cmd.pridemex.osd.xmlprocessor.EditNvrOsdCmdRequest
import com.sdk.deviceaccess.cmd.pridemex.osd.xmlprocessor.EditNvrOsdRequest
import com.sdk.deviceaccess.cmd.pridemex.osd.xmlprocessor.SetIpcOsdConfigRequest
import com.sdk.deviceaccess.intf.DeviceConnectMode
import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage

/**
 * Writes a channel's OSD settings, taken from the factory the caller fills; observer gets the code.
 */
class OsdConfigTask(val channelId: Int, val osdConfig: OSDConfig.Factory, val observer: (Int) -> Unit) : DeviceCommandClient() {
    override fun createObserver(deviceId: String): CommandMessage = requestFor(deviceId) { mode, deviceType ->
        val nvrConfig = NVROsdConfig(chlIndex = channelId).apply { fromFactory(osdConfig) }
        // Token mode is checked before device type, so a token connection always gets the command
        // form of the NVR request. Other recorders get the plain NVR request, and any other device
        // is treated as a camera and sent its own image OSD config.
        if (mode == DeviceConnectMode.TOKEN) EditNvrOsdCmdRequest(nvrConfig)
        else if (isRecorderType(deviceType)) EditNvrOsdRequest(nvrConfig)
        else SetIpcOsdConfigRequest(deviceId, IPCImgOsdConfig().apply { fromFactory(osdConfig) })
    }

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode)
    }

    override fun handleResponse(response: String) {
        // Only the code is parsed from the reply; no config is read back.
        observer.invoke(CommandClient.parseErrorCode(response))
    }
}
