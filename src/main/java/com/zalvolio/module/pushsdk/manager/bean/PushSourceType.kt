/*
 * Integer codes for where a push message came from, carried as plain Ints because the annotation
 * is kept only in source.
 */
package com.zalvolio.module.pushsdk.manager.bean

import androidx.annotation.IntDef

/**
 * PUSH 推送来源类型
 */
@IntDef()
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
annotation class PushSourceType {
    /**
     * The codes are not contiguous, since 3 is skipped.
     */
    companion object {
        const val NAT_PUSH = 1
        const val FCM_PUSH = 2 //FCMPush
        const val HW_PUSH = 4 //HuaweiPush
        const val XM_PUSH = 5 //XiaomiPush
        const val CLICK_SYSTEM_PUSH = 6
    }
}
