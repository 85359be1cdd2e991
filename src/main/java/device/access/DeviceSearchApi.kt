package device.access

import callbacks.ResultCallback2
import com.sdk.deviceaccess.devapi.request.SearchTargetIndexReq
import com.sdk.deviceaccessoperator.operator.impl.DeviceDataQuery
import com.sdk.deviceaccessoperator.operator.impl.DownloadInitializer
import com.sdk.deviceaccessoperator.operator.impl.PictureOperator
import com.sdk.deviceaccessoperator.operator.impl.QuerySearchOperatorImpl

class DeviceSearchApi {

    companion object {

        val instance = DeviceSearchApi()


    }

    /**
     * These operators are shared instances fetched once, when this object is created.
     */
    private val primaryOperator = DownloadInitializer.instance
    private val secondaryOperator = primaryOperator

    private val searchOperator = QuerySearchOperatorImpl.instance

    private val controlOperator = DeviceDataQuery.INSTANCE

    private val deviceOperator = PictureOperator.instance

    fun searchTargetIndexForHuman(devId: String, req: SearchTargetIndexReq?, callback: ResultCallback2?) {
        // The first argument is a fixed label naming this call; req and callback are forwarded as
        // given, including null.
        searchOperator.searchTargetIndex("searchTargetIndexForHuman", devId, req, callback)
    }


}
