/*
 * Holds one entry by sn and chlIndex, with its auth strings; chlIndex defaults to -1.
 */
package com.sdk.func.installerdevicemanager.net.reqBean

class ShareInfo {
    var sn: String? = ""
    var chlIndex: Int? = -1
    var auth: List<String>? = arrayListOf()
    override fun toString(): String {
        return """ShareInfo(sn=$sn, chlIndex=$chlIndex, auth=${auth})"""
    }

}
