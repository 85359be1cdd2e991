/*
 * Logs through android.util.Log, gated by an integer level compared against Log priority
 * constants. A message is written only when level is at most its priority. The same level also
 * selects the camera frame format and is returned as the support level. getInstance lazily creates
 * one shared instance at level 3, which is Log.DEBUG.
 */
package logging

import android.content.Context
import android.util.Log
import camera.CameraFrame
import kotlin.reflect.jvm.internal.impl.util.d_2
import org.opencv.android.CameraBridgeViewBase.CvCameraViewFrame
import org.opencv.android.CameraBridgeViewBase.CvCameraViewListener2
import org.opencv.core.Mat
import property.PropertyDelegate
import reflect.PropertyReference
import support.SupportChecker

class Logger2 : CvCameraViewListener2, PropertyDelegate, SupportChecker  {

    override fun checkSupport(context: Context, techType: String, isTarget: Boolean): Int {
        return 0;
    }

    override fun getSupportLevel(context: Context, techType: String): Int {
        return level;
    }

    override fun onCameraViewStarted(width:Int, height: Int){
        throw NullPointerException ();
    }

    override fun onCameraViewStopped() {
        throw NullPointerException ();
    }

    /**
     * The level doubles as the frame type: 1 returns RGBA and 2 returns grayscale. Any other value
     * logs an error and returns null, so at the default level 3 every frame is null.
     */
    override fun onCameraFrame(inputFrame: CvCameraViewFrame): Mat? {
        val frameType = level
        if (frameType == FRAME_TYPE_RGBA) {
            return (inputFrame as CameraFrame).rgba()
        }
        if (frameType == FRAME_TYPE_GRAY) {
            return (inputFrame as CameraFrame).gray()
        }
        Log.e ("CameraBridge", "Invalid frame format! Only RGBA and Gray Scale are supported!")
        return null;
    }
    /**
     * Property initializers run before each secondary constructor's body, so the level set here is
     * kept.
     */
    constructor() {
        level = DEFAULT_LOGGER_LEVEL
    }
    constructor(level: Int) {
        this.level = level
    }
    /**
     * This constructor ignores both arguments and leaves level at 0.
     */
    constructor(first: Int, second: Int)

    var level: Int = 0

    override fun getValue(holder: Any, property: PropertyReference): Any? = (holder as d_2).a.get(level)

    /**
     * Only the first throwable is logged and any others are ignored. For example, level 5
     * (Log.WARN) suppresses debug and info but lets warning and error through.
     */
    fun debug(tag: String?, data: String?, vararg throwable: Throwable?) {
        if (level <= Log.DEBUG) {
            if (throwable.size >= 1) {
                Log.d(tag, data, throwable[0])
            } else {
                Log.d(tag, data)
            }
        }
    }

    fun info(tag: String?, data: String?, vararg throwable: Throwable?) {
        if (level <= Log.INFO) {
            if (throwable.size >= 1) {
                Log.i(tag, data, throwable[0])
            } else {
                Log.i(tag, data)
            }
        }
    }

    fun warning(tag: String?, data: String?, vararg throwable: Throwable?) {
        if (level <= Log.WARN) {
            if (throwable.size >= 1) {
                android.util.Log.w(tag, data, throwable[0])
            } else {
                android.util.Log.w(tag, data)
            }
        }
    }

    /**
     * Error is the highest priority gated here, so only a level above Log.ERROR silences it.
     */
    fun error(tag: String?, data: String?, vararg throwable: Throwable?) {
        if (level <= Log.ERROR) {
            if (throwable.size >= 1) {
                android.util.Log.e(tag, data, throwable[0])
            } else {
                android.util.Log.e(tag, data)
            }
        }
    }

    companion object {
        private const val DEFAULT_LOGGER_LEVEL = Log.DEBUG
        private const val FRAME_TYPE_RGBA = 1
        private const val FRAME_TYPE_GRAY = 2

        @JvmField
        var instance: Logger2? = null

        /**
         * Synchronized so concurrent first calls create a single instance. The JvmField instance
         * can still be assigned directly without going through this method.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): Logger2? {
            if (instance == null) {
                instance = Logger2(3)
            }
            return instance
        }

        // "WM-" followed by at most the first 20 characters of the tag
        @JvmStatic
        fun createTag(tag: String): String {
            // For example, a 23-character tag keeps its first 20 characters after "WM-", giving a
            // 23-character result.
            val maxLengthTag = 20
            return "WM-" + (if (tag.length >= maxLengthTag) tag.substring(
                0,
                maxLengthTag
            ) else tag)
        }
    }
}
