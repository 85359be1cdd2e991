/*
 * Holds the device manager's internal error codes, each built as an offset from a private base of
 * 100000.
 */
package com.sdk.devicemanager.bean

internal object DevManagerErrorCode {
    /**
     * Equals 100000 + 999, so it stays in the same block as the other codes.
     */
    const val UNKNOWN = 100999
    /**
     * Private, so callers see only the sums, for example INVALID_PARAMS = 100000 + 1 = 100001.
     */
    private const val CODE_BASE = 100000

    /**
     * 参数错误
     */
    const val INVALID_PARAMS = CODE_BASE + 1

    /**
     * 服务端返回错误
     */
    const val INVALID_RESPONSE = CODE_BASE + 2

    /**
     * 此设备不存在
     */
    const val DEVICE_NOT_FOUND = CODE_BASE + 3

    /**
     * 检测设备绑定超时(绑定超时)
     */
    const val BIND_DEVICE_CHECK_TIMEOUT = CODE_BASE + 4

    /**
     * 通道不存在
     */
    const val DEVICE_CHANNEL_NOT_FOUND = CODE_BASE + 5
    /**
     * These four continue the sequence as 100006 to 100009.
     */
    const val BIND_DEVICE_SECURITY_CODE_ERROR = CODE_BASE + 6
    const val NO_VALID_MODIFICATION = CODE_BASE + 7
    const val ADD_ERROR_DEVICE_EXIST = CODE_BASE + 8
    const val DEVICE_ISOLATED = CODE_BASE + 9

    /**
     * 绑定设备失败
     */
    const val BIND_DEVICE_FAILED = CODE_BASE + 101
    /**
     * Gives 100102, next to BIND_DEVICE_FAILED at 100101, in a group kept apart from the offsets 1
     * to 9.
     */
    const val DEVICE_LIST_NOT_CHANGED = CODE_BASE + 102
}
