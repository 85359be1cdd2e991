/*
 * Mutable record of one device's Wi-Fi distribution progress and outcome.
 */
package com.zalvolio.searchdevice.distribute_wifi

/**
 * 记录设备相关状态信息
 */
data class DistributeStateInfo(
    var errorCode: Int = 0, //错误码
    var stateCode: Int = 0, //设备状态
    var passwordStrength: Int = PasswordStrength.WEAK, //密码强弱
    var userName: String = "admin", //用户名（默认admin）
    var needActiveDevice: Boolean = false //是否需要激活设备
) {
    /**
     * Restores every default except userName, which keeps whatever value was last set.
     */
    fun reset() {
        errorCode = 0
        stateCode = 0
        passwordStrength = PasswordStrength.WEAK
        needActiveDevice = false
    }
}
