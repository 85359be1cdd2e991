/*
 * Wraps the callback-based section list request for the handler's device, channel and storage id
 * on a given date into a suspending call that returns the event list.
 */
package com.sdk.deviceaccessoperator.deviceCloud.business

import com.sdk.deviceaccessoperator.deviceCloud.business.section.WysCloudStorageSectionHandler
import com.sdk.deviceaccessoperator.deviceCloud.core.data.bean.CloudEventBean
import kotlinx.coroutines.suspendCancellableCoroutine

class EventsOnPlayLookup(
    private val handler: CloudStorageBusinessHandler,
    private val dateStr: String
) {
    suspend fun fetchEvents(): List<CloudEventBean> {
        // The coroutine waits here until ResumeEventsCallback resumes it.
        return suspendCancellableCoroutine { continuation ->
            WysCloudStorageSectionHandler.getSectionList(
                handler.sn,
                handler.channel,
                dateStr,
                handler.storageId,
                ResumeEventsCallback(continuation)
            )
        }
    }
}
