package com.zalvolio.searchdevice.distribute_wifi

/**
 * wifi密码强弱程度
 */
object PasswordStrength {
    /**
     * Values start at 1. DistributeStateInfo defaults to WEAK and resets to WEAK.
     */
    const val WEAK = 1 //弱
    const val NORMAL = 2 //一般
    const val STRONG = 3 //强密码
}
