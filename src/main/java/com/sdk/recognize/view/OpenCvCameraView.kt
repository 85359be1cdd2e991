/*
 * A ConstraintLayout that hosts an OpenCV JavaCameraView and runs YuNet face detection on
 * throttled, half-resolution BGR copies of each preview frame. Face counts go to a FacePickManager
 * reached through the callback. setupLayout must run first: it creates the inner camera view and
 * loads the ONNX model and the LBP cascade. The public preview methods then move the preview
 * through the flags mViewEnabled, mPreviewPaused and mSwitchingCamera, with delayed Runnables for
 * camera switching, teardown, recreation and a frame watchdog that calls the unexpected-stop
 * listener when frames stop. takePicture sets a flag that the next frame consumes to save a
 * downscaled, rotated face.jpg.
 */
package com.sdk.recognize.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.hardware.Camera
import android.util.Log
import android.view.Surface
import android.view.WindowManager
import android.widget.AbsoluteLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.CameraViewCallback
import app.imageio.ImageFileUtils
import com.sdk.face_recognize.R
import com.sdk.recognize.FacePickManager
import com.sdk.recognize.cons.RecognizeErrorCode
import facecallback.FaceCallback
import flashlight.FlashState
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.max
import logging2.AppLogger
import org.opencv.android.CameraBridgeViewBase
import org.opencv.android.CameraBridgeViewBase.CvCameraViewFrame as CameraFrame
import org.opencv.android.CameraBridgeViewBase.CvCameraViewListener2 as CameraViewListener
import org.opencv.android.JavaCameraView
import org.opencv.android.OpenCVLoader
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfByte
import org.opencv.core.MatOfRect
import org.opencv.core.Rect
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc
import org.opencv.objdetect.CascadeClassifier
import org.opencv.objdetect.FaceDetectorYN

/**
 * 基于 JavaCameraView，
 * 加载 raw 目录下的 face_detection_yunet_2023mar 模型进行人脸检测
 */
class OpenCvCameraView(context: Context) : ConstraintLayout(context), CameraViewListener {
    /**
     * Inner camera view; null until createJavaCameraView runs and again after the delayed teardown
     * removes it, and most public methods return early while it is null.
     */
    private var mOpenCvCameraView: CameraBridgeViewBase? = null
    /**
     * The lateinit Mats are allocated in onCameraViewStarted and released in onCameraViewStopped,
     * so touching them before the first start throws; mRgba is also reassigned to each frame's
     * buffer.
     */
    private lateinit var mRgba: Mat;
    private lateinit var mGray: Mat;
    private lateinit var mBgr: Mat
    //低分辨率图像
    private lateinit var mBgrScaled: Mat
    private lateinit var mRotateMat: Mat
    private lateinit var mRectOfMat: Mat
    private lateinit var mDetectedMat: Mat
    /**
     * YuNet 人脸检测器
     */
    private var mFaceDetector: FaceDetectorYN? = null
    /**
     * YuNet output written by detect; rows() is used as the face count both for the callback and
     * for savePicture.
     */
    private lateinit var mFaces:Mat
    /**
     * Used only by detectFace to recount faces in a saved bitmap; stays null if model or cascade
     * loading fails or the classifier is empty, and detectFace then returns 0.
     */
    private var mJavaDetector: CascadeClassifier? = null

    /**
     * 缓存位图，用于确定拍照输出尺寸
     */
    private var mCacheBitmap: Bitmap? = null
    /**
     * Expected to be a CameraViewCallback whose pickManager is a FacePickManager; onCameraFrame
     * and savePicture both cast to these types.
     */
    private var mCallback: FaceCallback? = null
    /**
     * Size of the cache bitmap, which is the frame scaled to 320 rows; savePicture shrinks the
     * captured frame to it.
     */
    private lateinit var mNarrowSize:Size
    /**
     * Half preview resolution last given to the detector; null forces setInputSize on the next
     * frame, as after model load or a failed detect.
     */
    private var mInputSize: Size? = null
    /**
     * 是否有待处理的拍照请求
     */
    private var mTakePicture = false
    /**
     * 前后摄像头 判断
     */
    private var mCameraIndex = 99

    /** 检测节流：两帧检测的最小间隔 ms（200ms -> 5次/秒），可由外部调整 */
    private var mDetectIntervalMs: Int = 200
    /**
     * Time of the last detection; switching, pausing and disabling set it to 0 so the next frame
     * detects at once.
     */
    private var mLastDetectTimeMs: Long = 0

    /** 视图生命周期状态 */
    private var mViewEnabled = false
    /**
     * Set only by pausePreview, which also clears mViewEnabled so the resulting camera stop is not
     * reported as unexpected.
     */
    private var mPreviewPaused = false
    /**
     * True during the 500ms gap in switchCamera, so the stop caused by the switch is not treated
     * as unexpected and further switches are ignored.
     */
    private var mSwitchingCamera = false
    /**
     * Switch debounce timestamp; switches within 1000ms of the last one are dropped.
     */
    private var mLastSwitchTimeMs: Long = 0
    /**
     * 0 means no frame since the last start; the watchdog does not fire until a first frame
     * arrives.
     */
    private var mLastFrameTimeMs: Long = 0
    /**
     * Run when the preview stops without a request, either from onCameraViewStopped or from the
     * frame watchdog.
     */
    private var mUnexpectedStopListener: Runnable? = null
    /**
     * Pending Runnables are kept in fields so the cancel helpers can remove exactly the posted
     * instance.
     */
    private var mUnexpectedStopRunnable: Runnable? = null
    private var mFrameWatchdogRunnable: Runnable? = null
    private var mEnableAfterSwitchRunnable: Runnable? = null
    /** 延迟移除内部相机视图的 Runnable */
    private var mTeardownRunnable: Runnable? = null
    /** 重建预览时延迟重新 create+Enable 的 Runnable */
    private var mRestartPreviewRunnable: Runnable? = null

    /**
     * Negative values are clamped to 0, and 0 makes onCameraFrame detect on every frame.
     */
    fun setDetectIntervalMs(intervalMs: Int) {
        mDetectIntervalMs = max(intervalMs, 0)
    }

    /**
     * Consumed in onCameraFrame, which forces detection on that frame and calls savePicture;
     * savePicture clears it, and while it is set switchCamera is ignored.
     */
    fun takePicture() {
        mTakePicture = true
    }

    fun setCallback(callback: FaceCallback?) {
        mCallback = callback
    }

    fun setUnexpectedStopListener(listener: Runnable?) {
        mUnexpectedStopListener = listener
    }

    /** 是否已创建内部相机视图 */
    fun hasJavaCameraView(): Boolean = mOpenCvCameraView != null

    /** 当前预览是否处于启用态 */
    fun isViewEnabled(): Boolean = mViewEnabled

    /**
     * 撤销 [onCameraViewStopped] 里挂起的「异常停止」500ms 回调。
     */
    private fun cancelUnexpectedStopRecover() {
        // Returns at once when nothing is pending.
        val r = mUnexpectedStopRunnable ?: return
        removeCallbacks(r)
        mUnexpectedStopRunnable = null
    }

    private fun cancelPendingCameraSwitch() {
        // The switch Runnable is posted on the inner view, not on this layout, so it has to be
        // removed from that view.
        mEnableAfterSwitchRunnable?.let { r ->
            mOpenCvCameraView?.removeCallbacks(r)
        }
        mEnableAfterSwitchRunnable = null
        // Clearing the flag lets a later camera stop be judged as unexpected again.
        mSwitchingCamera = false
    }

    private fun cancelPendingRestartPreview() {
        mRestartPreviewRunnable?.let { removeCallbacks(it) }
        mRestartPreviewRunnable = null
    }

    private fun cancelPendingTeardown() {
        mTeardownRunnable?.let { removeCallbacks(it) }
        mTeardownRunnable = null
    }

    /**
     * 先停用内部 [CameraBridgeViewBase]，350ms 后再从布局中移除。
     */
    private fun teardownJavaCameraView() {
        // Pending work is cancelled first so a queued switch cannot re-enable the view being
        // removed and the watchdog or stop check cannot report the teardown as a failure.
        cancelPendingCameraSwitch()
        cancelPendingTeardown()
        cancelUnexpectedStopRecover()
        cancelFrameWatchdog()
        val v = mOpenCvCameraView ?: run {
            AppLogger.logDebug(TAG, "teardownJavaCameraView: already null")
            return
        }
        AppLogger.logInfo(TAG, "teardownJavaCameraView: disable first, remove in 350ms viewEnabled=$mViewEnabled")
        val wasEnabled = mViewEnabled
        // mViewEnabled is cleared before disableView so onCameraViewStopped, which runs during the
        // disable, sees a requested stop.
        mViewEnabled = false
        mPreviewPaused = false
        if (wasEnabled) {
            v.disableView()
        }
        val r = Runnable {
            mTeardownRunnable = null
            AppLogger.logInfo(TAG, "teardownJavaCameraView: removing view from hierarchy")
            if (v.parent != null) {
                removeView(v)
            }
            // Identity check clears the field only if it still points at the removed view, so a
            // view created in the meantime is kept.
            if (mOpenCvCameraView === v) {
                mOpenCvCameraView = null
            }
        }
        mTeardownRunnable = r
        // restartPreview recreates after 400ms, so removal at 350ms happens first.
        postDelayed(r, 350L)
    }

    private fun cancelFrameWatchdog() {
        val r = mFrameWatchdogRunnable ?: return
        removeCallbacks(r)
        mFrameWatchdogRunnable = null
    }

    private fun scheduleFrameWatchdog() {
        cancelFrameWatchdog()
        // Checks every 2000ms; for example, last frame at 10,000 and check at 12,000 gives idle
        // 2000 > 1500, so the listener runs and the watchdog stops rescheduling.
        val r = Runnable {
            mFrameWatchdogRunnable = null
            // A disabled or paused preview ends the watchdog silently.
            if (!mViewEnabled || mPreviewPaused) return@Runnable
            val now = System.currentTimeMillis()
            val last = mLastFrameTimeMs
            val idleMs = now - last
            // 超过 1500ms 没有新帧，视为预览异常停止
            if (last > 0 && idleMs > 1500L) {
                AppLogger.logWarning("OpenCvCameraView", "FrameWatchdog: no frame for ${idleMs}ms, Surface likely abandoned → notify unexpected stop")
                mUnexpectedStopListener?.run()
                return@Runnable
            }
            // Reschedules only while the preview is still on, so the check repeats for as long as
            // frames keep coming.
            if (mViewEnabled && !mPreviewPaused) {
                scheduleFrameWatchdog()
            }
        }
        mFrameWatchdogRunnable = r
        postDelayed(r, 2000L)
    }

    companion object {
        /**
         * Front camera index; the back camera is the literal 99 used elsewhere.
         */
        private const val CAMERA_ID_FRONT = 98

        private const val TAG: String = "OpenCvCameraView"

        /**
         * Runs when the companion is initialised, loading the native OpenCV library before any Mat
         * is created.
         */
        init {
            if (OpenCVLoader.initLocal()) {
                AppLogger.logDebug(TAG,"OpenCV loaded successfully")
            } else {
                AppLogger.logDebug(TAG,"OpenCV initialization failed!")
            }
        }

    }


    /**
     * 检测图片中的人脸数量
     */
    fun detectFace(bitmap: Bitmap?): Int {
        // Converts the bitmap to a Mat, then to gray, then runs the cascade; returns the number of
        // rectangles found, or 0 when the classifier is absent or any step throws.
        try {
            val tempMat = Mat()
            Utils.bitmapToMat(bitmap, tempMat)
            val gray = Mat()
            // RGBA 转灰度
            Imgproc.cvtColor(tempMat, gray, 11)
            val facesMat = MatOfRect()
            var facesCount = 0
            // With no classifier facesCount stays 0.
            mJavaDetector?.let {
                it.detectMultiScale(gray, facesMat)
                facesCount = facesMat.total().toInt()
                val facesArray = arrayOfNulls<Rect>(facesCount)
                if (facesCount != 0) {
                    val coords = IntArray(4 * facesCount)
                    facesMat.get(0, 0, coords)
                    for (i in 0..<facesCount) {
                        val idx = 4 * i
                        facesArray[i] = Rect(coords[idx], coords[idx + 1], coords[idx + 2], coords[idx + 3])
                    }
                }
            }
            gray.release()
            tempMat.release()
            return facesCount
        } catch (e: Exception) {
            AppLogger.logError(TAG,"An error occurred",e)
            return 0
        }
    }

    /**
     * Only logs whether initDebug succeeded; it does not create the view or load the models.
     */
    fun initDetected() {
        if (!OpenCVLoader.initDebug()) {
            AppLogger.logDebug(TAG,
                "Internal OpenCV library not found. Using OpenCV Manager for initialization"
            )
        } else {
            AppLogger.logDebug(TAG,"OpenCV library found inside package. Using it!")
        }
    }

    override fun onCameraViewStarted(width: Int, height: Int) {
        cancelUnexpectedStopRecover()
        mBgr = Mat()
        mBgrScaled = Mat()
        mFaces = Mat()
        mGray = Mat()
        mRgba = Mat()
        mRotateMat = Mat()
        mDetectedMat = Mat()
        mRectOfMat = Mat()
        // Scale is chosen so the cache bitmap has 320 rows and keeps the aspect ratio: 1280x720
        // gives scale 2.25 and a 568x320 bitmap.
        val scale = height.toFloat() / 320
        val scaledWidth = (width / scale).toInt()
        val scaledHeight = (height.toFloat() / scale).toInt()

        // Each dimension is raised to at least 1 because createBitmap rejects non-positive sizes.
        mCacheBitmap = Bitmap.createBitmap(if (scaledWidth > 0) scaledWidth else 1, if (scaledHeight > 0) scaledHeight else 1, Bitmap.Config.ARGB_4444)
        Utils.bitmapToMat(mCacheBitmap, mRotateMat)
        Core.rotate(mRotateMat, mRotateMat, Core.ROTATE_90_CLOCKWISE)
        mNarrowSize = Size(mCacheBitmap!!.getWidth().toDouble(), mCacheBitmap!!.getHeight().toDouble())
        // Resetting the frame time makes the watchdog wait for this session's first frame.
        mLastFrameTimeMs = 0
        scheduleFrameWatchdog()
    }

    /**
     * Frees the per-session Mats and the cache bitmap; when the stop was not requested it
     * schedules a 500ms check before calling the listener.
     */
    override fun onCameraViewStopped() {
        AppLogger.logWarning(
            TAG,
            "onCameraViewStopped viewEnabled=$mViewEnabled previewPaused=$mPreviewPaused switching=$mSwitchingCamera"
        )
        mBgr.release()
        mBgrScaled.release()
        mFaces.release()
        mGray.release()
        mRgba.release()
        mRotateMat.release()
        mDetectedMat.release()
        mRectOfMat.release()
        if (mCacheBitmap != null) {
            mCacheBitmap!!.recycle()
        }

        // 视图仍处于启用态、未暂停、未切换摄像头且未在销毁时停止，视为异常停止，500ms 后通知监听器
        if (mViewEnabled && !mPreviewPaused && !mSwitchingCamera && mTeardownRunnable == null) {
            mUnexpectedStopListener?.let {
                cancelUnexpectedStopRecover()
                val r = Runnable {
                    mUnexpectedStopRunnable = null
                    // Re-checks the state after 500ms because enableView, pausePreview or
                    // switchCamera may have run since; onCameraViewStarted cancels this check, so
                    // a camera that restarts within 500ms is not reported.
                    if (!mViewEnabled || mPreviewPaused || mSwitchingCamera || mUnexpectedStopListener == null) {
                        return@Runnable
                    }
                    AppLogger.logWarning(TAG, "onCameraViewStopped: notify unexpected stop")
                    mUnexpectedStopListener?.run()
                }
                mUnexpectedStopRunnable = r
                postDelayed(r, 500L)
            }
        }
    }

    override fun onCameraFrame(frame: CameraFrame): Mat {
        mLastFrameTimeMs = System.currentTimeMillis()
        // The flip below changes this buffer in place, so the preview returned at the end shows
        // the front camera mirrored.
        mRgba = frame.rgba()

        // 前置摄像头翻转
        if (mCameraIndex == CAMERA_ID_FRONT) {
            Core.flip(mRgba, mRgba, 1)
        }
        // 根据预览尺寸计算一半分辨率
        val newSize = Size(
            Math.round(mRgba.cols() / 2f).toDouble(),
            Math.round(mRgba.rows() / 2f).toDouble()
        )
        // 尺寸变化时更新检测器输入尺寸
        if (mInputSize == null || mInputSize != newSize) {
            mInputSize = newSize
            // setInputSize is called only when the size changes, not on every frame.
            mFaceDetector!!.setInputSize(newSize)
        }
        // 将 RGBA 转为 BGR，供 YuNet 模型识别
        Imgproc.cvtColor(mRgba, mBgr, 3)
        Imgproc.resize(mBgr, mBgrScaled, mInputSize)

        // 检测节流：未到间隔且未拍照时跳过检测
        val now = System.currentTimeMillis()
        // With a 200ms interval and the last detection at 1000, a frame at 1150 skips detection
        // and one at 1200 runs it; a pending picture always runs it so mFaces is current for
        // savePicture.
        if (mTakePicture || mDetectIntervalMs <= 0 || now - mLastDetectTimeMs >= mDetectIntervalMs) {
            if (mFaceDetector != null) {
                mLastDetectTimeMs = now
                try {
                    mFaceDetector!!.detect(mBgrScaled, mFaces)
                    // 检测结果回调给 FacePickManager
                    mCallback?.let {
                        val count = mFaces.rows()
                        // mCallback must implement CameraViewCallback whose pickManager is a
                        // FacePickManager; a cast failure here is caught below and also resets
                        // mInputSize.
                        val pickManager = (it as CameraViewCallback).pickManager as FacePickManager
                        // While the manager is already capturing, counts are not passed on.
                        if (pickManager.capturing) return@let
                        // 固定时间间隔内只通知一次（间隔由 FacePickManager 的 captureTimeoutMs 决定）
                        val current = System.currentTimeMillis()
                        // Second throttle, using the manager's own interval, so cameraFaceDetect
                        // is called at most once per captureTimeoutMs.
                        if (current - pickManager.lastCaptureTime >= pickManager.captureTimeoutMs) {
                            pickManager.lastCaptureTime = current
                            pickManager.facePickView?.cameraFaceDetect(count)
                        }
                    }
                } catch (e: Exception) {
                    // 检测失败时重置输入尺寸，下一帧重新设置
                    AppLogger.logError(TAG,"FaceDetector detect failed, reset mInputSize: " + e.message)
                    // A failing detect clears the input size so the next frame calls setInputSize
                    // again.
                    mInputSize = null
                }
            }
        }

        // 若有拍照请求，立即保存照片
        if (mTakePicture) {
            // savePicture accepts only a count of exactly one face.
            savePicture(mFaces.rows(), frame.rgba())
        }
        // The returned Mat is what CameraBridgeViewBase draws as the preview.
        return mRgba
    }

    /**
     * Runs once per view: creates the camera view, reads the YuNet model from raw resources into
     * memory, then copies the cascade to a private file because CascadeClassifier loads from a
     * path.
     */
    fun setupLayout() {
        if (mOpenCvCameraView != null) {
            return
        }
        createJavaCameraView()
        //加载模型
        try {
            val `is` = resources.openRawResource(R.raw.face_detection_yunet_2023mar)
            val size = `is`.available()
            val buffer = ByteArray(size)
            `is`.read(buffer)
            `is`.close()

            // 创建 MatOfByte 并将模型数据存储到其中
            val modelData = MatOfByte()
            modelData.fromArray(*buffer)
            // 使用加载的模型创建 FaceDetectorYN
            mFaceDetector = FaceDetectorYN.create(
                "onnx", modelData,
                MatOfByte(), Size(320.0, 320.0)
            ) // 初始的输入大小

            // Clearing the size makes the first frame replace the 320x320 creation size with half
            // the preview resolution.
            mInputSize = null
            AppLogger.logInfo(TAG,"FaceDetectorYN initialized successfully!")
        } catch (e: IOException) {
            e.printStackTrace()
            AppLogger.logError(TAG,
                "Failed to ONNX model from resources! Exception thrown: $e"
            )
            // A model load failure returns before the cascade is loaded, leaving mJavaDetector
            // null.
            return
        }

        // 加载级联分类器
        val `is` =
            resources.openRawResource(R.raw.lbpcascade_frontalface)
        val cascadeDir = context.getDir("cascade", Context.MODE_PRIVATE)
        val cascadeFile = File(cascadeDir, "lbpcascade_frontalface.xml")
        var os: FileOutputStream? = null
        try {
            os = FileOutputStream(cascadeFile)

            val buffer = ByteArray(4096)
            var bytesRead: Int
            while ((`is`.read(buffer).also { bytesRead = it }) != -1) {
                os.write(buffer, 0, bytesRead)
            }
            `is`.close()

            mJavaDetector = CascadeClassifier(cascadeFile.absolutePath)
            // An empty classifier is treated as absent.
            if (mJavaDetector!!.empty()) {
                mJavaDetector = null
            }

            // The file and its directory are deleted once the classifier has loaded its contents.
            val deleteSuccess = cascadeFile.delete() && cascadeDir.delete()
            if (!deleteSuccess) {
                AppLogger.logError(TAG,"onManagerConnected Failed to delete file")
            }
        } catch (e: IOException) {
            AppLogger.logError(TAG,"An error occurred",e)
        } finally {
            if (os != null) {
                try {
                    os.close()
                } catch (e: IOException) {
                    AppLogger.logError(TAG,"An error occurred",e)
                }
            }
        }
    }

    /**
     * Sizes the inner view from this layout's params and starts on the back camera, so a recreated
     * view always resets to the back camera; it does not start the preview, which enableView does.
     */
    private fun createJavaCameraView() {
        val width = layoutParams.width
        val height = layoutParams.height
        val cameraView = JavaCameraView(context, 99)
        mOpenCvCameraView = cameraView
        // 默认后摄
        mCameraIndex = 99
        cameraView.visibility = VISIBLE
        cameraView.setCvCameraViewListener(this)
        cameraView.layoutParams = AbsoluteLayout.LayoutParams(width, height, 0, 0)
        addView(cameraView)
        // 标记相机权限已授予并检查当前状态
        cameraView.setCameraPermissionGranted()
        // 尚未创建时创建帧率统计
        cameraView.enableFpsMeter()
    }

    /**
     * 获取人脸图像
     */
    private fun savePicture(mask: Int, frame: Mat) {
        // The flag is cleared first so neither the error path nor a failure below repeats on every
        // frame.
        mTakePicture = false
        // Any count other than one face resets capturing and reports an image error to the
        // manager.
        if (mask != 1) {
            val holder = mCallback as CameraViewCallback
            val code = RecognizeErrorCode.FACE_INVALID
            Log.e("FacePickManager", "onRecognizeError:$code")
            val pickManager = holder.pickManager as FacePickManager
            pickManager.capturing = false
            pickManager.invokeCallback(RecognizeErrorCode.IMAGE_ERROR.code, null)
            return
        }
        // The frame is shrunk to the cache bitmap size, e.g. 568x320, before conversion to a
        // bitmap.
        val small = Mat(mNarrowSize, CvType.CV_8UC4)
        Imgproc.resize(frame, small, mNarrowSize)
        val bitmap = Bitmap.createBitmap(mCacheBitmap!!.getWidth(), mCacheBitmap!!.getHeight(), Bitmap.Config.ARGB_4444)
        Utils.matToBitmap(small, bitmap)
        // Front frames are mirrored by getRotateBitmap before rotation.
        val keepFront = mCameraIndex == CAMERA_ID_FRONT
        val finalBitmap =
            getRotateBitmap(bitmap, getDisplayOrientation().toFloat(), keepFront)
        val sb = StringBuilder(File(context.getExternalFilesDir(null), "downloadData").absolutePath)
        sb.append("/face.jpg")
        val filepath = ImageFileUtils
            .saveBitmapToPath(finalBitmap, sb.toString(), false)
        // Bitmap.createBitmap can return its source when the matrix is identity, so the
        // intermediate is recycled only when it differs.
        if (bitmap != finalBitmap) {
            bitmap.recycle()
        }
        mCallback?.let {
            Log.i("FacePickManager", "takeCaptureSuccess filepath:$filepath")
            val pickManager = (it as CameraViewCallback).pickManager as FacePickManager
            // The saved bitmap is recounted with the cascade before the result is reported.
            val detected = pickManager.cameraView!!.detectFace(finalBitmap)
            pickManager.notifyResult(filepath, finalBitmap, detected)
        }
        // Recycled after notifyResult returns, so a receiver that keeps this bitmap would hold a
        // recycled one.
        finalBitmap.recycle()
    }

    /**
     * Maps display rotation to a bitmap angle: 0 to 90, 90 to 180, 180 to 270, and 270 to 0.
     */
    private fun getDisplayOrientation(): Int {
        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        when (display.rotation) {
            Surface.ROTATION_0 -> return 90
            Surface.ROTATION_90 -> return 180
            Surface.ROTATION_180 -> return 270
        }
        return 0
    }

    /**
     * Mirrors horizontally for the front camera, then rotates only landscape bitmaps; a 568x320
     * bitmap at ROTATION_0 turns 90 degrees into 320x568, while a portrait bitmap is returned
     * unrotated.
     */
    fun getRotateBitmap(bitmap: Bitmap, angle: Float, isFront: Boolean): Bitmap {
        val matrix = Matrix()
        if (isFront) {
            matrix.setScale(-1f, 1f)
            matrix.postTranslate(bitmap.width.toFloat(), 0f)
        }
        if (bitmap.width > bitmap.height) {
            matrix.postRotate(angle)
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
    }

    fun enableFlashMode(enable: Boolean) {
        // Returns when there is no inner view.
        val javaCameraView = mOpenCvCameraView as JavaCameraView? ?: return
        try {
            // Reads JavaCameraView's private mCamera field by reflection; if it is not a Camera
            // (for example null before the camera opens) nothing changes.
            val cameraField = JavaCameraView::class.java.getDeclaredField("mCamera")
            cameraField.isAccessible = true
            val camera = cameraField.get(javaCameraView)

            if (camera is Camera) {
                val params = camera.parameters
                // 关键：先检查支持的闪光灯模式
                val supportedModes = params.supportedFlashModes
                // A null list of flash modes means there is no flash, and the method returns
                // without changing FlashState.
                if (supportedModes == null) {
                    Log.e("FlashlightUtils", "设备不支持闪光灯")
                    return
                }

                val flashMode = if (enable) Camera.Parameters.FLASH_MODE_TORCH
                else Camera.Parameters.FLASH_MODE_OFF

                params.flashMode = flashMode
                camera.parameters = params
                // FlashState is shared and is what the flashMode property reads.
                FlashState.enabled = enable

            }
        } catch (e: Exception) {
            Log.e("FlashlightUtils", "闪光灯控制失败", e)
        }
    }

    /**
     * 获取闪光灯状态(true:开启状态 false:关闭状态)
     */
    val flashMode: Boolean
        get() = FlashState.enabled

    /**
     * 获取前后摄像头 判断
     * 后摄 99
     * 前摄 98
     */
    val cameraIndex: Int
        get() = mCameraIndex

    /**
     * 切换前后摄像头
     */
    fun switchCamera() {
        // Ignored unless the preview is enabled and no picture is pending; a call at 1500 after a
        // switch at 1000 is dropped by the 1000ms debounce.
        val cameraView = mOpenCvCameraView ?: return
        if (!mViewEnabled || mTakePicture) {
            return
        }
        val now = System.currentTimeMillis()
        if (mSwitchingCamera || now - mLastSwitchTimeMs < 1000L) {
            AppLogger.logDebug(TAG, "switchCamera ignored: busy or debounce")
            return
        }
        cancelPendingCameraSwitch()
        mSwitchingCamera = true
        mLastSwitchTimeMs = now
        if (mCameraIndex == CAMERA_ID_FRONT) {
            cameraView.setCameraIndex(99)
            mCameraIndex = 99
        } else {
            cameraView.setCameraIndex(98)
            mCameraIndex = 98
        }
        mLastDetectTimeMs = 0
        // Stops the current camera now and re-enables 500ms later only if the preview is still
        // enabled; the Runnable is posted on the inner view, matching cancelPendingCameraSwitch.
        cameraView.disableView()
        val r = Runnable {
            mEnableAfterSwitchRunnable = null
            mSwitchingCamera = false
            // The view may have been torn down during the delay.
            val v = mOpenCvCameraView ?: return@Runnable
            if (mViewEnabled) {
                v.enableView()
            }
        }
        mEnableAfterSwitchRunnable = r
        cameraView.postDelayed(r, 500L)
    }

    /**
     * 启用预览
     */
    fun enableView() {
        // No-op when already enabled or when no view exists; otherwise it resets the frame time
        // and starts the watchdog.
        val cameraView = mOpenCvCameraView
        if (mViewEnabled || cameraView == null) {
            AppLogger.logDebug(
                TAG,
                "enableView skip enabled=$mViewEnabled view=${mOpenCvCameraView != null}"
            )
            return
        }
        AppLogger.logInfo(TAG, "enableView cameraIndex=$mCameraIndex")
        mViewEnabled = true
        mPreviewPaused = false
        mLastFrameTimeMs = 0
        cameraView.enableView()
        cameraView.visibility = VISIBLE
        scheduleFrameWatchdog()
    }

    /**
     * 禁用预览
     */
    fun disableView() {
        // Pending work is cancelled even when the disable itself is skipped.
        cancelPendingCameraSwitch()
        cancelPendingRestartPreview()
        cancelPendingTeardown()
        cancelUnexpectedStopRecover()
        cancelFrameWatchdog()
        val cameraView = mOpenCvCameraView
        if (!mViewEnabled || cameraView == null) {
            AppLogger.logDebug(
                TAG,
                "disableView skip enabled=$mViewEnabled view=${mOpenCvCameraView != null}"
            )
            return
        }
        AppLogger.logInfo(TAG, "disableView")
        mViewEnabled = false
        mPreviewPaused = false
        mLastDetectTimeMs = 0
        cameraView.disableView()
        // GONE hides the inner view until enableView makes it visible again.
        cameraView.visibility = GONE
    }

    /**
     * 释放相机预览并移除内部相机视图。
     */
    fun releaseCameraPreview() {
        AppLogger.logInfo(
            TAG,
            "releaseCameraPreview viewEnabled=$mViewEnabled previewPaused=$mPreviewPaused"
        )
        // Cancels pending work, then disables the view and removes it from the layout 350ms later.
        cancelUnexpectedStopRecover()
        cancelPendingCameraSwitch()
        cancelPendingRestartPreview()
        teardownJavaCameraView()
    }

    /**
     * 销毁内部相机视图，400ms 后重新创建并启用。
     */
    fun restartPreview() {
        // Timeline: teardown now, removal at 350ms, recreation and enable at 400ms; the ONNX
        // detector and cascade are kept, since only createJavaCameraView runs again.
        cancelPendingRestartPreview()
        cancelPendingCameraSwitch()
        AppLogger.logInfo(TAG, "restartPreview: schedule teardown + recreate")
        teardownJavaCameraView()
        val r = Runnable {
            mRestartPreviewRunnable = null
            // A view still present at 400ms means the removal did not run, so no second view is
            // created.
            if (mOpenCvCameraView != null) {
                AppLogger.logWarning(TAG, "restartPreview: camera view still present, skip create")
                return@Runnable
            }
            AppLogger.logInfo(TAG, "restartPreview: createJavaCameraView + enableView")
            createJavaCameraView()
            enableView()
        }
        mRestartPreviewRunnable = r
        postDelayed(r, 400L)
    }

    /**
     * 暂停预览，保留内部相机视图
     */
    fun pausePreview() {
        // Keeps the inner view; clearing mViewEnabled and cancelling the watchdog stops this pause
        // from being reported as an unexpected stop.
        val cameraView = mOpenCvCameraView
        if (cameraView == null || !mViewEnabled || mPreviewPaused) {
            AppLogger.logDebug(
                TAG,
                "pausePreview skip view=${mOpenCvCameraView != null} enabled=$mViewEnabled paused=$mPreviewPaused"
            )
            return
        }
        AppLogger.logInfo(TAG, "pausePreview")
        mLastDetectTimeMs = 0
        mPreviewPaused = true
        mViewEnabled = false
        cancelFrameWatchdog()
        cameraView.disableView()
    }

    /**
     * 恢复预览
     */
    fun resumePreview() {
        val cameraView = mOpenCvCameraView
        if (cameraView == null || !mPreviewPaused) {
            AppLogger.logDebug(
                TAG,
                "resumePreview skip view=${mOpenCvCameraView != null} paused=$mPreviewPaused"
            )
            return
        }
        AppLogger.logInfo(TAG, "resumePreview viewEnabled=$mViewEnabled")
        // After pausePreview mViewEnabled is false, so resuming normally goes through enableView,
        // which also clears the paused flag.
        if (!mViewEnabled) {
            enableView()
            return
        }
        // Restarts the camera directly when the preview is paused but still marked enabled.
        mLastFrameTimeMs = 0
        cameraView.enableView()
        mPreviewPaused = false
        scheduleFrameWatchdog()
    }

}
