/*
 * Carries the single archive id sent when asking for a download token.
 */
package com.sdk.deviceaccessoperator.net.reqBean

data class ArchiveDownloadTokenRequest(
    var id: String,
) {
    override fun toString(): String {
        return "DownloadTokenRequest(id='${id}')"
    }
}
