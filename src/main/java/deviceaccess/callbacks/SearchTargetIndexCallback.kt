/*
 * Searches a device's target index with a SearchTargetIndexReq and returns the matches, ranked by
 * similarity, through a ResultCallback2. createObserver picks the command form from the connect
 * mode and device type and keeps it in cache. handleResponse parses the reply with that command,
 * so createObserver must come first.
 */
package deviceaccess.callbacks

import callbacks.ResultCallback2
import com.sdk.deviceaccess.devapi.request.SearchTargetIndexReq
import com.sdk.deviceaccess.devapi.result.SearchTargetIndexResult
import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage
import connect.XmlCommand

internal class SearchTargetIndexCallback(

    private val searchTargetIndexReq: SearchTargetIndexReq,

    private val observer: ResultCallback2

) : DeviceCommandClient() {

    /**
     * Null until createObserver sets it, or for devices in neither branch.
     */
    var cache: XmlCommand? = null

    override fun handleErrorCode(code: Int) {
        observer(code, null)
    }


    override fun createObserver(deviceId: String): CommandMessage {

        // Cameras outside TOKEN mode are sent nothing.
        return requestFor(deviceId) { mode, deviceType ->
            (if (mode == com.sdk.deviceaccess.intf.DeviceConnectMode.TOKEN) app.devapi.cmd.SearchTargetIndexCmdRequest(searchTargetIndexReq)
            else if (isRecorderType(deviceType)) app.devapi.cmd.SearchTargetIndexRequest(searchTargetIndexReq) else null).also { cache = it }
        }

    }

    override fun handleResponse(message: String) {
        val code = CommandClient.parseErrorCode(message)
        // 结果按降序排列
        val res = (cache?.parseResponse(message) as List<SearchTargetIndexResult>?)?.sortedByDescending { it.similarity }
        // Sorted by similarity, highest first: matches scoring 0.4, 0.9 and 0.7 arrive as 0.9,
        // 0.7, 0.4. A null parse stays null, not an empty list.
        observer(code, res)
    }
}
