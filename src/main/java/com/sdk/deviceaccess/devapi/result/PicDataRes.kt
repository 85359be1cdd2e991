/*
 * Sealed base holding picture size and string data for picture results.
 */
package com.sdk.deviceaccess.devapi.result

sealed class PicDataRes {
    var picHeight: Int = 0
    var picWidth: Int = 0
    var data: String = ""

}
