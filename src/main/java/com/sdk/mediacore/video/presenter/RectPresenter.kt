/*
 * Draws target detection boxes on a video overlay and releases one queued detection frame at a
 * time as playback time reaches it. Detection messages add each frame's boxes to targetQueue after
 * filtering them to the current target ids. Timestamp messages advance currentTime and trigger a
 * redraw when the head frame is due or the queue is empty. getPoints then removes that head and
 * returns its boxes. Target ids are replaced by their own message, and each handled message except
 * player mode must carry the host's parentViewId in arg2.
 */
package com.sdk.mediacore.video.presenter

import android.graphics.Paint
import android.os.Message
import com.sdk.common.datadefine.mediautils.bean.AVPack
import com.sdk.common.datadefine.mediautils.bean.TargetInfo
import com.sdk.mediacore.bean.PlayerMode
import com.sdk.mediacore.bean.RenderFrameBean
import com.sdk.mediacore.video.model.PlayerRectViewModel
import logging2.AppLogger
import player.view.OverlayHostLite
import player.view.PaintListOverlay
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * RectPresenter数据管理层（用于管理目标框实体层）
 *
 */
class RectPresenter(mView: OverlayHostLite) : PaintListOverlay<TargetInfo>(mView) {
    private val targetViewModel = PlayerRectViewModel()
    private var targetPaint: Paint? = null
    private var videoWidth = 0
    private var videoHeight = 0

    // 当前渲染帧的时间戳
    private var currentTime: Long? = 0L

    // 缓存每帧中匹配目标id的目标框对象
    private val targetQueue = ConcurrentLinkedQueue<List<TargetInfo>>()

    // 目标id
    private val targetIds = ArrayList<String>()

    override fun getPaint(): Paint =
        targetPaint ?: targetViewModel.targetPaint.also { targetPaint = it }

    /**
     * Returns null when the queue is empty, when the head frame is not yet due, or when no box in
     * the head frame still matches.
     */
    override fun getPoints(): ArrayList<TargetInfo>? {
        if (targetQueue.size > 0) {
            AppLogger.logDebug(app.util.TagAndTextUtils.tagOf(this),
                "getTargetRect targetInfos =${targetQueue.size},targetIds = $targetIds,targetInfos = $targetQueue")
        }
        // The head is checked before it is removed, so a frame whose first localPts/1000 is
        // still ahead of currentTime stays queued and null is returned. Boxes are filtered again
        // because targetIds may have changed since queuing.
        val head = targetQueue.peek()
        // With currentTime 5000, a head whose first box has localPts 5,200,000 (5200) waits, while
        // one at 5,000,000 (5000) is due. Only the first box's time is checked.
        if (head != null && head.isNotEmpty() && head[0].localPts / 1000 > (currentTime ?: 0L)) {
            return null
        }
        // Each due call removes exactly one frame, so a backlog drains one frame per draw rather
        // than jumping to the newest.
        return targetQueue.poll()?.filter { targetId ->
            targetIds.any { it == targetId.targetId?.toString() }
        }?.takeIf { infos ->
            infos.isNotEmpty()
        }?.let(::ArrayList)
    }

    override fun handleMessage(message: Message?): Boolean {
        when (message?.arg1) {
            // 视频时间戳
            1052714 -> {
                val host = view as OverlayHostLite?
                if (host != null && message.arg2 == host.parentViewId) {
                    // Kept on the same scale as localPts / 1000 in getPoints, so timeStamp and
                    // localPts are compared directly.
                    currentTime = (message.obj as RenderFrameBean).timeStamp / 1000
                    // 判断当前是否有缓存数据，有的话判断下一个数据的时间戳是否匹配了，匹配了就刷新界面
                    if (targetQueue.size > 0) {
                        targetQueue.peek()?.takeIf { infos ->
                            infos.isNotEmpty() && infos[0].localPts / 1000 <= (currentTime ?: 0L)
                        }?.let {
                            host.invalidateView()
                        }
                    } else {
                        // With nothing queued, the view is still redrawn, and getPoints then has
                        // no frame to return.
                        host.invalidateView()
                    }
                }
            }

            // 视频图像分析到的目标检测结果
            1052677 -> {
                val host = view as OverlayHostLite?
                if (host != null && message.arg2 == host.parentViewId) {
                    // Only target frames are used; a non-AVPack obj yields null and is skipped.
                    if ((message.obj as? AVPack)?.isTargetFrame() == true) {
                        if (videoWidth != (message.obj as AVPack).mIVideoWidth) {
                            videoWidth = (message.obj as AVPack).mIVideoWidth
                        }
                        if (videoHeight != (message.obj as AVPack).mIVideoHeight) {
                            videoHeight = (message.obj as AVPack).mIVideoHeight
                        }
                        // 只保留匹配目标id的目标检测框
                        (message.obj as AVPack).targetInfos?.filter { targetId ->
                            targetIds.any { it == targetId.targetId?.toString() }
                        }?.takeIf { it.isNotEmpty() }?.run {
                            // Reached only for a non-empty filtered list, so frames with no
                            // matching box, or with null targetInfos, are never queued.
                            targetQueue.add(this)
                        }
                    }
                }
            }

            // 播放器模式
            1052679 -> {
                if (message.obj is PlayerMode) {
                }
            }

            // 设置目标id
            1052723 -> {
                val host = view as OverlayHostLite?
                if (host != null && message.arg2 == host.parentViewId && message.obj is MutableList<*>) {
                    // Ids are replaced as a whole, and each element is cast to String. Frames
                    // already queued keep boxes filtered by the old ids until getPoints filters
                    // them again.
                    targetIds.clear()
                    (message.obj as MutableList<*>).forEach { targetIds.add(it as String) }
                }
            }
        }
        return false
    }
}
