/*
 * Runs cloud-storage playback for one device sn and channel and keeps the selected event's
 * storageId and section in step with a CloudStorageClientImpl. Events come from the
 * WysCloudStorageSectionHandler cache, keyed by channel, sn and a date string cut from the play
 * range start. fetchDeviceData falls back to EventsOnPlayLookup under a timeout when the cache has
 * nothing. When fetchDeviceData picks an event, updateStorage and pushSectionInfo send it to the
 * client, and updateVideoList sends it again before the base refresh. Seek, play-error and
 * next-section paths pick events from the same cache. Start-play and download work runs as tasks
 * in the shared coroutine scope.
 */
package com.sdk.deviceaccessoperator.deviceCloud.business

import com.zalvolio.module.repository.base.BaseRepository
import com.sdk.deviceaccessoperator.deviceCloud.business.data.VideoRefreshMode
import com.sdk.deviceaccessoperator.deviceCloud.business.inf.WysAbsCloudBusinessHandler
import com.sdk.deviceaccessoperator.deviceCloud.business.section.WysCloudStorageSectionHandler
import com.sdk.deviceaccessoperator.deviceCloud.core.cloud.CloudStorageClientImpl
import com.sdk.deviceaccessoperator.deviceCloud.core.cloud.CloudStorageExInParams
import com.sdk.deviceaccessoperator.deviceCloud.core.cloud.CloudStorageExOutParams
import com.sdk.deviceaccessoperator.deviceCloud.core.data.bean.CloudEventBean
import com.sdk.deviceaccessoperator.deviceCloud.core.data.bean.CloudSectionBean
import com.sdk.deviceaccessoperator.deviceCloud.core.data.bean.formatRecDevTime
import com.sdk.deviceaccessoperator.deviceCloud.core.data.bean.getListSimpleDesc
import com.sdk.deviceaccessoperator.deviceCloud.core.data.bean.getRecDevTime
import com.sdk.deviceaccessoperator.deviceCloud.core.inf.CloudClientObserver
import time.DeviceTimeRange
import kotlinx.coroutines.launch
import logging2.AppLogger
import callbacks.AddDeviceIpCallback
import callbacks.Callback
import callback.ResultCallback1
import timeinfo.DownloadTimeInfo
import timeutil.DeviceTimeUtil

class CloudStorageBusinessHandler(
    internal val sn: String, internal val channel: Int,
    playTimeRange: DeviceTimeRange,
    internal var storageId: String? = null,
    sectionName: String? = null
) : WysAbsCloudBusinessHandler() {

    /**
     * Currently selected section; while it is null, pushSectionInfo sends nothing.
     */
    internal var section: CloudSectionBean? = null

    init {
        cloudClient = CloudStorageClientImpl()
        this.playTimeRange = playTimeRange
        // sectionName is matched against event ids in every cache entry, for any sn or channel;
        // with no match, section stays null.
        this.section = if (!sectionName.isNullOrEmpty()) {
            WysCloudStorageSectionHandler.cloudDataCache.values
                .flatMap { it.toList() }
                .firstOrNull { it.eventId == sectionName }?.section
        } else null
        (cloudClient as? CloudStorageClientImpl)?.updateInParams(CloudStorageExInParams(sn = sn, chlIndex = channel))

        // getDate needs playTimeRange, so these calls must come after it is assigned.
        updateStorage()
        (cloudClient as? CloudStorageClientImpl)?.updateInParams(CloudStorageExInParams(date = getDate()))

        pushSectionInfo()
    }

    /**
     * On seek, picks the first cached event whose start..end seconds contain seekTime. Otherwise
     * it picks the event after sectionName. The match becomes the selection and the callback gets
     * its start in seconds. The selection is only stored here; it reaches the client on the next
     * updateVideoList.
     */
    override fun onDataReceived(sectionName: String, seekTime: Int, isSeek: Boolean, onDataReceived: ResultCallback1<Int>, onNoData: Callback) {
        AppLogger.logDebug(javaClass.simpleName, "handleOnCloudGetMoreSection, sectionName:$sectionName, isSeek:$isSeek, seekTime: $seekTime")
        val nextEvent = if (isSeek) {
            val date = getDate()
            WysCloudStorageSectionHandler.getCachedEvents(channel, sn, date)?.firstOrNull {
                val start = getRecDevTime(date, formatRecDevTime(it.section.startRecDevTime)).timeSecond
                val end = getRecDevTime(date, formatRecDevTime(it.section.endRecDevTime)).timeSecond
                // Both ends are inclusive. If one section ends at 600 and the next starts at 600,
                // a seek to 600 picks whichever comes first in the cache.
                seekTime.toLong() in start..end
            }
        } else {
            findNextEvent(sectionName)
        }
        if (nextEvent == null) {
            onNoData.invoke()
        } else {
            storageId = nextEvent.storageId
            section = nextEvent.section
            val dateStr = getDate()
            val startRecDevTime = nextEvent.section.startRecDevTime
            AppLogger.logDebug(javaClass.simpleName, "handleOnCloudGetMoreSection, dateStr:$dateStr, timeStr:$startRecDevTime")
            onDataReceived.invoke(getRecDevTime(dateStr, formatRecDevTime(startRecDevTime)).timeSecond.toInt())
        }
    }

    /**
     * Selects the cached event with the same section name as the one that failed; playTime is not
     * read.
     */
    override fun onPlayError(playTime: Int, sectionName: String, onDataReceived: Callback, onNoData: Callback) {
        val date = getDate()
        val photographPlayEvent = WysCloudStorageSectionHandler.getCachedEvents(channel, sn, date)
            ?.firstOrNull { it.section.sectionName == sectionName }
        if (photographPlayEvent == null) {
            onNoData.invoke()
        } else {
            storageId = photographPlayEvent.storageId
            section = photographPlayEvent.section
            onDataReceived.invoke()
        }

    }

    override fun handleOnCloudTaskErr(
        errType: Int,
        errCode: Int,
        timeStamp: Long,
        data: ByteArray?,
        dataLen: Int,
        onRetry: Callback?,
        onError: ResultCallback1<Int>?,
        onFinish: Callback?
    ) {
        // onError is wrapped in a lambda, so the base always gets a non-null callback that does
        // nothing when onError is null.
        super.handleOnCloudTaskErr(errType, errCode, timeStamp, data, dataLen, onRetry, { code -> onError?.invoke(code) }, onFinish)
    }


    override fun prepareDevice(observer: CloudClientObserver) {

    }

    override fun getDeviceSn(observer: CloudClientObserver): String {
        // Returns an empty string when the observer is of another type or carries no JSON.
        return (observer as? CloudStorageExOutParams)?.firstSliceObjJsonStr ?: ""
    }

    override suspend fun fetchDeviceData() {
        val date = getDate()
        // An empty cached list counts as a miss. A null or timed-out lookup returns and leaves the
        // selection unchanged.
        val events = WysCloudStorageSectionHandler.getCachedEvents(channel, sn, date)?.takeIf { it.isNotEmpty() }
            ?: com.zalvolio.module.repository.common.TimeoutRequests.doTaskWithTimeOut(BaseRepository.REQUEST_TIME_OUT) {
                EventsOnPlayLookup(this, date).fetchEvents()
            }
            ?: return
        // Keeps events that overlap the play range and orders them by the startRecDevTime text.
        val findSectionInEvents = events.filter {
            val sectionStart = getRecDevTime(getDate(), formatRecDevTime(it.section.startRecDevTime)).timeSecond
            val sectionEnd = getRecDevTime(getDate(), formatRecDevTime(it.section.endRecDevTime)).timeSecond
            isOverlap(
                sectionStart, sectionEnd, this.playTimeRange.startTime.timeSecond, this.playTimeRange.endTime.timeSecond
            )
        }.sortedBy { it.section.startRecDevTime }
        val section = findSectionInEvents.firstOrNull()?.section
        var event: CloudEventBean? = null
        if (section == null) {
            AppLogger.logError("CloudStorage", "no section found")
        } else {
            AppLogger.logDebug("CloudStorage", "findSectionInEvents sortedSections:${findSectionInEvents.getListSimpleDesc()}")
            // Keeps the candidates that overlap the first candidate's section and orders them by
            // sectionName. Among overlapping sections, the name decides which one wins.
            val sortedUtcSections = findSectionInEvents.filter {
                isOverlap(
                    getRecDevTime(getDate(), formatRecDevTime(it.section.startRecDevTime)).timeSecond,
                    getRecDevTime(getDate(), formatRecDevTime(it.section.endRecDevTime)).timeSecond,
                    getRecDevTime(getDate(), formatRecDevTime(section.startRecDevTime)).timeSecond,
                    getRecDevTime(getDate(), formatRecDevTime(section.endRecDevTime)).timeSecond
                )
            }.sortedBy { it.section.sectionName }
            AppLogger.logDebug("CloudStorage", "findSectionInEvents sortedUtcSections:${sortedUtcSections.getListSimpleDesc()}")
            event = sortedUtcSections.firstOrNull()
        }
        // State changes only on a match; storageId and section are then sent to the client.
        if (event != null) {
            this.storageId = event.storageId
            this.section = event.section
            updateStorage()
            pushSectionInfo()
        }
    }

    override fun updateVideoList(
        channel: Int,
        refreshMode: VideoRefreshMode,
        onNoData: Callback?,
        onHasData: ResultCallback1<Boolean>
    ) {
        // Sends the current selection again so the base refresh queries with it.
        updateStorage()
        pushSectionInfo()
        super.updateVideoList(channel, refreshMode, onNoData, onHasData)
    }

    override fun startPlay(deviceConnectStatusCallback: AddDeviceIpCallback, onLoading: Callback?, onConnected: ResultCallback1<Boolean>?) {
        // Exceptions thrown in the launched task go to the handler built from onLoading.
        val exceptionHandler = getExceptionHandler(onLoading)
        scope.launch(scopeContext + exceptionHandler) {
            // The task receives one callback that reports false to onConnected and one that calls
            // onLoading; its three results go on to deviceConnectStatusCallback.
            StartPlayTask(this@CloudStorageBusinessHandler, { onConnected?.invoke(false) }, { onLoading?.invoke() }) { ossInfo, objNameListJson, playInfo ->
                deviceConnectStatusCallback.invoke(ossInfo, objNameListJson, playInfo)
            }.execute()
        }
    }

    override fun startDownloadVideo(
        ossInfo: String?,
        onSuccess: (() -> Unit)?,
        onVideoList: (String, String, DownloadTimeInfo?) -> Unit,
        onError: () -> Unit
    ) {
        // Exceptions thrown in the coroutine are sent to onError.
        val exceptionHandler = getExceptionHandler { onError() }
        scope.launch(scopeContext + exceptionHandler) {
            DownloadVideoTask(this@CloudStorageBusinessHandler, onSuccess, onError, onVideoList).execute()
        }
    }

    override fun findNextSection(onSectionEnd: (Boolean) -> Unit) {
        // Starts the section-end lookup at once with true.
        SectionEndLookupCallback(this, onSectionEnd).invoke(true)
    }


    /**
     * Returns the event right after the one named sectionName, in cache order. It returns null
     * when the cache is missing, the name is absent, or the name is on the last event. Example:
     * with 3 events, a name at index 1 gives index 2, and a name at index 2 gives null.
     */
    internal fun findNextEvent(sectionName: String): CloudEventBean? {
        val date = getDate()
        val events = WysCloudStorageSectionHandler.getCachedEvents(channel, sn, date)
            ?: return null
        val photographPlayEvent = events.indexOfFirst { it.section.sectionName == sectionName }
        return if (photographPlayEvent < 0 || photographPlayEvent >= events.size - 1) {
            null
        } else {
            events.subList(photographPlayEvent + 1, events.size)
                .firstOrNull()
                .also {
                    AppLogger.logDebug("CloudStorage", "findNextEventBySectionName nextEvent :${it?.simpleDesc}")
                }
        }
    }

    internal fun getDate(): String {
        // Takes the text before the first space of the formatted start time; if there is no space,
        // the whole string is returned.
        return DeviceTimeUtil.format(playTimeRange.startTime).split(" ")[0]
    }

    /**
     * Sends the section as a one-element list, and only when one is selected.
     */
    private fun pushSectionInfo() {
        this.section?.let {
            (cloudClient as? CloudStorageClientImpl)?.updateInParams(CloudStorageExInParams(sections = listOf(it)))
        }
    }

    /**
     * Sends storageId even when it is null.
     */
    private fun updateStorage() {
        (cloudClient as? CloudStorageClientImpl)?.updateInParams(CloudStorageExInParams(storageId = storageId))
    }


    companion object {
        // True when the end of range 1 falls inside range 2, the start of range 1 falls inside range 2, or range 1 contains range 2
        fun isOverlap(
            startTime1: Long, endTime1: Long, startTime2: Long, endTime2: Long
        ): Boolean {
            // Ranges that only touch do not overlap: (0,10,10,20) fails all three clauses.
            // (0,10,5,20) passes the first clause, since 5 < 10 and 10 <= 20.
            return (startTime2 < endTime1 && endTime1 <= endTime2) || (startTime2 <= startTime1 && startTime1 < endTime2) || (startTime1 <= startTime2 && endTime1 >= endTime2)
        }
    }
}
