/*
 * Integer priority levels for push messages, carried as plain Ints under a source-only annotation.
 */
package com.zalvolio.module.pushsdk.manager.bean

import androidx.annotation.IntDef

/**
 * Push 优先级枚举
 */
@IntDef
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
annotation class PushPriority {
    companion object {
        const val HIGH = 16
        const val NORMAL = 1
    }
}
