package app.util

import app.core.ActivityHolder
import app.core.Logger2
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.StatFs
import android.text.TextUtils
import android.util.Log
import androidx.activity.result.ActivityResult
import logging2.AppLogger
import bundlecompat.Api33AndAboveImpl
import classes.KotlinClass
import com.huawei.hms.framework.common.Logger
import common.MessageQuery
import geometry.OffsetSupport
import java.io.File
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.Locale
import kotlin.reflect.jvm.internal.impl.load.java.v_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader
import kotlin.reflect.jvm.internal.impl.load.kotlin.m_2
import listeners.ModelHolder
import localization.StringResources
import metadata.ClassHeader
import metadata.MetadataBuilder
import reflection.ClassMappings
import security.EncryptLog
import shapes.FloatMatrix
import versioning.MetadataStrings
import versioning.MetadataVersion
import visitors.AnnotationVisitorFactory

abstract class CommonUtils {

    abstract fun getValue(target: Any?): Float

    abstract fun setValue(target: Any?, value: Float)

    companion object {
        @JvmField
        var languageCode: String = ""

        @JvmField
        var resourceProvider: StringResources? = null

        @JvmStatic
        fun packFloats(val1: Float, val2: Float): Long {
            val high = val1.toRawBits().toLong()
            // val1's bits fill the upper 32 bits and val2's bits fill the lower 32. The mask stops
            // a negative Int bit pattern from sign-extending over the upper half. For example,
            // packFloats(1f, 2f) gives 0x3F800000_40000000.
            val packed = (val2.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
            @Suppress("UNUSED_VARIABLE")
            val flags = OffsetSupport.flags
            return packed
        }

        @JvmStatic
        fun concatRight(v0: Float, v1: Float, v2: Float, v3: Float, v4: Float, v5: Float, v6: Float, v7: Float): FloatMatrix {
            return FloatMatrix(floatArrayOf(v0, v1, v2, v3, v4, v5, v6, v7))
        }

        @JvmStatic
        fun checkStringParam(rawLength: Int, key: String, sysProperty: String?): Boolean {
            val message: String
            if (TextUtils.isEmpty(sysProperty)) {
                message = "checkString() Parameter is empty : "
            } else {
                if (sysProperty!!.length <= rawLength) {
                    return true
                }
                message = "checkString() Failure of parameter length check! Parameter:"
            }
            Logger2.logError("hmsSdk", message + key)
            return false
        }

        /**
         * check whether sp packet is expired
         *
         * @param expireTime expiring time
         */
        @JvmStatic
        fun isTimeExpired(expireTime: Long?): Boolean {
            if (expireTime == null) {
                Logger.v("e", "Method isTimeExpire input param expireTime is null.")
                return true
            }
            try {
                // An expiry equal to the current time still counts as not expired. A null expiry
                // counts as expired.
                if (expireTime - System.currentTimeMillis() >= 0) {
                    Logger.i("e", "isSpExpire false.")
                    return false
                }
                Logger.i("e", "isSpExpire true.")
            } catch (e: NumberFormatException) {
                Logger.v("e", "isSpExpire spValue NumberFormatException.")
            }
            return true
        }

        /**
         * check map size
         *
         * @param mapValue the data of map
         * @return false or true
         */
        @JvmStatic
        fun checkMapSize(mapValue: LinkedHashMap<*, *>?): Boolean {
            val str: String
            // Checks run in this order: absent or empty, a single reserved key, then size over
            // 2048 or string form over 204800 characters. A reserved key alongside other keys
            // passes the second check.
            if (mapValue == null || mapValue.size == 0) {
                str = "onEvent() mapValue has not data.so,The data will be empty"
            } else if (mapValue.size == 1 && (mapValue["constants"] != null || mapValue["_constants"] != null)) {
                str = "checkMap() the key can't be constants or _constants"
            } else if (mapValue.size > 2048 || mapValue.toString().length > 204800) {
                str = "checkMap Map data is too big! size: " + mapValue.size + " length: " + mapValue.toString().length
            } else {
                return true
            }
            Logger2.logError("hmsSdk", str)
            return false
        }

        /**
         * Check whether all input parameters have values.
         *
         * @param parameters data
         * @return status of parameters
         */
        @JvmStatic
        fun allNonEmpty(vararg parameters: String?): Boolean {
            // With no parameters at all, the result is true.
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
         * check whether the expiring time falls within the next 5 minutes
         *
         * @param expireTime expiring time
         */
        @JvmStatic
        fun isExpiringSoon(expireTime: Long?): Boolean {
            if (expireTime == null) {
                Logger.v("e", "Method isTimeWillExpire input param expireTime is null.")
                return true
            }
            try {
                // 300000 ms is 5 minutes. An expiry 4 minutes away returns true, and one 6 minutes
                // away returns false.
                if (expireTime - (System.currentTimeMillis() + 300000) >= 0) {
                    Logger.v("e", "isSpExpire false.")
                    return false
                }
            } catch (e: NumberFormatException) {
                Logger.v("e", "isSpExpire spValue NumberFormatException.")
            }
            return true
        }

        /**
         * Checks that [fromIndex] and [toIndex] are in
         * the range and throws an exception otherwise.
         */
        @JvmStatic
        fun checkRangeIndices(fromIndex: Int, toIndex: Int, size: Int) {
            // toIndex may equal size because it is exclusive, and fromIndex == toIndex is an
            // accepted empty range. Bounds are checked before order, so (5, 3, 2) throws
            // IndexOutOfBoundsException.
            if (fromIndex < 0 || toIndex > size) {
                throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
            }
            if (fromIndex > toIndex) {
                throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
            }
        }

        @JvmStatic
        fun readKotlinMetadata(type: Class<*>): KotlinClass? {
            val metadata = MetadataBuilder()
            metadata.version = null
            metadata.extraString = null
            metadata.extraInt = 0
            metadata.data = null
            metadata.strings = null
            metadata.incompatibleData = null
            metadata.kind = null
            metadata.partNames = null
            for (annotation in type.declaredAnnotations) {
                val annotationClass = ClassMappings.javaClassOf(ClassMappings.annotationClass(annotation))
                val classId = kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.b_2.a(annotationClass)
                val fqName = classId.toQualifiedName()
                val ktVisitor: m_2?
                if (fqName == v_2.a) {
                    ktVisitor = ModelHolder(metadata, 22)
                } else if (fqName == v_2.o) {
                    ktVisitor = ActivityHolder(metadata, 22)
                } else if (!MetadataBuilder.ignoreKindLookup && metadata.kind == null) {
                    val kind = MetadataBuilder.HEADER_KINDS[classId] as KotlinClassHeader.Kind?
                    if (kind != null) {
                        metadata.kind = kind
                        ktVisitor = MessageQuery(metadata, 20)
                    } else {
                        ktVisitor = null
                    }
                } else {
                    ktVisitor = null
                }
                if (ktVisitor != null) {
                    AnnotationVisitorFactory.visitAnnotation(ktVisitor, annotation, annotationClass)
                }
            }
            val currentVersion = MetadataVersion.current
            var header: ClassHeader? = null
            if (metadata.kind != null && metadata.version != null) {
                // The flag passed to MetadataVersion is whether bit value 8 of extraInt is set.
                val metadataVersion = MetadataVersion(metadata.version, (metadata.extraInt and 8) != 0)
                var missingData = false
                // On an incompatible version, data is moved to incompatibleData so a header is
                // still built.
                if (!metadataVersion.isCompatible(currentVersion)) {
                    metadata.incompatibleData = metadata.data
                    metadata.data = null
                } else {
                    val kind = metadata.kind
                    // For these kinds, a compatible version with no data produces no header.
                    if ((kind == KotlinClassHeader.Kind.CLASS || kind == KotlinClassHeader.Kind.FILE_FACADE
                                || kind == KotlinClassHeader.Kind.MULTIFILE_CLASS_PART) && metadata.data == null) {
                        missingData = true
                    }
                }
                if (!missingData) {
                    val partNames = metadata.partNames
                    if (partNames != null) {
                        MetadataStrings.read(partNames)
                    }
                    header = ClassHeader(metadata.kind, metadataVersion, metadata.data, metadata.incompatibleData, metadata.strings, metadata.extraString, metadata.extraInt)
                }
            }
            // Returns null when no kind or version annotation was found.
            if (header == null) {
                return null
            }
            return KotlinClass(type, header)
        }

        @JvmStatic
        fun createAnimationTooling(): androidx.compose.ui.tooling.animation.l_2? {
            return if (androidx.compose.ui.tooling.animation.l_2.a) androidx.compose.ui.tooling.animation.l_2() else null
        }

        @JvmStatic
        fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
            val dx = (x1 - x2).toDouble()
            val dy = (y1 - y2).toDouble()
            // The math is done in double before narrowing. For example, dx 3 and dy 4 give 5.
            return Math.sqrt(dy * dy + dx * dx).toFloat()
        }

        @JvmStatic
        fun distanceInt(x1: Int, y1: Int, x2: Int, y2: Int): Float {
            // The difference is taken in Int before widening, so it wraps on Int overflow.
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

        /**
         * Generates random bytes.
         *
         * @param length Length of random bytes array
         * @return Random bytes array
         */
        @JvmStatic
        fun getSecureRandomBytes(length: Int): ByteArray {
            // On failure the result is an empty array rather than one of the given length, so
            // callers must check its size.
            val seed = ByteArray(length)
            var strongRandom: SecureRandom?
            try {
                // The strong instance is preferred, and SHA1PRNG is used only when it is
                // unavailable.
                strongRandom = SecureRandom.getInstanceStrong()
            } catch (e: NoSuchAlgorithmException) {
                EncryptLog.warn("EncryptUtil", "getSecureRandomBytes: NoSuchAlgorithmException")
                strongRandom = null
            }
            try {
                (strongRandom ?: SecureRandom.getInstance("SHA1PRNG")).nextBytes(seed)
                return seed
            } catch (e: NoSuchAlgorithmException) {
                EncryptLog.warn("EncryptUtil", "getSecureRandomBytes getInstance: NoSuchAlgorithmException")
            } catch (e: Exception) {
                EncryptLog.warn("EncryptUtil", "getSecureRandomBytes getInstance: exception : " + e.message)
            }
            return ByteArray(0)
        }

        /**
         * Generates random bytes.
         *
         * @param length Length of random String
         * @return Random String
         */
        @JvmStatic
        fun randomHexString(length: Int): String {
            return android.support.v4.media.session.f_2.i(getSecureRandomBytes(length))
        }

        @JvmStatic
        @Suppress("DEPRECATION")
        fun getParcelableResult(bundle: Bundle, str: String): Any? {
            // On SDK 34 and above the type-checked getter is used. Below that, a stored value of
            // another type yields null.
            if (Build.VERSION.SDK_INT >= 34) {
                return Api33AndAboveImpl.getParcelable(bundle, str, ActivityResult::class.java)
            }
            val resultClass = ActivityResult::class.java
            val parcelable: Parcelable? = bundle.getParcelable(str)
            return if (!resultClass.isInstance(parcelable)) null else parcelable
        }

        @JvmStatic
        fun getCgPlayerDir(context: Context, deviceId: String): String {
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
                    // The file is created first so that StatFs is given an existing path. Any
                    // exception leaves the result false.
                    file.createNewFile()
                }
                val stat = StatFs(path)
                val availableBlocks: Long = stat.availableBlocksLong
                // The free space is converted to MB and must exceed 100. For example, 25600 blocks
                // of 4096 bytes is exactly 100 MB and returns false.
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
            // Falls back to stringId itself when there is no provider, no table for languageCode,
            // or no entry. Lookup uses the key lowercased with Locale.ROOT, so "OK" is looked up
            // as "ok".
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
            // Rounds half away from zero, so 2.5 becomes 3 and -2.5 becomes -3. -1.4 becomes -1.9,
            // which truncates to -1.
            return (f + if (f < 0.0f) -0.5f else 0.5f).toInt()
        }

        /**
         * Returns the sum of all elements in the array.
         */
        @JvmStatic
        fun sumArray(array: IntArray): Int {
            // The sum wraps silently on Int overflow, and an empty array sums to 0.
            var sum = 0
            for (element in array) {
                sum += element
            }
            return sum
        }

        @JvmStatic
        fun checkNotNullElements(size: Int, array: Array<out Any?>) {
            // Only the first size elements are checked. A size larger than the array throws
            // ArrayIndexOutOfBoundsException.
            for (i in 0 until size) {
                if (array[i] == null) throw NullPointerException("at index $i")
            }
        }
    }
}
