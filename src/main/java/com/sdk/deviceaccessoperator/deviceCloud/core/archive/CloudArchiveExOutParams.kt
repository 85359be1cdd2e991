/*
 * Carries extra output with each archive list result: the first and last slices of the returned
 * page, plus a token that CloudArchiveClientImpl always leaves null.
 */
package com.sdk.deviceaccessoperator.deviceCloud.core.archive

import com.sdk.deviceaccessoperator.cache.bean.DownloadTokenCacheBean
import com.sdk.deviceaccessoperator.deviceCloud.core.inf.CloudClientObserver
import com.sdk.deviceaccessoperator.download.engin.common.bean.RecordVideoBean

data class CloudArchiveExOutParams(
    val lastVideo: RecordVideoBean? = null,
    val firstVideo: RecordVideoBean? = null,
    val token: DownloadTokenCacheBean? = null
) : CloudClientObserver()
