/*
 * Version numbers for the push message format, carried as plain Ints under a source-only
 * annotation.
 */
package com.zalvolio.module.pushsdk.manager.bean

import androidx.annotation.IntDef

/**
 * 推送消息版本号
 */
@IntDef
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
annotation class PushVer {
    companion object {
        const val PUSH_VER_1 = 1
        const val PUSH_VER_2 = 2
    }
}
