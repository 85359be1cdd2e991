/*
 * Image fields for detection: size and data are required, index defaults 1.
 */
package com.sdk.deviceaccess.devapi.request

data class RequestDetectTargetData(
    var index: Int = 1,
    var imgWidth: Int,
    var imgHeight: Int,
    var imgFormat: String = "jpg",
    var imgData: String
)
