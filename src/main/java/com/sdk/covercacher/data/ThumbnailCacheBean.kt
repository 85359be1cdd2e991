/*
 * Mutable data holder; every field is var, so equals and hashCode change when any field is
 * reassigned.
 */
package com.sdk.covercacher.data

data class ThumbnailCacheBean(
    var time: Int,
    var devId: String,
    var channelIndex: Int,
    var streamType: Int,
    var imagePath: String,
    var deviceTime: Long,
    var relativeTime: Long,
    var isCompress: Boolean,
    var isCache: Boolean,
    var deviceTimeFormat: Int
)
