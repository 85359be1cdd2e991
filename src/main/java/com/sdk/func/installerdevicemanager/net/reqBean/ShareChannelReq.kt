/*
 * Request payload pairing an acceptUser with a list of ShareInfo entries; both default to empty,
 * not null.
 */
package com.sdk.func.installerdevicemanager.net.reqBean

class ShareChannelReq {
    var acceptUser: String? = ""
    var shareList: List<ShareInfo>? = arrayListOf()
}
