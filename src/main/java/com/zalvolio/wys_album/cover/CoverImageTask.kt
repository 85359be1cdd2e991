/*
 * Adapts one cover-image request to the task queue's ManagedTask contract. doTask runs the handler
 * with the request params, and the queue then reports the outcome through resultHandle, timeout or
 * cancel. Each outcome invokes the caller's callback with Result.success, so failures travel as an
 * errorCode inside the map rather than as a failed Result.
 */
package com.zalvolio.wys_album.cover

import com.sdk.common.utils.GsonUtils
import com.sdk.covercacher.data.ThumbnailResult
import com.sdk.taskmanager.protocol.bean.TaskCancelReason
import handler.MapHandler as CoverImageHandler
import logging2.AppLogger as Logger
import taskqueue.ManagedTask

class CoverImageTask(
    val taskId: String,
    private val business: String,
    private val params: Map<*, Any?>,
    private val handler: CoverImageHandler,
    private val callback: (Result<Map<String?, Any?>>) -> Any?
) : ManagedTask<CoverImageResult> {
    override fun doTask(block: (Int, CoverImageResult) -> Unit) {
        Logger.logDebug(CoverImageTask::class.java.simpleName, "doTask taskId:$taskId, business:$business, params:$params")
        handler.handle(params) { code, info ->
            Logger.logDebug(this::class.java.simpleName, "end doTask taskId:$taskId, errorCode:$code, data:$info")
            // The handler's untyped code and info are cast here; a non-Int code or an info that is
            // not a ThumbnailResult throws ClassCastException inside the handler's callback.
            block.invoke(code as Int, CoverImageResult(info as ThumbnailResult))
        }
    }

    override fun resultHandle(errorCode: Int, data: CoverImageResult?) {
        Logger.logDebug(CoverImageTask::class.java.simpleName, "task resultHandle taskId:$taskId, errorCode:$errorCode")
        // Round-trip the thumbnail through JSON to get a plain map for the channel
        val coverImageInfo = data?.let {
            (GsonUtils.parseWithMapper(GsonUtils.toJsonWithMapper(it.thumbnail)) as Map<Any, Any?>).toMutableMap()
        } ?: HashMap<Any, Any?>()
        // When data is null, imageInfo is an empty map, so on this path the key is always present.
        val resultMap = mutableMapOf<String?, Any?>().apply {
            this["errorCode"] = errorCode
            this["imageInfo"] = coverImageInfo
        }

        callback.invoke(Result.success(resultMap))
    }

    override fun timeout(merge: Boolean) {
        Logger.logDebug(CoverImageTask::class.java.simpleName, "task timeout isMerge:$merge")
        val resultMap = mutableMapOf<String?, Any?>().apply {
            // Timeout and cancel both report -1 and leave imageInfo out entirely.
            this["errorCode"] = -1
        }

        callback.invoke(Result.success(resultMap))
    }

    override fun cancel(merge: Boolean, reason: TaskCancelReason) {
        Logger.logDebug(CoverImageTask::class.java.simpleName, "task cancel isMerge:$merge, reason:$reason")
        val resultMap = mutableMapOf<String?, Any?>().apply {
            this["errorCode"] = -1
        }

        callback.invoke(Result.success(resultMap))
    }
}
