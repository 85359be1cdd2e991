package deviceaccess.callbacks

import app.core.ServiceAdapter
import callbacks.ResultCallback2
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
    private val observer : ResultCallback2

) : DeviceCommandClient() {

    var cache : XmlCommand? = null

    /**
     * Failures reach the observer with a null result.
     */
    override fun handleErrorCode(code : Int) {
        observer(code, null)
    }

    override fun createObserver(deviceId : String) : CommandMessage {
        return ServiceAdapter(14, deviceId, this)
    }

    override fun handleResponse(message : String?) {
        val code = CommandClient.parseErrorCode(message)
        // Null when cache is unset; the code still comes from the message. Any other parse type
        // makes the cast throw.
        val res = cache?.parse(message) as EventSearchImageInfo?
        observer(code, res)
    }
}
