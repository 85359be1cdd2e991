/*
 * Integer codes for the display style of a push message, carried as plain Ints because the
 * annotation is kept only in source.
 */
package com.zalvolio.module.pushsdk.manager.bean

import androidx.annotation.IntDef

/**
 * description：消息类型
 *
 */
@IntDef
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
annotation class PushViewType {
    companion object {
        const val NORMAL = 8193// 普通样式
        const val BIG_IMG = 8194// 大图样式
        const val BIG_TXT = 8195 //大文本样式
        const val BIG_VIDEO = 8196// 大视频样式
    }
}
