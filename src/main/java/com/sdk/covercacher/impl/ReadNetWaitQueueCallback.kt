package com.sdk.covercacher.impl

import app.media.AVPackParser
import callbacks.AddDeviceIpCallback
import com.sdk.covercacher.data.ThumbnailFrameTask

/**
 * The device's answer to a task's frame request: the frame goes with its task to clipFrameQueue
 * for the decode worker. A failure or no frame answers 201 and ends the task; it still goes to the
 * queue, whose worker takes it off the execute queue.
 */
class ReadNetWaitQueueCallback(
    private val task: ThumbnailFrameTask,
    private val owner: ThumbnailImpl,
    private val queuedTask: ThumbnailFrameTask
) : AddDeviceIpCallback {
    override fun invoke(errorCode: Any?, data: Any?, status: Any?): Any? {
        val avPack = if (errorCode == 200 && data is ByteArray) AVPackParser.parseAVPack(task.channelIndex, data) else null
        if (avPack == null) {
            if (!task.hasReply) {
                task.hasReply = true
                task.observer.invoke(201, null)
            }
            owner.removeTask(task)
        }
        queuedTask.avPack = avPack
        owner.clipFrameQueue.offer(queuedTask)
        return Unit
    }
}
