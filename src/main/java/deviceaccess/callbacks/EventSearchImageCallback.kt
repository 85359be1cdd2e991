/*
 * Fetches an event-search image for one index, singly or in batch, and hands the parsed
 * EventSearchImageInfo to a typed observer. createObserver builds the command from the connect
 * mode and device type and keeps it in cache. handleResponse reads the error code, then parses the
 * reply with that cached command, so the two calls must happen in that order.
 */
package deviceaccess.callbacks

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.intf.DeviceConnectMode
import com.sdk.deviceaccess.devapi.result.EventSearchImageInfo
import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage
import connect.XmlCommand

internal class EventSearchImageCallback(

    private val isBatch : Boolean,

    // 索引
    private val index : String,

    // 回调
    private val observer : (Int, EventSearchImageInfo?) -> Unit

) : DeviceCommandClient() {

    /**
     * Shared between createObserver and handleResponse; null when the device fell into the failing
     * branch.
     */
    var cache : XmlCommand? = null

    override fun handleErrorCode(code : Int) {
        observer(code, null)
    }

    override fun createObserver(deviceId : String) : CommandMessage {
        return requestFor(deviceId) { mode, deviceType ->
            if (mode == DeviceConnectMode.TOKEN) {
                app.devapi.cmd.SnapImageCmdRequest(isBatch, index)
            } else if (isRecorderType(deviceType)) {
                app.devapi.cmd.SnapImageRequest(isBatch, index)
            } else {
                // Other devices cannot serve the image: the failure goes to the observer and
                // nothing is sent.
                observer.invoke(DeviceErrorCode.ERRCODE_FAIL_201.code, null)
                null
            }.also { cache = it }
        }
    }

    override fun handleResponse(message : String) {
        val code = CommandClient.parseErrorCode(message)
        // The parsed info may be null while the error code is still reported, for example when
        // cache was never set.
        val res = cache?.parseResponse(message) as EventSearchImageInfo?
        observer(code, res)
    }
}
