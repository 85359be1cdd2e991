/*
 * Identifies a cloud download-token request by sn, channel index and storage id; both strings are
 * nullable and default to empty.
 */
package com.sdk.deviceaccessoperator.net.reqBean

data class CloudDownloadTokenRequest(
    var sn: String? = "",

    var chlIndex: Int = 0,

    var storageId: String? = "",
) {
    override fun toString(): String {
        return "CloudDownloadTokenRequest(sn=$sn, chlIndex=$chlIndex, storageId=$storageId)"
    }
}
