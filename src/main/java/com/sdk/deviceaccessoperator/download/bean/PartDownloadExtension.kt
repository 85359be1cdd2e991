package com.sdk.deviceaccessoperator.download.bean

/**
 * 存储分段下载的相关信息
 */


data class PartDownloadExtension(
    var partDownloadUUID: String = "",  //分段下载任务UUID
    var partIndex: Int = 0
)
