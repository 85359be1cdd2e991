/*
 * Each command keeps a mutable state, is sent for a device id, and takes error codes.
 */
package connect

import com.sdk.deviceaccess.cons.CMDState
import deviceapi.DeviceApiTaskObserver

/**
 * A command sent through ApiTaskCmdController.
 */
interface ApiCmd {
    var state: CMDState

    fun sendCommand(deviceId: String, observer: DeviceApiTaskObserver): Int

    fun handleErrorCode(code: Int)
}
