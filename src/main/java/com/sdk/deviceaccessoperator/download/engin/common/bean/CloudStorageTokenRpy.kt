/*
 * Holds three string fields of a cloud storage token reply, all defaulting to empty.
 */
package com.sdk.deviceaccessoperator.download.engin.common.bean

class CloudStorageTokenRpy(
    var storageType: String="",
    var storageInfo: String="",
    var tokenTimeout:String =""
) {
}
