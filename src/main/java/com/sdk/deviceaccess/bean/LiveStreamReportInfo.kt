/*
 * Mutable holder for a cid plus loginCost, streamCost and connCost values, each starting at zero.
 */
package com.sdk.deviceaccess.bean

class LiveStreamReportInfo {
    var cid: String? = null
    var loginCost: Long = 0 // 登录耗时
    var streamCost: Long = 0
    var connCost: Long = 0
}
