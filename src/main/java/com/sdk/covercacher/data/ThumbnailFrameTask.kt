package com.sdk.covercacher.data

import com.sdk.common.datadefine.mediautils.bean.AVPack

/**
 * 缩略图帧任务
 *
 */
data class ThumbnailFrameTask(
    var time: Int,
    var devId: String,
    var channelIndex: Int,
    var streamType: Int,
    var isCompress: Boolean,
    var isCache: Boolean,
    var deviceTimeFormat: Int,
    var avPack: AVPack? = null,
    var timeStamp: Long = System.currentTimeMillis(),
    var hasReply: Boolean = false,
    val observer: (Int, ThumbnailCacheBean?) -> Unit
)
