/*
 * Answers playback lookups for a device: which record dates exist, which record events fall in a
 * time window, and a filter query across several managers. The two search methods first scan this
 * actor's in-memory lists and reply with code 200 and the cached list on a hit. On a miss with a
 * null manager they reply 100003 with an empty list; otherwise they get a handle from
 * DeviceAccessFactory and hand the reply over to a callback object that is given this actor. The
 * filter query stops early unless every raw entry supports the target, then runs on the IO
 * dispatcher.
 */
package com.sdk.devicemanager.impl.deviceManagerActors

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.datadefine.mediautils.bean.PlayBackFilterInfo
import com.sdk.devicemanager.bean.PlaybackDate
import com.sdk.devicemanager.bean.PlaybackEventInfo
import com.sdk.devicemanager.intf.BaseDeviceManager
import com.sdk.devicemanager.utils.DeviceUtils
import app.media.ByteUtils
import logging2.AppLogger
import com.sdk.devicemanager.intf.ResultCallback2
import access.DeviceAccessFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DevicePlaybackInfoManagerActor {
    /**
     * Cached record-event results scanned by getPlaybackSearchRecLog; find returns the first entry
     * that matches all keys, so a later duplicate entry is never returned.
     */
    val playbackEventInfos = ArrayList<PlaybackEventInfo>()
    val playbackDates = ArrayList<PlaybackDate>()

    /**
     * Returns nothing itself; every result reaches the caller through callback, either directly
     * below or from queryPlaybackFilters.
     */
    suspend fun getPlaybackSearchFilter(
        deviceManagers: List<BaseDeviceManager>,
        rawDatas: List<PlayBackFilterInfo>,
        startTime: Int,
        endTime: Int,
        timeZone: Int,
        callback: ResultCallback2,
    ) {
        // If even one raw entry is not supportTarget, the channels are not searched. The caller
        // still gets code 200, with a one-element list holding ByteUtils().toUnsignedLong(-1).
        rawDatas.find { !it.isSupportTarget }?.let {
            AppLogger.logDebug(
                javaClass.simpleName,
                "getPlaybackSearchFilter start request, But at least one is not supportTarget, value = ${
                    ByteUtils().toUnsignedLong(-1)
                }"
            )
            callback.invoke(DeviceErrorCode.ERRCODE_SUCCESS_200.code,
                listOf(ByteUtils().toUnsignedLong(-1)))
            return
        }

        // The channels are searched on the IO dispatcher, after the supportTarget check has passed.
        withContext(Dispatchers.IO) {
            queryPlaybackFilters(rawDatas, callback, deviceManagers, startTime, endTime, timeZone)
        }
    }


    fun getPlaybackSearchRecDate(
        baseDeviceManager: BaseDeviceManager?,
        deviceId: String,
        recordType: Int,
        timeZone: Int,
        expectedChannels: List<Int>?,
        onComplete: ResultCallback2
    ) {
        // Cache keys are device, record type, time zone and channel list; the list is compared
        // with equals, so a request for [1, 2] misses a cached [2, 1], and a null request matches
        // only a null cached list.
        val playbackDate = playbackDates.find {
            if (it.deviceId != deviceId) return@find false
            if (it.recordType != recordType) return@find false
            if (it.timeZone != timeZone) return@find false
            if (it.chIndexList != expectedChannels) return@find false

            return@find true
        }
        playbackDate?.let {
            onComplete.invoke(200, it.dateList)
        } ?: let {
            // The manager is only tested for null here; the search itself goes through the handle
            // created from deviceId.
            if (baseDeviceManager == null) {
                onComplete.invoke(100003, emptyList<Any>()
                )
                return@let
            }
            // A null channel list is sent to the device unchanged, but the callback is given an
            // empty list in its place.
            val recDateCallback = PlaybackSearchRecDateCallback (
                this@DevicePlaybackInfoManagerActor,
                deviceId,
                recordType,
                timeZone,
                expectedChannels ?: emptyList(),
                onComplete
            )

            val playbackControl = DeviceAccessFactory.createDeviceHandle(deviceId)
            // onComplete is not called on this path; it is handed to the callback together with
            // the request keys.
            playbackControl.searchRecDate(recordType, timeZone, expectedChannels, recDateCallback)
        }
    }


    fun getPlaybackSearchRecLog(
        baseDeviceManager: BaseDeviceManager?,
        deviceId: String,
        channelIdx: Int,
        recordType: Int,
        startTime: Int,
        endTime: Int,
        timeZone: Int,
        onComplete: ResultCallback2
    ) {
        // The keys include the exact start and end times, so a window that differs by even one
        // second misses the cache.
        val playbackEventInfo = playbackEventInfos.find {
            // Events of the current day may still change, so they are never taken from the cache
            if (DeviceUtils.isSameDay(startTime)) return@find false

            if (it.deviceId != deviceId) return@find false
            if (it.channelIndex != channelIdx) return@find false
            if (it.recordType != recordType) return@find false
            if (it.startTime != startTime) return@find false
            if (it.endTime != endTime) return@find false
            if (it.timeZone != timeZone) return@find false

            return@find true
        }
        playbackEventInfo?.let {
            onComplete.invoke(200, it.eventInfoList)
        } ?: let {
            if (baseDeviceManager == null) {
                onComplete.invoke(100003, emptyList<Any>()
                )
                return@let
            }
            // The argument order differs from the lookup: timeZone and endTime come first, then
            // this actor and the remaining keys, with onComplete last.
            val recEventCallback = PlaybackSearchRecLogCallback(
                timeZone, endTime,
                this@DevicePlaybackInfoManagerActor,
                deviceId,
                channelIdx,
                recordType,
                startTime,
                onComplete
            )

            val playbackControl = DeviceAccessFactory.createDeviceHandle(deviceId)
            playbackControl.searchRecLog(channelIdx, recordType,
                startTime, endTime, timeZone, recEventCallback)
        }
    }
}
