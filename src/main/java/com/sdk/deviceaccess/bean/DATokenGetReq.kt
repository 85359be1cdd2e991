package com.sdk.deviceaccess.bean

/**
 * <pre>
 *     desc   : 获取设备令牌请求体
 * </pre>
 */
class DATokenGetReq {
    /**
     * Mutable with a non-null default, so callers set sn after construction.
     */
    var sn: String = ""
}
