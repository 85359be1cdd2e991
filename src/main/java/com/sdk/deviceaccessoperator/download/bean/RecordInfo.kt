/*
 * Holds one stored recording's file name, file and cover paths, display name and storage
 * timestamp.
 */
package com.sdk.deviceaccessoperator.download.bean

data class RecordInfo(
    var fileName: String,
    var filePath: String,
    var videoCoverPath: String,
    var fileShowName: String,
    var storageTimestamp: Long,
)
