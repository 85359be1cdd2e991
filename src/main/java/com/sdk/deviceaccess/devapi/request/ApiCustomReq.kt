/*
 * Carries a free-form request URL and content string, both empty until set.
 */
package com.sdk.deviceaccess.devapi.request

open class ApiCustomReq : BaseReq() {
    var reqUrl: String = ""
    var reqContent: String = ""
    override fun toString(): String {
        return "ApiCustomReq(reqUrl='" + reqUrl + "', reqContent='" + reqContent + "')"
    }
}
