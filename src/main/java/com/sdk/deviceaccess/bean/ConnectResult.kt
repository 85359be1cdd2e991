package com.sdk.deviceaccess.bean

/**
 * <pre>
 *     desc   : 连接结果
 * </pre>
 *
 * canDoTask true标识可以做任务, false标识不予许做任务,任务会被终止
 * devType 设备类型
 * connectHandleId 命令下发连接ID, 0表示无效值
 * errorCode 错误码
 */
class ConnectResult(
    var canDoTask: Boolean = false,
    var devType: Int? = null,
    var connectHandleId: Int = 0,
    var errorCode: Int = 0
) {
    /**
     * Not a data class, so equality is by reference; this toString is the only readable form of
     * the four fields.
     */
    override fun toString(): String {
        return "ConnectResult(canDoTask=$canDoTask, devType=$devType, connectHandleId=$connectHandleId, errorCode=$errorCode)"
    }
}
