/*
 * createObserver builds the request from pushSwitch. handleResponse and handleErrorCode each pass
 * one Int to observer: either the reply's parsed code or the transport error code.
 */
package app.alarm.callback

import calmelin.CmdEditEventNotifyRequest
import calmelin.EditEventNotifyRequest
import com.sdk.deviceaccess.intf.DeviceConnectMode
import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage

/**
 * Turns the device's mobile push switch on or off and reports the device's result code.
 */
class SetPushSwitchCmd(
    val pushSwitch: Boolean,
    val observer: (Int) -> Unit,
) : DeviceCommandClient() {
    /**
     * Only TOKEN mode or a recorder yields a request; a camera outside TOKEN mode yields null.
     */
    override fun createObserver(deviceId: String): CommandMessage = requestFor(deviceId) { mode, deviceType ->
        if (mode == DeviceConnectMode.TOKEN) CmdEditEventNotifyRequest(pushSwitch)
        else if (isRecorderType(deviceType)) EditEventNotifyRequest(pushSwitch)
        else null
    }

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode)
    }

    override fun handleResponse(response: String) {
        observer.invoke(CommandClient.parseErrorCode(response))
    }
}
