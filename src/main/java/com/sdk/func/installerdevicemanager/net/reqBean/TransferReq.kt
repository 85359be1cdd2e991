/*
 * Request payload carrying an acceptUser and an snList; both default to empty values.
 */
package com.sdk.func.installerdevicemanager.net.reqBean

class TransferReq {
    var acceptUser: String? = ""
    var snList: List<String>? = arrayListOf()
}
