/*
 * Bridges the section list callback back to a suspended coroutine, resuming it with the received
 * events.
 */
package com.sdk.deviceaccessoperator.deviceCloud.business

import com.sdk.deviceaccessoperator.deviceCloud.core.data.bean.CloudEventBean
import com.zalvolio.module.repository.common.resumeQuietly
import kotlinx.coroutines.CancellableContinuation

class ResumeEventsCallback(
    private val resultCoroutine: CancellableContinuation<List<CloudEventBean>>
) : (Int, List<CloudEventBean>?) -> Unit {
    override fun invoke(errCode: Int, data: List<CloudEventBean>?) {
        // errCode is ignored; null data becomes an empty list.
        resultCoroutine.resumeQuietly(data ?: emptyList())
    }
}
