package deviceaccess.callbacks

import app.core.ServiceAdapter
import callbacks.ResultCallback2
import com.sdk.deviceaccess.devapi.request.SearchTargetIndexReq
import com.sdk.deviceaccess.devapi.result.TargetIndexInfo
import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage
import connect.XmlCommand

internal class SearchTargetIndexCallback(

    private val searchTargetIndexReq: SearchTargetIndexReq,

    private val observer: ResultCallback2

) : DeviceCommandClient() {

    var cache: XmlCommand? = null

    /**
     * Failures reach the observer with a null result.
     */
    override fun handleErrorCode(code: Int) {
        observer(code, null)
    }


    override fun createObserver(deviceId: String): CommandMessage {

        return ServiceAdapter(15, deviceId, this)
    }

    override fun handleResponse(message: String) {
        val code = CommandClient.parseErrorCode(message)
        // 结果按降序排列
        val res = (cache?.parseResponse(message) as List<TargetIndexInfo>?)?.sortedByDescending { it.similarity }
        observer(code, res)
    }
}
