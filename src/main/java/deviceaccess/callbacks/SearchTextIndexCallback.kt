package deviceaccess.callbacks

import callbacks.ResultCallback2
import com.google.android.gms.internal.auth.l_2
import com.sdk.deviceaccess.devapi.request.SearchTargetIndexReq
import com.sdk.deviceaccess.devapi.result.ResTextIndexInfo
import command.CommandClient
import command.DeviceCommandClient
import connect.CommandMessage
import connect.XmlCommand

internal class SearchTextIndexCallback(

    private val searchTargetIndexReq : SearchTargetIndexReq,

    private val observer : ResultCallback2

) : DeviceCommandClient() {

    var cache : XmlCommand? = null

    override fun handleErrorCode(code : Int) {
        observer(code, null)
    }

    override fun createObserver(deviceId : String) : CommandMessage {
        return l_2(16, deviceId, this)
    }

    override fun handleResponse(message : String?) {
        val code = CommandClient.parseErrorCode(message)
        // 结果按降序排列
        val res = (cache?.parseResponse(message) as List<ResTextIndexInfo>?)?.sortedByDescending { it.time }
        observer(code, res)
    }
}
