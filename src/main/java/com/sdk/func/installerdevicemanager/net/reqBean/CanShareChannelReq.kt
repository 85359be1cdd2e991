/*
 * Request payload carrying a target user name and an snList; both are nullable and default to
 * empty.
 */
package com.sdk.func.installerdevicemanager.net.reqBean

class CanShareChannelReq {
    var targetUserName: String? = ""
    var snList: List<String>? = arrayListOf()
}
