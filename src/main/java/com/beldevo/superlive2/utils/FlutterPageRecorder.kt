/*
 * Keeps one shared stack of Flutter page records, tracked from the native side. push and pop work
 * at the head of the LinkedList, so top returns the most recently pushed record. removeRecord and
 * isExist scan from that head for a record with the given code.
 */
package com.beldevo.superlive2.utils

import logging2.AppLogger
import java.util.LinkedList

/**
 * Flutter页面记录器（从native的角度记录flutter的页面路由）
 */
object FlutterPageRecorder {
    /**
     * The head of the list is the top of the stack. It is internal, so other code in the module
     * can read it directly.
     */
    internal val recordStack = LinkedList<PageRecord>()

    /**
     * 删除某一条页面记录
     * @param code 页面id
     */
    fun removeRecord(code: Int){
        // Only the first match from the top is removed, so older records with the same code stay.
        // If nothing matches, the stack is left unchanged.
        var record: PageRecord? = null
        for (pageRecord in recordStack){
            if (pageRecord.code == code){
                record = pageRecord
                break
            }
        }
        record?.let { recordStack.remove(it) }
    }

    /**
     * 将页面记录压入堆栈
     * @param pageRecord 页面记录
     */
    fun push(pageRecord: PageRecord){
        recordStack.push(pageRecord)
    }

    /**
     * 从堆栈中弹出页面记录
     * @return 页面记录
     */
    fun pop(): PageRecord?{
        // LinkedList.pop throws on an empty list, so an empty stack gives null here instead.
        return if (recordStack.isEmpty()) {
            null
        } else {
            recordStack.pop()
        }
    }

    /**
     * 页面记录堆栈的栈顶元素
     * @return 页面记录
     */
    fun top(): PageRecord?{
        // peek returns null when the stack is empty.
        return recordStack.peek()
    }

    /**
     * 判断堆栈中是否存在某一条页面记录
     * @param code 页面id
     * @return true：存在；false：不存在
     */
    fun isExist(code: Int): Boolean {
        var record: PageRecord? = null
        for (pageRecord in recordStack){
            if (pageRecord.code == code){
                record = pageRecord
                break
            }
        }
        return record != null
    }

    /**
     * 打印AllRecord
     */
    fun print(){
        AppLogger.logDebug("FlutterPageRecorder", "AllRecord:$recordStack")
    }
}
