/*
 * Decorates a completion callback as a function of result code and cover result: each call logs
 * the code under the task's business key, then passes task, code and result on.
 */
package com.sdk.taskmanager.task

import android.util.Log
import com.zalvolio.wys_album.cover.CoverImageResult

/**
 * 描述:任务结果装饰
 */
internal class InternalTaskResultLogger(private val task: InternalAggregationTask, private val complete: (InternalAggregationTask, result: Int, CoverImageResult?) -> Unit) : (Int,
        CoverImageResult?) -> Unit {

    override fun invoke(result: Int, coverResult: CoverImageResult?) {
        Log.i("InternalAggregationTask", "[task][do][" + task.getBusinessKey() + "] finish task result:" + result)
        complete(task, result, coverResult)
    }
}
