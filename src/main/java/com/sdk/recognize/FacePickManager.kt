/*
 * Keeps one shared face-capture session: the camera view, the caller's callbacks, and flags for
 * preview, pause, capture and album mode. startPreview checks the camera permission, then either
 * binds the preview or asks for permission. bindPreview enables the view and arms a handler for
 * unexpected stops. A capture starts in takePhoto, which stores the callback and the expected face
 * counts. It ends in notifyResult, which grades the face count and hands the result to
 * invokeCallback. processAlbumImage reaches the same notifyResult for a picked image after trying
 * four rotations.
 */
package com.sdk.recognize

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.sdk.recognize.bean.FaceImageBean
import com.sdk.recognize.cons.RecognizeErrorCode
import com.sdk.recognize.view.OpenCvCameraView
import facedetect.FaceDetectListener
import app.imageio.ImageFileUtils
import java.io.File
import java.io.IOException
import java.io.InputStream
import kotlin.math.ceil
import logging2.AppLogger

class FacePickManager private constructor() {
    companion object {
        /**
         * Created on first access; Kotlin's default lazy initialization is synchronized, so
         * concurrent first uses share one instance.
         */
        val sharedInstance: FacePickManager by lazy {
            FacePickManager()
        }

        /**
         * Unwraps ContextWrapper layers until it finds an Activity; returns null for a null
         * receiver or for a chain with no Activity.
         */
        fun Context?.findActivity(): Activity? {
            var ctx = this ?: return null
            while (ctx is ContextWrapper) {
                if (ctx is Activity) return ctx
                ctx = ctx.baseContext
            }
            return null
        }
    }

    var context: Context? = null
    var activity: Activity? = null
    var brightnessListener: BrightnessSensorListener? = null
    var onComplete: ((Int, FaceImageBean?) -> Unit)? = null
    var cameraView: OpenCvCameraView? = null
    var onStartCallback: (() -> Unit)? = null
    var onErrorCallback: (() -> Unit)? = null

    var captureTimeoutMs = 4000

    var facePickView: FaceDetectListener? = null
    /**
     * Face counts a capture must match to succeed; invokeCallback restores the default [1] after
     * each result.
     */
    var expectedFaceCounts: List<Int> = listOf(1)

    var previewStarted = false
    var previewPaused = false
    var permissionRequested = false
    var capturing = false
    var lastCaptureTime: Long = 0
    var albumMode = false


    fun bindPreview() {
        logState("bindPreview")
        val view = cameraView ?: return
        if (!view.hasJavaCameraView()) {
            AppLogger.logInfo("FacePickManager", "bindPreview: setupLayout")
            view.setupLayout()
        }
        AppLogger.logInfo("FacePickManager", "bindPreview: enableView")
        view.enableView()
        view.initDetected()
        // Reports an error only for a stop during a live preview, not after pausePreview or while
        // in album mode.
        view.setUnexpectedStopListener { if (previewStarted && !previewPaused && !albumMode) onErrorCallback?.invoke() }
        previewStarted = true
        previewPaused = false
        logState("bindPreview done")
    }

    fun logState(tag: String) {
        AppLogger.logInfo(
            "FacePickManager",
            "[$tag] previewStarted=$previewStarted previewPaused=$previewPaused " +
                    "album=$albumMode capturing=$capturing hasView=${cameraView != null}"
        )
    }

    fun startPreview() {
        logState("startPreview")
        // pausePreview leaves previewStarted true, so a paused preview is not restarted here; only
        // bindPreview clears the pause.
        if (previewStarted || cameraView == null) return
        val ctx = context ?: return
        val permissionStatus = ContextCompat.checkSelfPermission(ctx, "android.permission.CAMERA")
        if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
            bindPreview()
        } else if (!permissionRequested) {
            val act = activity ?: ctx.findActivity()
            if (act == null) {
                Log.e("FacePickManager", "Cannot request camera permission: Activity not found")
                return
            }
            activity = act
            ActivityCompat.requestPermissions(act, arrayOf("android.permission.CAMERA"), 4100)
            // Once set, later calls while permission is still denied do nothing; 4100 is the
            // request code the activity's permission result will carry.
            permissionRequested = true
        }
    }

    fun pausePreview() {
        logState("pause")
        if (previewStarted && !previewPaused) {
            cameraView?.pausePreview()
            previewPaused = true
        }
    }

    fun takePhoto(faceCountList: List<Int>, onComplete: (Int, FaceImageBean?) -> Unit) {
        // The wrapper clears capturing before the caller's callback runs, whatever the outcome
        // code.
        this.onComplete = { code, data ->
            capturing = false
            onComplete(code, data)
        }
        expectedFaceCounts = faceCountList
        capturing = true
        cameraView?.takePicture()
    }



    /**
     * Reads and clears onComplete and resets the counts before invoking, so each capture reports
     * once, and a callback that starts a new takePhoto keeps its own callback and counts.
     */
    fun invokeCallback(code: Int, data: FaceImageBean?) {
        val callback = onComplete
        expectedFaceCounts = listOf(1)
        onComplete = null
        callback?.invoke(code, data)
    }

    fun processAlbumImage(activity: Activity, data: Intent?) {
        // Throws if the Intent or its URI is null.
        val imageUri = data?.data!!
        var input: InputStream? = null
        var scaledInput: InputStream? = null
        val bitmap = try {
            input = activity.contentResolver.openInputStream(imageUri)
            // Read only the bounds first to pick a sample size that fits the screen
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeStream(input, null, options)

            val dm = activity.resources.displayMetrics
            // The sample size is the larger of the height and width ratios, rounded up; for
            // example, a 3000x4000 (w x h) image on a 1080x2400 screen gives max(ceil(1.67),
            // ceil(2.78)) = 3.
            val scale = maxOf(
                ceil(options.outHeight.toFloat() / dm.heightPixels.toFloat()).toInt(),
                ceil(options.outWidth.toFloat() / dm.widthPixels.toFloat()).toInt()
            )
            if (scale > 1) options.inSampleSize = scale
            options.inJustDecodeBounds = false
            // The bounds pass consumed the first stream, so the image is opened again for the real
            // decode.
            scaledInput = activity.contentResolver.openInputStream(imageUri)
            BitmapFactory.decodeStream(scaledInput, null, options)
        } catch (e: Exception) {
            AppLogger.logException(e)
            null
        } finally {
            try {
                input?.close()
                scaledInput?.close()
            } catch (e: IOException) {
                AppLogger.logException(e)
            }
        }

        if (bitmap != null) {
            // First try without rotation
            var correctedBitmap: Bitmap? = null
            var faceCount = 0

            val graft = floatArrayOf(0F, 90F, 180F, 270F)
            // Stops at the first rotation with a face; if no rotation has one, the 270° copy and a
            // count of 0 are what get saved and graded.
            for (grafti in graft.indices) {
                //按90度顺时针递增
                val matrix = Matrix()
                matrix.postRotate(graft[grafti])
                correctedBitmap = Bitmap.createBitmap(
                    bitmap, 0,
                    0, bitmap.width, bitmap.height, matrix, true
                )
                faceCount = cameraView!!.detectFace(correctedBitmap)
                if (faceCount >= 1) {
                    break
                }
            }

            val dstPath = File(activity.getExternalFilesDir(null), "downloadData").absolutePath + "/face.jpg"
            val path = ImageFileUtils.saveBitmapToPath(correctedBitmap, dstPath, true)
            notifyResult(path, correctedBitmap, faceCount)
            // Recycled only after notifyResult has read its size into the result.
            correctedBitmap?.recycle()
        } else {
            notifyResult("", null, 0)
        }
        bitmap?.recycle()
    }

    fun notifyResult(path: String, bitmap: Bitmap?, faceCount: Int) {
        if (bitmap != null) {
            val image = FaceImageBean(
                path,
                System.currentTimeMillis(),
                bitmap.width,
                bitmap.height,
                bitmap.allocationByteCount,
                faceCount
            )
            // With the default [1], a photo with 2 faces gives FACE_COUNT_ERROR, which still
            // carries the image so the caller can see the count.
            if (expectedFaceCounts.contains(faceCount)) {
                invokeCallback(RecognizeErrorCode.FACE_SUCCESS.code, image)
            } else {
                invokeCallback(RecognizeErrorCode.FACE_COUNT_ERROR.code, image)
            }
        } else {
            invokeCallback(RecognizeErrorCode.IMAGE_ERROR.code, null)
        }
    }
}
