/*
 * Wraps the system ClipboardManager to write, read and clear plain text. Each call fetches the
 * service from the given context. Reading falls back to an empty string whenever there is no
 * usable text in the first item.
 */
package com.beldevo.superlive2.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtils {

    /**
     * 设置普通文本到剪贴板
     *
     * @param context    上下文
     * @param text       文本
     * @param label      剪贴板名称
     */
    fun setClipboardText(context: Context, text: String, label: String = "普通文本") {
        // 获取系统剪贴板服务
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 创建普通文本剪贴板数据
        val clipData: ClipData = ClipData.newPlainText(label, text)
        // 设置到系统剪贴板
        clipboardManager.setPrimaryClip(clipData)
    }

    /**
     * 从剪贴板取普通文本
     *
     * @param context    上下文
     * @return           普通文本
     */
    fun getClipboardText(context: Context): String {
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        //判断剪切板是否存在
        if (!clipboardManager.hasPrimaryClip()) return ""
        //获取剪切板中与条目
        val clipData = clipboardManager.primaryClip ?: return ""
        // A clip with no items yields an empty string; only the first item's text is read, so an
        // item without text also gives empty.
        if (clipData.itemCount == 0) return ""
        //获取 ClipData 中显示的文本
        val textCharSequence: CharSequence? = clipData.getItemAt(0).text
        //返回字符序列的字符串表示形式
        return textCharSequence?.toString() ?: ""
    }

    /**
     * 清空剪贴板
     */
    fun clearClipboard(context: Context) {
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Clearing stores an empty plain-text clip rather than removing it, so a later read
        // returns an empty string.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("",""))
    }

}
