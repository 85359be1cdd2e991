/*
 * Gathers static helpers: argument and range checks, planar distance, rounding, summing, a
 * per-device directory and a free-space test. It also offers a localized-string lookup that reads
 * the shared languageCode and resourceProvider fields, so these must be set before that lookup can
 * return translations. The abstract getValue/setValue pair lets subclasses read and write a float
 * on an arbitrary target.
 */
package app.util

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.StatFs
import android.text.TextUtils
import android.util.Log
import logging2.AppLogger
import java.io.File
import java.util.Locale
import i18n.JsonFileResourceProvider

abstract class CommonUtils {

    abstract fun getValue(target: Any?): Float

    abstract fun setValue(target: Any?, value: Float)

    companion object {
        // Selects which language map getLocalizedString reads from the provider.
        @JvmField
        var languageCode: String = ""

        // When null, getLocalizedString returns every id unchanged.
        @JvmField
        var resourceProvider: JsonFileResourceProvider? = null
        /**
         * Check whether all input parameters have values.
         *
         * @param parameters data
         * @return status of parameters
         */
        @JvmStatic
        fun allNonEmpty(vararg parameters: String?): Boolean {
            // Null and "" both fail; with no arguments the loop never runs and the result is true.
            val size = parameters.size
            var i = 0
            while (i < size) {
                if (TextUtils.isEmpty(parameters[i])) {
                    return false
                }
                i++
            }
            return true
        }

        /**
         * Checks that [fromIndex] and [toIndex] are in
         * the range and throws an exception otherwise.
         */
        @JvmStatic
        fun checkRangeIndices(fromIndex: Int, toIndex: Int, size: Int) {
            // Bounds are checked before order, and toIndex may equal size. Example with size 5:
            // (2,5) passes, (-1,2) throws IndexOutOfBounds, and (6,5) passes the first test but
            // throws IllegalArgument.
            if (fromIndex < 0 || toIndex > size) {
                throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
            }
            if (fromIndex > toIndex) {
                throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
            }
        }
        @JvmStatic
        fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
            // Subtracts in Float, then widens for the square root; (0,0) to (3,4) gives 5.
            val dx = (x1 - x2).toDouble()
            val dy = (y1 - y2).toDouble()
            return Math.sqrt(dy * dy + dx * dx).toFloat()
        }

        @JvmStatic
        fun distanceInt(x1: Int, y1: Int, x2: Int, y2: Int): Float {
            val dx = (x1 - x2).toDouble()
            val dy = (y1 - y2).toDouble()
            return Math.sqrt(dy * dy + dx * dx).toFloat()
        }

        @JvmStatic
        fun requireBundleKey(bundle: Bundle, key: String) {
            require(bundle.containsKey(key)) {
                "Bundle must contain $key"
            }
        }
        @JvmStatic
        fun getCgPlayerDir(context: Context, deviceId: String): String {
            // Path is filesDir/CGPlayer/deviceId; missing parent folders are created along with
            // it.
            val dvrDir = File("${context.filesDir.absolutePath}${File.separator}CGPlayer", deviceId)
            val dvrDirPath = dvrDir.path
            val dir = File(dvrDirPath)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dvrDir.path
        }

        @JvmStatic
        fun isSdCardFree(path: String): Boolean {
            var isFreeCapacity = false
            try {
                val file = File(path)
                if (!file.exists()) {
                    file.createNewFile()
                }
                val stat = StatFs(path)
                val availableBlocks: Long = stat.availableBlocksLong
                val total: Long = availableBlocks * stat.blockSizeLong / 1024 / 1024
                if (total > 100) { //SD剩余空间大于
                    isFreeCapacity = true
                }
            } catch (e: Exception) {
                AppLogger.logDebug("isSDCardFree", "isSDCardFree e = $e")
            }
            return isFreeCapacity
        }

        @JvmStatic
        fun getLocalizedString(stringId: String): String {
            val provider = resourceProvider
            if (provider != null) {
                val code = languageCode
                val key = stringId.lowercase(Locale.ROOT)
                val strings = provider.stringsByLanguage[code] as Map<*, *>?
                val value: String? = if (strings != null) strings[key] as String? else null
                if (value == null) {
                    Log.e("JsonFileResourceProvider", "get string failed, key: $stringId, languageCode: $code")
                }
                if (value != null) {
                    return value
                }
            }
            return stringId
        }

        /**
         * Round the given [Float] to an [Int].
         */
        @JvmStatic
        fun roundToInt(f: Float): Int {
            // Rounds half away from zero, because toInt truncates toward zero: 2.5 gives 3, -2.5
            // gives -3, -2.4 gives -2.
            return (f + if (f < 0.0f) -0.5f else 0.5f).toInt()
        }

        /**
         * Returns the sum of all elements in the array.
         */
        @JvmStatic
        fun sumArray(array: IntArray): Int {
            // An empty array gives 0.
            var sum = 0
            for (element in array) {
                sum += element
            }
            return sum
        }

        @JvmStatic
        fun checkNotNullElements(size: Int, array: Array<out Any?>) {
            for (i in 0 until size) {
                if (array[i] == null) throw NullPointerException("at index $i")
            }
        }
    }
}
