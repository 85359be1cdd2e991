/*
 * Identifies one archive thumbnail download by its id and thumbnail flags, plus its cloud task.
 */
package com.sdk.deviceaccessoperator.download.engin.common

import com.sdk.deviceaccessoperator.download.engin.common.base.DownloadBean

data class ArchiveDownloadBean(
    override val downloadId: String ,
    override val compressThumb: Boolean,
    override val cacheThumb: Boolean,
    val cloudTaskId : String
): DownloadBean
