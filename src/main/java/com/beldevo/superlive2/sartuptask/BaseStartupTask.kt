/*
 * Base for startup modules. init runs onInit and then records the task in a shared queue. exitAll
 * releases each recorded task in insertion order and empties the queue.
 */
package com.beldevo.superlive2.sartuptask

import android.content.Context
import java.util.concurrent.LinkedBlockingQueue

/***
 * 启动任务基类
 */
abstract class BaseStartupTask {
    /**
     * init时运行
     * @param context Context
     */
    abstract fun onInit(context: Context)

    /**
    释放资源
     */
    fun unInit(context: Context) {
        onUnInit(context)
    }

    /**
    释放资源
     */
    abstract fun onUnInit(context: Context)


    fun init(context: Context) {
        onInit(context)

        // The task is added only after onInit returns, so a task whose onInit throws is not
        // released by exitAll. Calling init twice records the task twice.
        add(this)
    }

    companion object {
        private val taskList = LinkedBlockingQueue<BaseStartupTask>()//线程安全队列

        private fun add(task: BaseStartupTask) {
            taskList.add(task)
        }

        /**
         * 退出所有模块
         */
        fun exitAll(context: Context) {
            taskList.iterator().forEach { it.unInit(context) }
            taskList.clear()
        }
    }
}
