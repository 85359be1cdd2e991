/*
 * Hosts a face-capture camera preview inside a Flutter platform view and keeps the shared
 * FacePickManager singleton in step with Flutter attach and detach, page visibility, and app
 * foreground and background events. The init block tears down whatever camera view and
 * light-sensor listener the manager held, installs a new OpenCvCameraView, and wires callbacks
 * that send face counts and low-brightness events to Dart over message channels. Lifecycle events
 * set atomic flags, and every preview start goes through tryStartPreview, which delays one shared
 * runnable until the view has a size. A detach schedules a debounced camera release that a quick
 * re-attach cancels, and dispose clears manager state only while this view's camera is still the
 * manager's.
 */
package com.zalvolio.wys_platform_view.view.facepick

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner

import app.core.CameraViewCallback

import com.sdk.recognize.BrightnessSensorListener
import com.sdk.recognize.FacePickManager
import com.sdk.recognize.FacePickManager.Companion.findActivity
import com.sdk.recognize.bean.FaceImageBean
import com.sdk.recognize.cons.RecognizeErrorCode
import com.sdk.recognize.view.OpenCvCameraView
import com.zalvolio.wys_platform_view.callback.WysPlatformViewCallback

import facedetect.FaceDetectListener

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.platform.PlatformView

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.max

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import unnamed.FacePickViewFlutterApi
import unnamed.PluginReplyHandler

class WysFacePickView(
        context: Context?,
        private var mViewId: Int,
        flutterApi: FacePickViewFlutterApi,
        params: Map<*, *>?,
        callback: WysPlatformViewCallback
    ) : PlatformView {
    private var mContext: Context? = context
    private var mCallback = callback
    val TAG = "WysFacePickView"
    private var mFacePickView: View? = null
    private var mFlutterView: View? = null
    private var mParams = params

    // ===== 生命周期状态 =====
    private val disposed = AtomicBoolean(false)
    /**
     * Deferred runnables and listeners read these flags when they run, not when they were queued,
     * so work queued before a detach, hide or dispose sees the newest state and returns early.
     * surfaceLost marks that the next resume must rebind the preview rather than only unpause it.
     */
    private val flutterViewAttached = AtomicBoolean(false)
    private val pageVisible = AtomicBoolean(false)
    private val surfaceLost = AtomicBoolean(false)
    /**
     * Guards against stacking global layout listeners: it is set by compareAndSet before a
     * listener is added and cleared when that listener removes itself.
     */
    private val faceLayoutListenerRegistered = AtomicBoolean(false)
    /**
     * Used for the debounced detach release, and for preview starts when there is no Flutter view
     * to post on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // Debounce：detach 后延迟释放相机，避免误释放
    private val detachReleaseRunnable = Runnable { runDetachRelease() }
    // 延迟后尝试恢复预览。
    // 触发顺序不固定（attach/onForeground/onPageShow 任一先到），内部按最新状态判断是否执行。
    private val resumePreviewRunnable = Runnable { plumaResumePreviewRunnable() }

    private fun cancelPendingDetachRelease() {
        mainHandler.removeCallbacks(detachReleaseRunnable)
    }

    /**
     * The runnable may be queued on the Flutter view, the face view or the handler, depending on
     * what schedulePreviewStart had, so it is removed from all three. Removing a runnable that is
     * not queued does nothing.
     */
    private fun cancelPendingPreviewStart() {
        mainHandler.removeCallbacks(resumePreviewRunnable)
        mFlutterView?.removeCallbacks(resumePreviewRunnable)
        mFacePickView?.removeCallbacks(resumePreviewRunnable)
    }

    /**
     * Runs 450 ms after a detach. A re-attach within that window sets the attached flag again, so
     * the camera is kept.
     */
    private fun runDetachRelease() {
        if (disposed.get() || flutterViewAttached.get()) {
            Log.i(TAG, "detachReleaseRunnable cancelled disposed=${disposed.get()} attached=${flutterViewAttached.get()}")
            return
        }

        val mgr = FacePickManager.sharedInstance
        // Opening the system album can detach the Flutter view, and releasing the camera then
        // would lose the preview the album return expects to resume.
        if (mgr.albumMode) {
            Log.i(TAG, "detachReleaseRunnable skip: album picker active")
            return
        }

        Log.w(TAG, "detachReleaseRunnable: release camera after debounce")
        // Makes the next resume take the rebind path, since the released camera cannot simply be
        // unpaused.
        surfaceLost.set(true)
        mgr.logState("releaseCameraForSurfaceLost")
        mgr.previewStarted = false
        mgr.previewPaused = false
        // The listener is cleared before release, so stopping the camera on purpose does not reach
        // onErrorCallback and start a rebind.
        mgr.cameraView?.setUnexpectedStopListener(null)
        mgr.cameraView?.releaseCameraPreview()
    }

    /**
     * Chooses one of three paths from the manager state. A lost surface with a preview already
     * started is rebound. A started preview is resumed if it is paused. Otherwise a fresh start is
     * made.
     */
    private fun plumaResumePreviewRunnable() {
        if (disposed.get() || !pageVisible.get() || !flutterViewAttached.get()) {
            Log.i(TAG, "resumePreviewRunnable cancelled disposed=${disposed.get()} pageVisible=${pageVisible.get()} attached=${flutterViewAttached.get()}")
            return
        }

        // getAndSet clears the flag as it is read, so one surface loss causes at most one rebind.
        val needRebind = surfaceLost.getAndSet(false)
        val mgr = FacePickManager.sharedInstance
        Log.i(TAG, "resumePreviewRunnable execute needRebind=$needRebind previewStarted=${mgr.previewStarted}")

        if (needRebind && mgr.previewStarted) {
            mgr.logState("rebindPreviewAfterSurfaceLost")
            val cameraView = mgr.cameraView
            if (cameraView != null) {
                cameraView.restartPreview()
                cameraView.initDetected()
                // Puts back the listener that runDetachRelease removed. A stop is reported as an
                // error only while the preview counts as running, not paused and not in album
                // mode.
                cameraView.setUnexpectedStopListener {
                    if (mgr.previewStarted && !mgr.previewPaused && !mgr.albumMode) mgr.onErrorCallback?.invoke()
                }
                mgr.previewStarted = true
                mgr.previewPaused = false
            }
        } else if (mgr.previewStarted) {
            mgr.logState("resume")
            val cameraView = mgr.cameraView
            if (cameraView != null) {
                if (!mgr.previewStarted) {
                    mgr.startPreview()
                } else if (mgr.previewPaused) {
                    cameraView.resumePreview()
                    mgr.previewPaused = false
                }
            }
        } else {
            mgr.startPreview()
        }
    }

    /**
     * The delay is never below PREVIEW_STABLE_DELAY_MS. For example, the 300 ms fallback becomes
     * max(300, 600) = 600 ms. Posting to the Flutter view ties the run to that view's attachment,
     * and cancelPendingPreviewStart can remove it from either place.
     */
    private fun schedulePreviewStart(targetView: View?, delayMs: Long) {
        val safeDelay = max(delayMs, PREVIEW_STABLE_DELAY_MS)
        Log.i(TAG, "schedulePreviewStart delay=${safeDelay}ms")
        if (targetView != null && safeDelay > 0) {
            targetView.postDelayed(resumePreviewRunnable, safeDelay)
        } else if (targetView != null) {
            targetView.post(resumePreviewRunnable)
        } else if (safeDelay > 0) {
            mainHandler.postDelayed(resumePreviewRunnable, safeDelay)
        } else {
            mainHandler.post(resumePreviewRunnable)
        }
    }

    /**
     * Every lifecycle path that wants a preview ends here. Nothing is scheduled unless the view is
     * not disposed, the page is visible and the Flutter view is attached, and anything already
     * queued is cancelled first so only one run is pending.
     */
    private fun tryStartPreview(from: String = "unknown") {
        if (disposed.get() || !pageVisible.get() || !flutterViewAttached.get()) {
            Log.i(TAG, "tryStartPreview[$from] skip disposed=${disposed.get()} pageVisible=${pageVisible.get()} attached=${flutterViewAttached.get()}")
            return
        }

        cancelPendingPreviewStart()
        val faceView = mFacePickView
        val flutterView = mFlutterView
        // faceView 已完成布局时，等待稳定后再启动预览
        if (faceView != null && faceView.width > 0 && faceView.height > 0) {
            Log.i(TAG, "tryStartPreview[$from] faceView ready ${faceView.width}x${faceView.height}, wait stable ${PREVIEW_STABLE_DELAY_MS}ms")
            schedulePreviewStart(flutterView, PREVIEW_STABLE_DELAY_MS)
            return
        }

        // If the face view has no size yet, one listener waits for the first layout pass with a
        // non-zero size. A second call while that listener is waiting falls through to the fixed
        // fallback delay.
        if (faceView != null && faceLayoutListenerRegistered.compareAndSet(false, true)) {
            Log.i(TAG, "tryStartPreview[$from] wait faceView layout")
            faceView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (faceView.width <= 0 || faceView.height <= 0) {
                        return
                    }
                    // The listener removes itself once the size is known, because it would
                    // otherwise fire on every later layout pass. The flags are checked again
                    // because the page may have been hidden or detached while waiting.
                    faceView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    faceLayoutListenerRegistered.set(false)
                    if (!disposed.get() && pageVisible.get() && flutterViewAttached.get()) {
                        Log.i(TAG, "tryStartPreview[$from] faceView layout ready ${faceView.width}x${faceView.height}")
                        schedulePreviewStart(flutterView, PREVIEW_STABLE_DELAY_MS)
                    } else {
                        Log.i(TAG, "tryStartPreview[$from] disposed: ${disposed.get()}; pageVisible: ${pageVisible.get()}; attached: ${flutterViewAttached.get()}")
                    }
                }
            })
            return
        }

        Log.i(TAG, "tryStartPreview[$from] fallback delay ${PREVIEW_BIND_FALLBACK_DELAY_MS}ms")
        schedulePreviewStart(flutterView, PREVIEW_BIND_FALLBACK_DELAY_MS)
    }

    /**
     * Returns null after dispose, and also when init had no context, because mFacePickView is then
     * never set.
     */
    override fun getView(): View? = if (disposed.get()) null else mFacePickView

    override fun onFlutterViewAttached(flutterView: View) {
        super.onFlutterViewAttached(flutterView)
        // Cancels first, so a release queued by a recent detach cannot stop the camera this attach
        // is about to use.
        cancelPendingDetachRelease()
        // The flag is set even when disposed, so a detach release still queued sees the view as
        // attached and skips.
        val wasAttached = flutterViewAttached.getAndSet(true)
        if (disposed.get()) {
            return
        }
        mFlutterView = flutterView

        val mgr = FacePickManager.sharedInstance
        val importedActivity = flutterView.context.findActivity()
        if (importedActivity != null) {
            mgr.activity = importedActivity
        }

        // The view-tree owner is taken from the Flutter view's context, or from one level of
        // ContextWrapper below it. It is cleared again in dispose.
        val lifecycleOwner = resolveLifecycleOwner(flutterView)
        if (lifecycleOwner != null) {
            flutterView.setViewTreeLifecycleOwner(lifecycleOwner)
        } else {
            Log.e(TAG, "[viewId=$mViewId] LifecycleOwner not found, flutterView.context=${flutterView.context.javaClass.simpleName}")
        }

        // A second attach without a detach in between means the surface may have been replaced, so
        // the preview is rebound instead of resumed.
        if (wasAttached) {
            Log.w(TAG, "onFlutterViewAttached re-attach without detach, mark surfaceLost and rebind")
            surfaceLost.set(true)
            cancelPendingPreviewStart()
            tryStartPreview("onFlutterViewAttached(rebind)")
        } else {
            Log.i(TAG, "onFlutterViewAttached surfaceLost=${surfaceLost.get()}")
            tryStartPreview("onFlutterViewAttached")
        }
    }

    override fun onFlutterViewDetached() {
        super.onFlutterViewDetached()
        flutterViewAttached.set(false)

        Log.w(TAG, "onFlutterViewDetached, schedule debounced release in ${DETACH_RELEASE_DELAY_MS}ms")
        // The release is debounced, so a short detach and re-attach, such as during a layout
        // change, keeps the camera running.
        if (!disposed.get()) {
            cancelPendingPreviewStart()
            cancelPendingDetachRelease()
            mainHandler.postDelayed(detachReleaseRunnable, DETACH_RELEASE_DELAY_MS)
        }
    }

    override fun dispose() {
        // compareAndSet makes the teardown run once even if dispose is called again.
        if (disposed.compareAndSet(false, true)) {
            Log.i(TAG, "dispose")
            pageVisible.set(false)
            cancelPendingPreviewStart()
            cancelPendingDetachRelease()
            // Also drops anything else queued on mainHandler, including a detach release queued
            // just before dispose.
            mainHandler.removeCallbacksAndMessages(null)

            val flutterView = mFlutterView
            if (flutterView != null) {
                flutterView.setViewTreeLifecycleOwner(null)
            }
            mFlutterView = null

            val mgr = FacePickManager.sharedInstance
            // The identity check skips this block when a newer view's init has already swapped in
            // its own camera view, so that view's state is left alone.
            if (mgr.cameraView === mFacePickView) {
                mgr.onStartCallback = null
                mgr.onErrorCallback = null
                mgr.logState("dispose")
                mgr.albumMode = false
                mgr.onStartCallback = null
                mgr.onErrorCallback = null
                mgr.previewStarted = false
                mgr.previewPaused = false
                val sensorListener = mgr.brightnessListener
                if (sensorListener != null) {
                    sensorListener.sensorManager?.unregisterListener(sensorListener)
                }
                mgr.brightnessListener = null
                mgr.cameraView?.disableView()
                // The manager is shared, so the camera, sensor listener and activity are cleared here
                // only while this view still owns them, and a later view sets them up again.
                mgr.cameraView = null
                mgr.activity = null
            }

            mFacePickView = null
            mCallback.onDispose(mViewId)
        }
    }

    fun onPageShow() {
        Log.i(TAG, "onPageShow")
        pageVisible.set(true)
        tryStartPreview("onPageShow")
    }

    fun onPageHide() {
        val mgr = FacePickManager.sharedInstance
        // While the album picker is open, pageVisible is left true so the album-return callback
        // can restart the preview through tryStartPreview.
        if (mgr.albumMode) {
            Log.i(TAG, "onPageHide skip: album picker active")
            return
        }
        Log.i(TAG, "onPageHide")
        pageVisible.set(false)
        cancelPendingPreviewStart()
        mgr.pausePreview()
    }

    fun onBackground() {
        val mgr = FacePickManager.sharedInstance
        // In album mode only pending starts are cancelled, and visibility and surface state are
        // kept for the album return.
        if (mgr.albumMode) {
            Log.i(TAG, "onBackground skip: album picker active")
            cancelPendingPreviewStart()
            return
        }
        Log.i(TAG, "onBackground")
        pageVisible.set(false)
        cancelPendingPreviewStart()
        // Treats the surface as lost, so coming to the foreground rebinds the preview instead of
        // only resuming it.
        surfaceLost.set(true)
        mgr.pausePreview()
    }

    fun onForeground() {
        Log.i(TAG, "onForeground")
        val mgr = FacePickManager.sharedInstance
        // In album mode the preview is restarted by onStartCallback instead of here.
        if (mgr.albumMode) {
            Log.i(TAG, "onForeground skip: album picker active")
            return
        }
        pageVisible.set(true)
        tryStartPreview("onForeground")
    }

    fun swapFrontAndBackCameras() {
        val mgr = FacePickManager.sharedInstance
        // A camera switch is refused while a capture is in progress.
        if (mgr.capturing) {
            Log.d("FacePickManager", "switchCamera ignored: capturing")
            return
        }
        mgr.cameraView?.switchCamera()
    }

    fun isFrontCamera(): Boolean = FacePickManager.sharedInstance.cameraView?.cameraIndex == 98

    fun closeFlash() {
        FacePickManager.sharedInstance.cameraView?.enableFlashMode(false)
    }

    fun openFlash() {
        FacePickManager.sharedInstance.cameraView?.enableFlashMode(true)
    }

    /**
     * The callback and expected face counts are stored on the manager, which handles the album
     * result. If no Activity can be found, the callback gets ALBUM_ERROR and a null image at once.
     */
    fun pickFace(
        faceCountList: List<Int>,
        thumbParams: Map<Any?, Any?>?,
        onComplete: (Int, FaceImageBean?) -> Unit
    ) {
        val mgr = FacePickManager.sharedInstance
        mgr.onComplete = onComplete
        mgr.expectedFaceCounts = faceCountList
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        val activity = mgr.activity ?: mgr.context.findActivity()
        if (activity == null) {
            Log.e("FacePickManager", "Cannot open album: Activity not found")
            onComplete.invoke(RecognizeErrorCode.ALBUM_ERROR.code, null)
        } else {
            mgr.activity = activity
            // albumMode is set before the picker opens, so the hide, background and detach
            // handlers that follow leave the camera state alone.
            mgr.albumMode = true
            mgr.pausePreview()
            activity.startActivityForResult(intent, 4001)
        }
    }

    fun flashIsOpen(): Boolean {
        return FacePickManager.sharedInstance.cameraView?.flashMode ?: false
    }

    fun takePhoto(
        faceCountList: List<Int>,
        thumbParams: Map<Any?, Any?>?,
        onComplete: (Int, FaceImageBean?) -> Unit
    ) {
        // thumbParams is not passed on, and the capture is handled entirely by the manager.
        FacePickManager.sharedInstance.takePhoto(faceCountList, onComplete)
    }

    /**
     * Reports the back press as handled while the view is not disposed.
     */
    fun onBackPressed(): Boolean = !disposed.get()

    /**
     * Walks the ContextWrapper chain until it finds an Activity. If the chain ends at a base
     * context that is not an Activity, it returns null.
     */
    private fun resolveActivity(context: Context?): Activity? {
        var current: Context = context ?: return null
        while (current is ContextWrapper) {
            if (current is Activity) {
                return current
            }
            current = current.baseContext
        }
        return null
    }

    /**
     * Only one level of unwrapping is tried, unlike resolveActivity, which walks the whole chain.
     */
    private fun resolveLifecycleOwner(flutterView: View): LifecycleOwner? {
        val fromContext = flutterView.context as? LifecycleOwner
        if (fromContext != null) {
            return fromContext
        }
        val unwrapped = if (flutterView.context is ContextWrapper) {
            (flutterView.context as ContextWrapper).baseContext
        } else {
            flutterView.context
        }
        return unwrapped as? LifecycleOwner
    }

    private fun safeRun(block: () -> Unit) {
        if (!disposed.get()) {
            block.invoke()
        }
    }

    private companion object {
        /**
         * 450 ms debounces detach before releasing the camera. 600 ms is the minimum wait before
         * any preview start. 300 ms is the requested fallback, which schedulePreviewStart raises
         * to 600 ms.
         */
        const val DETACH_RELEASE_DELAY_MS = 450L
        const val PREVIEW_STABLE_DELAY_MS = 600L
        const val PREVIEW_BIND_FALLBACK_DELAY_MS = 300L
    }

    init {
        // With no context, no camera view is created and mFacePickView stays null, but the
        // callbacks below are still installed.
        mContext?.let { ctx ->
            val intervalSeconds = (mParams?.get("interval") as? Number)?.toDouble() ?: 0.0
            val intervalMs = (intervalSeconds * 1000).toInt()
            val mgr = FacePickManager.sharedInstance
            val activity = resolveActivity(ctx)
            //  初始化 FacePickManager监听
            mgr.cameraView?.disableView()
            // The manager is shared, so the camera view and light-sensor listener left by an
            // earlier view are stopped before this view replaces them.
            val oldSensorListener = mgr.brightnessListener
            if (oldSensorListener != null) {
                oldSensorListener.sensorManager?.unregisterListener(oldSensorListener)
            }
            mgr.previewStarted = false
            mgr.previewPaused = false
            mgr.albumMode = false
            mgr.context = ctx
            mgr.activity = activity ?: ctx.findActivity()
            // The new camera view becomes both the manager's cameraView and this platform view's
            // content, so dispose can tell by identity whether it still owns the manager.
            val cameraView = OpenCvCameraView(ctx)
            mgr.cameraView = cameraView
            cameraView.setDetectIntervalMs(intervalMs)
            cameraView.visibility = View.VISIBLE
            cameraView.setCallback(CameraViewCallback(mgr, 18))
            cameraView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            val sensorListener = BrightnessSensorListener(ctx)
            mgr.brightnessListener = sensorListener
            val sensorManager = sensorListener.context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            sensorListener.sensorManager = sensorManager
            val lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT)
            sensorListener.sensorManager?.registerListener(sensorListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL)
            mgr.previewStarted = false
            mFacePickView = mgr.cameraView as OpenCvCameraView
        }

        val mgr = FacePickManager.sharedInstance
        // Rebinds after an unexpected camera stop, but only while this view is live and visible.
        mgr.onErrorCallback = {
            if (!disposed.get() && pageVisible.get()) {
                Log.w(TAG, "unexpectedStopListener: camera stopped unexpectedly, schedule rebind")
                surfaceLost.set(true)
                tryStartPreview("unexpectedStop")
            }
        }
        // 相册返回时显式触发一次恢复
        mgr.onStartCallback = {
            Log.i(TAG, "albumResumeListener triggered")
            tryStartPreview("albumResume")
        }
        //  设置人脸检测回调
        val faceDetectListener = object : FaceDetectListener {
            override fun cameraFaceDetect(faceCount: Int) {
                // disposed is checked before launching and again inside the coroutine, because
                // dispose may run between the two.
                if (disposed.get()) {
                    return
                }
                MainScope().launch {
                    if (disposed.get()) {
                        return@launch
                    }
                    // The Dart channel name gets ".suffix" appended only when the API has a
                    // non-empty suffix, so several plugin instances can use separate channels.
                    val suffix = flutterApi.messageChannelSuffix
                    val channelName = "dev.flutter.pigeon.wys_platform_view.WysFacePickViewFlutterApi.cameraFaceDectect" +
                        if (suffix.isNotEmpty()) ".$suffix" else ""
                    BasicMessageChannel<Any?>(flutterApi.binaryMessenger, channelName, FacePickViewFlutterApi.codec)
                        .send(
                            listOf(mViewId.toLong(), faceCount.toLong(), faceCount.toLong()),
                            PluginReplyHandler(14, channelName, { _: Result<Unit> -> })
                        )
                }
            }

            override fun insufficientBrightness() {
                if (disposed.get()) {
                    return
                }
                MainScope().launch {
                    if (disposed.get()) {
                        return@launch
                    }
                    val suffix = flutterApi.messageChannelSuffix
                    val channelName = "dev.flutter.pigeon.wys_platform_view.WysFacePickViewFlutterApi.insufficientBrightness" +
                        if (suffix.isNotEmpty()) ".$suffix" else ""
                    BasicMessageChannel<Any?>(flutterApi.binaryMessenger, channelName, FacePickViewFlutterApi.codec)
                        .send(
                            listOf(mViewId.toLong()),
                            PluginReplyHandler(13, channelName, { _: Result<Unit> -> })
                        )
                }
            }
        }
        // The same listener is set on the brightness sensor listener and on the manager, so
        // low-light and face-count events both reach this view.
        mgr.brightnessListener?.facePickView = faceDetectListener
        mgr.facePickView = faceDetectListener
    }
}
