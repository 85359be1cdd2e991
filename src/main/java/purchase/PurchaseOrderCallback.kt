/*
 * Turns the reply to a purchase order request into a callback result. A transport failure reports
 * the SDK error code. A parsed reply reports its basic.code, with the order id and pay URL only
 * when that code is 200. Every other outcome sends empty strings.
 */
package purchase

import callbacks.AddDeviceIpCallback
import com.sdk.common.utils.GsonUtils
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.beldevo.purchasesdk.bean.PurchaseOrderBean
import logging2.AppLogger

class PurchaseOrderCallback(val callback: AddDeviceIpCallback) :
    FenveNiaSDK.FenveNiaJsonReqCallBack {
    override fun onFailed(errCode: Int, errMsg: String?) {
        AppLogger.logWarning(
            "PurchaseManager",
            "purchaseCloudStorage RequestOrderBatchCreateURL failed errCode:$errCode errMsg:$errMsg"
        )
        // The SDK's error code passes through unchanged, and both order fields are empty strings.
        callback.invoke(errCode, "", "")
    }

    override fun onSuccess(rpy: String, url: String, requestId: Int) {
        try {
            AppLogger.logInfo(
                "PurchaseManager",
                "purchaseCloudStorage url:$url rpy:$rpy"
            )
            // The TypeToken subclass keeps the full generic type, so Gson can build
            // ResponseResultRpy<PurchaseOrderBean> and not a raw map.
            val type = PurchaseOrderResponseType().type
            val purchaseOrderBean: ResponseResultRpy<PurchaseOrderBean> =
                GsonUtils.gson.fromJson(rpy, type)
            val statusCode = purchaseOrderBean.basic.code
            if (statusCode == 200) {
                callback.invoke(
                    statusCode,
                    purchaseOrderBean.data.orderId,
                    purchaseOrderBean.data.payUrl
                )
            } else {
                // A non-200 code, such as 500, is forwarded as is with empty order fields.
                callback.invoke(statusCode, "", "")
            }
        } catch (t: Throwable) {
            // Any throwable inside the try maps to the fixed code 103002. This covers malformed
            // JSON and a reply whose basic or data part is missing. The callback runs before the
            // exception is logged.
            callback.invoke(103002, "", "")
            AppLogger.logException(t)
        }
    }

}
