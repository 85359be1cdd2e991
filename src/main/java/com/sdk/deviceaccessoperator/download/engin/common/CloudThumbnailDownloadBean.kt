/*
 * Immutable request record for one cloud thumbnail download: the three DownloadBean fields plus
 * the device, channel, storage id, event id and time range that identify the download.
 */
package com.sdk.deviceaccessoperator.download.engin.common

import com.sdk.deviceaccessoperator.download.engin.common.base.DownloadBean
import time.DeviceTimeRange

data class CloudThumbnailDownloadBean(
    /**
     * 由请求下载的参数组成
     * */
    override val downloadId: String,
    override val compressThumb: Boolean,
    override val cacheThumb: Boolean,

    val sn:String,
    val chlIndex:Int,
    val storageId:String,
    val eventId:String,
    val deviceTimeRange: DeviceTimeRange
) : DownloadBean
