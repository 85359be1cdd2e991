/*
 * Mutable holder for a picture's index, size, data and libIndex.
 */
package com.sdk.deviceaccess.devapi.request

class PicInfoReq {
    var index = 0
    var picWidth = 0
    var picHeight = 0
    var data = ""
    var libIndex: String = ""
}
