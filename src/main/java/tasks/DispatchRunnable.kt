/*
 * Packs many unrelated deferred actions into one Runnable. The type code given to the constructor
 * picks a branch, and that branch casts target to the class it expects, so a mismatched pair
 * throws ClassCastException. Any code outside 0 to 19 goes to ChannelErrorFactory.handle. Most
 * branches do one thing and return: release, dispose, quit, or show a toast. Cases 9, 11 and 15
 * loop, and 11 and 15 block their thread for as long as their condition holds. Case 13 runs one
 * frame of spring animations and posts itself again while any remain.
 */
package tasks

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.StateListDrawable
import android.media.AudioTrack
import android.net.ConnectivityManager
import android.os.Build
import android.os.HandlerThread
import android.os.SystemClock
import android.view.Choreographer
import android.view.Surface
import android.widget.Toast
import androidx.customview.widget.ViewDragHelper
import androidx.media3.exoplayer.c0_2
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import animation.AnimationScheduler
import animation.DurationScaleWatcher
import animation.PhysicsAnimation
import app.audio.AudioPlayer
import app.download.DownloadTask
import app.player.ActionDispatcher
import app.player.DevApiTypeSwitchMap
import app.task.CoroutineUtils
import app.util.CommonUtils
import channel.ChannelErrorFactory
import client.ExecutorClient
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.lxj.xpopup.impl.InputConfirmPopupView
import com.sdk.mediacore.audio.bean.AudioChunkData
import com.sdk.qrcode.CameraPreview
import com.sdk.qrcode.CaptureManager
import common.CallbackHolder
import dev.fluttercommunity.plus.connectivity.ConnectivityBroadcastReceiver
import executor.TaskExecutor
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.platform.PlatformViewsController
import io.flutter.plugins.webviewflutter.InstanceManager
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.CopyOnWriteArrayList
import logging2.AppLogger
import popup.PopupStyle
import queue.QueuedAction
import scheduler.TaskScheduler
import stream.StreamSession
import stream.StreamState
import sync.PendingCounter
import worker.WorkerCallback

class DispatchRunnable(val target: Any, val type: Int) : Runnable {

    override fun run() {
        // The branch depends only on type, and target must be an instance of the class that branch
        // casts to.
        when (type) {
            0 -> {
                val view = target as SphericalGLSurfaceView
                val surface: Surface? = view.h
                // Listeners hear about the surface only when one exists, and they do so before it
                // is released.
                if (surface != null) {
                    @Suppress("UNCHECKED_CAST")
                    for (listener in view.a as CopyOnWriteArrayList<c0_2>) {
                        listener.a.b1(null)
                    }
                }
                val surfaceTexture: SurfaceTexture? = view.g
                surfaceTexture?.release()
                surface?.release()
                // Nulling both fields after release means a later run finds nothing and releases
                // nothing a second time.
                view.g = null
                view.h = null
            }
            1 -> {
                val weakViewUtils = target as CoroutineUtils
                // This flag is reset on every run, before deciding whether to schedule again.
                weakViewUtils.scheduled = false
                val behavior = weakViewUtils.behavior as SideSheetBehavior<*>
                val dragHelper: ViewDragHelper? = behavior.i
                // continueSettling(true) returns true while the drag helper is still moving the
                // view. In that case the runnable is scheduled again with the same state, and the
                // loop repeats each frame until settling ends.
                if (dragHelper != null && dragHelper.continueSettling(true)) {
                    weakViewUtils.schedule(weakViewUtils.state)
                } else if (behavior.h == 2) {
                    behavior.x(weakViewUtils.state)
                }
            }
            2 -> {
                val controller = target as PlatformViewsController
                PlatformViewsController.c(controller)
            }
            3 -> {
                val instanceManager = target as InstanceManager
                InstanceManager.a(instanceManager)
            }
            4 -> {
                (target as Disposable).dispose()
            }
            5 -> {
                val d = target as DevApiTypeSwitchMap
                // The snapshot is dispatched with code 1028 and ActionDispatcher(21), and only
                // after that are the listeners released.
                d.dispatch(d.snapshot(), 1028, ActionDispatcher(21))
                d.listeners.release()
            }
            6 -> {
                val device = target as StreamSession
                // The threshold is 1000 * 60 * 5 = 300000, which is five minutes if idleTime
                // counts milliseconds. Resetting idleTime to 0 means a further timeout needs
                // another full period.
                if (device.idleTime >= 1000 * 60 * 5) {
                    (device.owner.state as StreamState).timedOut = true
                    device.idleTime = 0
                }
            }
            7 -> {
                val api = target as ExecutorClient
                val stringPigeonResult = io.flutter.plugins.webviewflutter.f_2(api, 18)
                (api.executor as TaskExecutor).submit(stringPigeonResult)
            }
            8 -> {
                val layout = target as CarouselLayoutManager
                layout.r()
            }
            9 -> {
                val app = target as TaskScheduler
                // Actions run from the head only while current is null. Each action is removed
                // only after it returns, so one that throws stays at the head. Example: with a
                // queue of [a, b], if a sets current, then a runs and is removed, and b waits.
                while (!app.pendingActions.isEmpty() && app.current == null) {
                    (app.pendingActions[0] as QueuedAction).action.run()
                    app.pendingActions.removeAt(0)
                }
            }
            10 -> {
                val counter = target as PendingCounter
                // The decrement and the checks all hold counter.lock, and a released counter is
                // left untouched. Reaching exactly 0 completes the counter, while going below 0
                // stores an IllegalStateException. Example: 1 becomes 0 and completes, and a
                // further call turns 0 into -1 and sets the error. The nested synchronized on the
                // same lock is reentrant.
                synchronized(counter.lock) {
                    if (!counter.released) {
                        counter.pendingCount -= 1L
                        val remaining = counter.pendingCount
                        if (remaining <= 0L) {
                            if (remaining < 0L) {
                                val error = IllegalStateException()
                                synchronized(counter.lock) {
                                    counter.error = error
                                }
                            } else {
                                counter.complete()
                            }
                        }
                    }
                }
            }
            11 -> {
                val task = target as DownloadTask
                // This is a stall watchdog that blocks its thread, waking every 60 * 1000 = 60000
                // ms. If progress reads the same as at the previous check, the task is stopped
                // with -1004 and the loop ends. Example: 40 after one minute and still 40 after
                // the next stops it. An interrupted sleep is logged, and the progress check runs
                // at once.
                while (task.running && !task.cancelled.get()) {
                    try {
                        Thread.sleep(60 * 1000L)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        AppLogger.logInfo(app.outlined.AppHelpers.logTag(task), "downloadTask end")
                    }
                    val progress = task.progress
                    if (progress != task.lastProgress) {
                        task.lastProgress = progress
                    } else {
                        // A task cancelled during the sleep is not stopped a second time, but the
                        // loop still exits.
                        if (!task.cancelled.get()) {
                            AppLogger.logInfo(
                                app.outlined.AppHelpers.logTag(task), "cancelTask by time out taskId = " + task.taskId
                            )
                            time.DeviceTimeMaps.stopTask(
                                task, -1004, 1
                            )
                        }
                        break
                    }
                }
            }
            12 -> {
                val b = target as InputConfirmPopupView
                // The drawables are sized to the measured width, so nothing is built before the
                // view has been measured.
                if (b.x.measuredWidth > 0) {
                    val bgDdefaultColor: BitmapDrawable = com.lxj.xpopup.util.a_2.c(
                        b.resources, b.x.measuredWidth, Color.parseColor("#888888")
                    )
                    val bgFocusColor: BitmapDrawable = com.lxj.xpopup.util.a_2.c(
                        b.resources, b.x.measuredWidth, PopupStyle.focusColor
                    )
                    val stateListDrawable = StateListDrawable()
                    // StateListDrawable uses the first state that matches. The empty state set
                    // matches everything, so it must be added after the focused state, or the
                    // focus color would never show.
                    stateListDrawable.addState(intArrayOf(android.R.attr.state_focused), bgFocusColor)
                    stateListDrawable.addState(IntArray(0), bgDdefaultColor)
                    @Suppress("DEPRECATION")
                    b.x.setBackgroundDrawable(stateListDrawable)
                }
            }
            13 -> {
                val staticAnimationFrameExecutor = target as AnimationScheduler
                val callbackHolder = staticAnimationFrameExecutor.frameCallbackHolder
                // frameTime stamps the animations, while currentTime, read separately, decides
                // whether delayed starts are due.
                val frameTime = SystemClock.uptimeMillis()
                val scheduler = callbackHolder.handler as AnimationScheduler
                val currentTime = SystemClock.uptimeMillis()
                val animations = scheduler.animations
                var index = 0
                // The loop walks by index. Finished animations are set to null in place rather
                // than removed, which keeps the indices valid; the list is compacted after the
                // loop.
                while (index < animations.size) {
                    val animation = animations[index] as PhysicsAnimation?
                    if (animation != null) {
                        val delayedStarts = scheduler.delayedStarts
                        val startTime = delayedStarts.get(animation) as Long?
                        var ready = true
                        if (startTime != null) {
                            // An animation is skipped while its start time is still at or after
                            // now. Once that time has passed, the entry is removed and the
                            // animation steps in this same frame.
                            if (startTime >= currentTime) {
                                // still waiting for its delayed start
                                ready = false
                            } else {
                                delayedStarts.remove(animation)
                            }
                        }
                        if (ready) {
                            val lastFrameTime = animation.lastFrameTime
                            // A lastFrameTime of 0 marks the first frame. The time is recorded and
                            // the current value applied without stepping the spring.
                            if (lastFrameTime == 0L) {
                                animation.lastFrameTime = frameTime
                                animation.applyValue(animation.value)
                            } else {
                                animation.lastFrameTime = frameTime
                                val durationScale = PhysicsAnimation.scheduler().durationScale
                                // A durationScale of 0 turns the step into Int.MAX_VALUE ms, so
                                // the spring jumps to rest. Otherwise the elapsed time is divided
                                // by the scale. Example: 16 ms at a scale of 0.5 gives 32 ms, and
                                // at a scale of 2 gives 8 ms.
                                val deltaTime = if (durationScale == 0.0f) {
                                    2147483647L
                                } else {
                                    ((frameTime - lastFrameTime) / durationScale).toLong()
                                }
                                val finished: Boolean
                                // A requested end skips the physics. It applies any pending
                                // target, snaps the value to the final position with zero
                                // velocity, and counts as finished.
                                if (animation.endRequested) {
                                    val pendingPosition = animation.pendingPosition
                                    // Float.MAX_VALUE is the marker for "no pending target", and
                                    // it is restored once the target has been applied.
                                    if (pendingPosition != Float.MAX_VALUE) {
                                        animation.spring.finalPosition = pendingPosition.toDouble()
                                        animation.pendingPosition = Float.MAX_VALUE
                                    }
                                    animation.value = animation.spring.finalPosition.toFloat()
                                    animation.velocity = 0.0f
                                    animation.endRequested = false
                                    finished = true
                                } else {
                                    if (animation.pendingPosition != Float.MAX_VALUE) {
                                        // step half way, move the target, then step the rest
                                        val spring = animation.spring
                                        // Integer halving can drop a millisecond. Example: a delta
                                        // of 33 gives two steps of 16, which simulates 32 ms.
                                        val halfDelta = deltaTime / 2L
                                        val midState = spring.step(
                                            halfDelta, animation.value.toDouble(), animation.velocity
                                        )
                                        spring.finalPosition = animation.pendingPosition.toDouble()
                                        animation.pendingPosition = Float.MAX_VALUE
                                        val endState = spring.step(
                                            halfDelta, midState.value.toDouble(), midState.velocity
                                        )
                                        animation.value = endState.value
                                        animation.velocity = endState.velocity
                                    } else {
                                        val state = animation.spring.step(
                                            deltaTime, animation.value.toDouble(), animation.velocity
                                        )
                                        animation.value = state.value
                                        animation.velocity = state.velocity
                                    }
                                    // The value is clamped to the finite float range, so an
                                    // infinite result becomes ±Float.MAX_VALUE.
                                    animation.value = Math.max(animation.value, -Float.MAX_VALUE)
                                    animation.value = Math.min(animation.value, Float.MAX_VALUE)
                                    val value = animation.value
                                    val spring = animation.spring
                                    // The spring counts as at rest only when both the speed and
                                    // the distance to the final position are below their
                                    // thresholds. It then snaps exactly to the final position.
                                    if (Math.abs(animation.velocity) < spring.velocityThreshold &&
                                        Math.abs(value - spring.finalPosition.toFloat()) < spring.valueThreshold
                                    ) {
                                        animation.value = animation.spring.finalPosition.toFloat()
                                        animation.velocity = 0.0f
                                        finished = true
                                    } else {
                                        finished = false
                                    }
                                }
                                // This second clamp also covers the end-request path, which
                                // skipped the first one.
                                animation.value = Math.min(animation.value, Float.MAX_VALUE)
                                animation.value = Math.max(animation.value, -Float.MAX_VALUE)
                                animation.applyValue(animation.value)
                                // A finished animation leaves the scheduler: its slot is nulled
                                // and hasRemovedEntries is flagged for compaction. lastFrameTime
                                // and startValueSet are reset, so a restart begins again with a
                                // first frame.
                                if (finished) {
                                    animation.running = false
                                    val animationScheduler = PhysicsAnimation.scheduler()
                                    animationScheduler.delayedStarts.remove(animation)
                                    val activeAnimations = animationScheduler.animations
                                    val position = activeAnimations.indexOf(animation)
                                    if (position >= 0) {
                                        activeAnimations[position] = null
                                        animationScheduler.hasRemovedEntries = true
                                    }
                                    animation.lastFrameTime = 0L
                                    animation.startValueSet = false
                                    val endListeners = animation.endListeners
                                    var listenerIndex = 0
                                    while (listenerIndex < endListeners.size) {
                                        // each registered end listener is told the animation ended
                                        // uncancelled, with its final value and velocity
                                        if (endListeners[listenerIndex] != null) {
                                            (endListeners[listenerIndex] as PhysicsAnimation.OnAnimationEndListener)
                                                .onAnimationEnd(animation, false, animation.value, animation.velocity)
                                        }
                                        listenerIndex++
                                    }
                                    // End listeners set to null are removed after notification.
                                    // The loop walks backwards so the removals do not shift the
                                    // indices still to be checked.
                                    for (i in endListeners.size - 1 downTo 0) {
                                        if (endListeners[i] == null) {
                                            endListeners.removeAt(i)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    index++
                }
                // The list is compacted only when the flag was set. On API 33 and later, an empty
                // list also unregisters the duration-scale listener and clears its holder.
                if (scheduler.hasRemovedEntries) {
                    for (i in animations.size - 1 downTo 0) {
                        if (animations[i] == null) {
                            animations.removeAt(i)
                        }
                    }
                    if (animations.size == 0 && Build.VERSION.SDK_INT >= 33) {
                        val listenerHolder = scheduler.scaleListenerHolder
                        ValueAnimator.unregisterDurationScaleChangeListener(
                            listenerHolder.value as DurationScaleWatcher
                        )
                        listenerHolder.value = null
                    }
                    scheduler.hasRemovedEntries = false
                }
                // The next frame callback is posted only while animations remain. Once the list is
                // empty, frames stop until something else schedules them.
                if (animations.size > 0) {
                    val frameScheduler = scheduler.frameScheduler
                    val frameCallback = kotlinx.coroutines.android.b_2(scheduler.frameTask, 2)
                    (frameScheduler.choreographer as Choreographer).postFrameCallback(frameCallback)
                }
            }
            14 -> {
                val looper = target as HandlerThread
                // quit() ends the looper without processing the messages still queued.
                looper.quit()
            }
            15 -> {
                val player = target as AudioPlayer
                // This loop runs until isPlaying is false, and it spins without sleeping while the
                // queue is null or empty. The size check and the poll hold queueLock separately
                // and release it before the write, so producers are not blocked while audio is
                // written. A poll that finds nothing yields null and the loop goes round again.
                while (player.isPlaying) {
                    try {
                        System.currentTimeMillis()
                        player.queueLock.lock()
                        if (player.chunkQueue == null) {
                            player.queueLock.unlock()
                            continue
                        }
                        val size = player.chunkQueue!!.size
                        player.queueLock.unlock()
                        if (size <= 0) {
                            continue
                        }
                        player.queueLock.lock()
                        val audioChunkData: AudioChunkData? =
                            if (player.chunkQueue != null) player.chunkQueue!!.poll() as AudioChunkData? else null
                        player.queueLock.unlock()
                        // With no audio track, the chunk already polled is dropped and is not put
                        // back.
                        if (player.audioTrack == null || audioChunkData == null) {
                            continue
                        }
                        player.trackLock.lock()
                        try {
                            val audioTrack: AudioTrack = player.audioTrack!!
                            // The first getIbufferlen() bytes of the chunk buffer are written
                            // under trackLock, and the lock is released in finally even if the
                            // write throws.
                            audioTrack.write(
                                audioChunkData.getAudiobufferbyte(),
                                0,
                                audioChunkData.getIbufferlen()
                            )
                        } finally {
                            player.trackLock.unlock()
                        }
                        audioChunkData.getLTimeStamp()
                    } catch (e: Exception) {
                        // Exceptions are printed and the loop carries on with the next chunk.
                        e.printStackTrace()
                    }
                }
                // This is reached only after playback stops and marks the worker as no longer
                // running.
                player.workerActive = false
            }
            16 -> {
                val preview = target as CameraPreview
                CameraPreview.handlePosted(preview)
            }
            17 -> {
                val view = target as CallbackHolder
                val b = view.owner as CaptureManager
                Toast.makeText(
                    b.activity,
                    CommonUtils.getLocalizedString(
                        "SLT_scan_unrecognized_error_tip"
                    ),
                    Toast.LENGTH_SHORT
                ).show()
            }

            18 -> {
                val callback = target as WorkerCallback
                // busy is cleared before next() runs.
                callback.owner.busy = false
                callback.owner.next()
            }
            19 -> {
                val broadcastReceiver = target as ConnectivityBroadcastReceiver
                val sink: EventChannel.EventSink = broadcastReceiver.b
                // The active network's capabilities are converted by describeCapabilities, and the
                // result goes to the event sink on each run.
                val connectivityManager =
                    broadcastReceiver.a.b as ConnectivityManager?
                val network = connectivityManager!!.activeNetwork
                val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                val state = CallbackHolder.describeCapabilities(networkCapabilities)
                sink.success(state)
            }
            else -> (target as ChannelErrorFactory).handle()
        }
    }
}
