/*
 * One thumbnail request: its id plus compression and caching flags.
 */
package com.sdk.deviceaccessoperator.download.engin.common.base

interface DownloadBean {
    /**
     * Serves as both the handler key and the base of the cache file name.
     */
    val downloadId: String
    val compressThumb: Boolean
    val cacheThumb: Boolean
}
