/*
 * Provides a shared callback for section list requests that discards both the error code and the
 * events.
 */
package com.sdk.deviceaccessoperator.deviceCloud.business

import com.sdk.deviceaccessoperator.deviceCloud.core.data.bean.CloudEventBean

class TryRefreshEventsCallback : (Int, List<CloudEventBean>?) -> Unit {

    companion object {
        val noOpCallback = TryRefreshEventsCallback()
    }

    override fun invoke(errCode: Int, data: List<CloudEventBean>?) {
        //不做任何处理
    }
}
