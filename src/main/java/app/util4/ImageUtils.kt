/*
 * Compresses an image file into a Base64 string plus its final width and height, first by
 * power-of-two downsampling toward the given size ranges and then by lowering quality until a byte
 * limit is met, and saves bitmaps as JPEG files. The same object also holds unrelated static
 * helpers: string scanning, Bundle and Parcel reads that fall back to empty values, mapping
 * between primitive and wrapper classes, tagged logging, dp conversion, app folder paths, date and
 * SQL order-clause text, and a MaterialDialog button lookup. isInstantApp2 uses the IS_INSTANT_APP
 * and ROOT_CONTEXT fields together as a cache keyed on the application context. Every method is
 * @JvmStatic, so Java callers reach them as static methods.
 */
package app.util4

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.internal.button.DialogActionButton
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.common.internal.safeparcel.SafeParcelable
import com.huawei.hms.support.log.HMSLog
import com.sdk.deviceaccessoperator.download.bean.DownloadInfo
import engine.DownloadEngine
import logging2.AppLogger
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.lang.annotation.Annotation
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Assorted helpers: image compression and Base64 encoding, bitmap saving, view elevation,
 * bundle and parcel access, class mapping, logging and path helpers.
 */
object ImageUtils {

/**
    @Description:    压缩图片，如果需要压缩的图片大小比设置的小那么就不进行压缩
    @param imagePath：图片路径
    @param withRange：图片的压缩后的宽度
    @param heightRange：图片压缩后的高度
    @param maxSize 图片压缩后的最大 byte
*/
@JvmStatic
fun compressImage(
    imagePath: String,
    withRange: IntProgression = IntRange(128,1920),
    heightRange: IntProgression = IntRange(128,1080),
    maxSize: Int = 1024*1024,
    compressFormat : Bitmap.CompressFormat,
    sampling : Int = 1
): Pair<String, Pair<Int, Int>>? {
    // Returns null only for a missing path; no pixels are decoded before this check.
    val file = File(imagePath)
    if (!file.exists()) {

        println("图片不存在")
        return null
    }
    //获取原始图片的宽和高
    val options = BitmapFactory.Options()
    // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth and
    // outHeight, so the size check costs no memory.
    options.inJustDecodeBounds = true // 只获取图片尺寸
    BitmapFactory.decodeFile(imagePath, options)
    val originalWidth = options.outWidth
    val originalHeight = options.outHeight
    val length = file.length()
    AppLogger.logError("compress","processImage: ${originalWidth}, ${originalHeight}, ${length}, ${maxSize}, ${withRange}, ${heightRange}")
    // Upper bounds are exclusive, so a 1920x1080 image with the default ranges fails this test
    // even when small and goes through resampling. A sampling of 0 forces the path that skips
    // compression; other sampling values are not read.
    if (
        sampling == 0 ||
        (originalWidth < withRange.last &&  originalWidth >= withRange.first &&
        originalHeight < heightRange.last && originalHeight >= heightRange.first &&
        length < maxSize)) {
        // 图片不需要压缩
        val bitmap = BitmapFactory.decodeFile(imagePath)!!

        // This path encodes as JPEG at quality 100 whatever compressFormat was passed, and returns
        // the decoded bitmap's own size.
        val base64 = encodeToBase64(bitmap, Bitmap.CompressFormat.JPEG)
        println("Base64编码的图片: $base64")
        return base64 to (bitmap.width to bitmap.height)
    } else {
//        计算不再最大区间的图片，来压缩图片
        val (originalWidth, originalHeight) = originalWidth to originalHeight

        // Finds the smallest power of two, starting at 2, that brings both dimensions strictly
        // under the range maxima. For 4000x3000 with the defaults, 2 gives a width of 2000, which
        // is not under 1920, so 4 is chosen, giving 1000x750.
        fun calculateSample(originalWidth:Int,originalHeight: Int):Int{
            var sample = 2 // 默认初始压缩值
            while (originalWidth / sample >= withRange.last || originalHeight / sample >= heightRange.last) {
                sample *= 2
            }
            return sample
        }


        var sample = calculateSample(originalWidth,originalHeight)


        var width = originalWidth / sample
        var height = originalHeight / sample

        AppLogger.logError("compress","calculateSample $sample, ${width}, ${height}")

        //首次采样
        val opts_1 = BitmapFactory.Options()
        // inSampleSize divides each axis, so a sample of 4 decodes a quarter of the width and
        // height, a sixteenth of the pixels.
        opts_1.inSampleSize = sample

        var bitmap = BitmapFactory.decodeFile(imagePath, opts_1)

        // 尝试逐步增加压缩比例直到文件大小满足要求
        var compressValue = 100
        var stream = ByteArrayOutputStream()

        // Quality 100 measures the downsampled bitmap alone; compressData holds that byte count
        // for both loops below.
        bitmap!!.compress(compressFormat ,100, stream)
        var compressData = stream.size()
        AppLogger.logError(
            "compress","compressData ${compressData}, ${width}, ${height}")

        //扩大采样
        while (compressData > maxSize) {

            // Each round halves the current bitmap again; width and height follow
            // originalWidth/sample only to stop before either drops under its range minimum,
            // leaving any remaining excess to the quality loop.
            sample *= 2

            width = originalWidth/sample
            if (width < withRange.first) {
                break
            }
            height = originalHeight/sample
            if (height < heightRange.first){
                break
            }

            stream = ByteArrayOutputStream()
            bitmap.compress(compressFormat,100, stream)

            val byteArray = stream.toByteArray()

            val options = BitmapFactory.Options()
            options.inSampleSize = 2

            // The bitmap is encoded and decoded back with inSampleSize 2, which halves its current
            // dimensions instead of decoding the file again.
            bitmap = BitmapFactory.decodeByteArray(byteArray, 0, stream.size(), options)!!
            // stream is replaced by the new encoding, so after this loop it holds the bytes of the
            // current bitmap.
            compressData = ByteArrayOutputStream().also { stream = it }.let {
                bitmap.compress(compressFormat ,100, it)
                it.size()
            }
            AppLogger.logError(
                "compress","re compressData ${compressData}, ${width}, ${height}")

        }


        // Lowers quality in steps of 5 from 100, at most 19 rounds ending at quality 5; a format
        // that ignores quality, such as PNG, does not shrink here.
        while (bitmap != null && compressData > maxSize && compressValue > 5) {


            stream = ByteArrayOutputStream()
            compressValue -= 5 // 每次减小压缩比例
            bitmap.compress(compressFormat, compressValue, stream)
            compressData = stream.size()

            val array = stream.toByteArray()
            // Decoding the encoded bytes again keeps bitmap in step with stream, so the returned
            // size matches the Base64 data; a failed decode yields null and ends the loop.
            bitmap= BitmapFactory.decodeByteArray(array, 0, array.size)
            AppLogger.logError(
                "compress","re decode, new: ${compressData}, want: ${maxSize}")
        }

            // Null here can only come from a decode in the quality loop, since the earlier decodes
            // are asserted non-null.
            if (bitmap == null) {
                println("无法压缩图片")
                return null
            } else {

                // 转换为Base64
                val base64 = android.util.Base64.encodeToString(stream.toByteArray(), android.util.Base64.DEFAULT)
                println("压缩后的Base64编码的图片: $base64")

                // The result may still be over maxSize when a range minimum or quality 5 was
                // reached first.
                return base64 to (bitmap.width to bitmap.height)

            }


    }
}

// Base64编码
@JvmStatic
fun encodeToBase64(bitmap: Bitmap, compressFormat: Bitmap.CompressFormat): String {
    val byteArrayOutputStream = ByteArrayOutputStream()
    // Quality 100 is used for every format; Base64.DEFAULT inserts line breaks into long output.
    bitmap.compress(compressFormat, 100, byteArrayOutputStream)
    val byteArray = byteArrayOutputStream.toByteArray()
    return android.util.Base64.encodeToString(byteArray, android.util.Base64.DEFAULT)
}


    /****
     * 保存图片
     * @param bitmap
     * @param path
     */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, path: String) {

    val f =File(path)
        // Failures are only printed, so the method returns normally either way.
        try {
            // Missing parent folders and the file are created first; an existing file is
            // overwritten by FileOutputStream.
            if(!f.exists()){
                f.parentFile?.mkdirs()
                f.createNewFile()
            }

            // use closes the stream even when compress throws; flush runs before the close.
            FileOutputStream(f).use { fOut ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
                fOut.flush()
            }

        } catch (e: Exception) {
            // 压缩失败
            e.printStackTrace()
        }

        return
    }





    /**
     * Returns the first index at or after startIndex whose character is in chars, or source.length
     * when none is; a startIndex past the end comes back unchanged.
     */
    @JvmStatic
    fun indexOfAnyChar(startIndex: Int, source: String, chars: String): Int {
        var index = startIndex
        while (index < source.length && chars.indexOf(source[index]) == -1) {
            index++
        }
        return index
    }

    /**
     * Skips only spaces and tabs, not newlines, and returns the first other index or
     * source.length.
     */
    @JvmStatic
    fun skipWhitespace(startIndex: Int, source: String): Int {
        var index = startIndex
        while (index < source.length) {
            val ch = source[index]
            if (ch != ' ' && ch != '\t') {
                break
            }
            index++
        }
        return index
    }



// region HyphensImpl
@JvmStatic
fun hyphensToString(hyphens: Int): String =
    when (hyphens) {
        // Int.MIN_VALUE marks the unspecified case; any code other than 1, 2 and that one maps to
        // Invalid.
        1 -> "Hyphens.None"
        2 -> "Hyphens.Auto"
        Int.MIN_VALUE -> "Hyphens.Unspecified"
        else -> "Invalid"
    }
// endregion



    /**
     * 按序号（从 0 开始）查找对应的取值，找不到时返回 1
     */
    @JvmStatic
    fun toTextDirection(value: Int): Int {
        // Maps 0..5 to 1..6, so in that range the result is value + 1; anything else, negatives
        // included, gives 1.
        val values = intArrayOf(1, 2, 3, 4, 5, 6)
        for (candidate in values) {
            if (candidate - 1 == value) {
                return candidate
            }
        }
        return 1
    }



    @JvmStatic
    fun securityTag(tag: String): String {
        // Both logging helpers below prefix every tag this way, so securityTag("net") gives
        // "SecurityComp10200300: net".
        return "SecurityComp10200300: $tag"
    }

    /**
     * 打印错误日志
     *
     * @param tag 打印错误日志所属的tag值
     * @param errInfo 错误信息
     */
    @JvmStatic
    fun logError(tag : String, errInfo : String){
        // Goes straight to android.util.Log with the prefixed tag, apart from the AppLogger calls
        // used by compressImage.
        android.util.Log.e(securityTag(tag), errInfo)
    }

    /**
     * 打印信息日志
     *
     * @param tag 打印日志所属的tag值
     * @param info 日志信息
     */
    @JvmStatic
    fun logInfo(tag : String, info : String){
        android.util.Log.i(securityTag(tag), info)
    }

    /**
     * 安全的方式获取byte[]类型属性
     *
     * @param bundle 被获取属性所在bundle
     * @param key Key值
     * @return byte[]
     */
    @JvmStatic
    fun getByteArraySafe(bundle: Bundle, key: String?): ByteArray {
        // Returns null if the mapping of the key is null or the mapping value is not a byte[].
        val result: ByteArray?
        try {
            // Any exception from the Bundle is logged and turned into an empty array, the same
            // result as a missing key or a value that is not a byte array.
            result = bundle.getByteArray(key)
        } catch (e: Exception) {
            HMSLog.i("BundleUtil", "getByteArray exception" + e.message)
            return ByteArray(0)
        }
        return result ?: ByteArray(0)
    }

    /**
     * 读取可空的 Parcelable：标记为 0 时返回 null
     */
    @JvmStatic
    fun readNullableParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
        // Reads the presence flag written ahead of the object; the creator then reads the rest, so
        // the parcel position must sit on that flag.
        if (parcel.readInt() == 0) return null
        return creator.createFromParcel(parcel)
    }

    /**
     * 安全的方式获取String类型属性
     *
     * @param bundle 被获取属性所在bundle
     * @param key Key值
     * @return String
     */
    @JvmStatic
    fun getStringSafe(bundle: Bundle, key: String?): String {
        // Returns null if the mapping of the key is null or the mapping value is not a String.
        val result: String?
        try {
            // Missing keys, values that are not Strings and exceptions all become an empty string,
            // so callers cannot tell them apart.
            result = bundle.getString(key)
        } catch (e: Exception) {
            HMSLog.i("BundleUtil", "getString exception" + e.message)
            return ""
        }
        return result ?: ""
    }



    @JvmStatic
    fun parseIntOrDefault(defaultValue: Int, str: String): Int {
        return try {
            // Parsing as Long lets large values clamp instead of failing: "3000000000" gives
            // Int.MAX_VALUE, "-7" gives 0, and only text that is not a Long gives defaultValue.
            val value = str.toLong()
            when {
                value > Int.MAX_VALUE -> Int.MAX_VALUE
                value < 0 -> 0
                else -> value.toInt()
            }
        } catch (e: NumberFormatException) {
            defaultValue
        }
    }




    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Int {
        if (context == null) {
            return 0
        }
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds positive results to nearest: 10dp at density 2.75 is
        // 27.5, plus 0.5 truncates to 28.
        return (dp * scale + 0.5f).toInt()
    }




    /**
     * 返回基本类型对应的包装类型，非基本类型原样返回
     */
    @JvmStatic
    fun getWrapperClass(jClass: KClass<*>): Class<*> {
        // The cast needs a KClass that implements ClassBasedDeclarationContainer, otherwise it
        // throws ClassCastException.
        var wrapperClass = (jClass as ClassBasedDeclarationContainer).jClass
        if (wrapperClass.isPrimitive) {
            // Matches by Java primitive name, so Int::class, backed by int, returns
            // java.lang.Integer; classes that are not primitive pass through unchanged.
            wrapperClass = when (wrapperClass.name) {
                "int" -> Int::class.javaObjectType
                "float" -> Float::class.javaObjectType
                "double" -> Double::class.javaObjectType
                "short" -> Short::class.javaObjectType
                "char" -> Char::class.javaObjectType
                "byte" -> Byte::class.javaObjectType
                "long" -> Long::class.javaObjectType
                "boolean" -> Boolean::class.javaObjectType
                "void" -> Void::class.java
                else -> wrapperClass
            }
        }
        return wrapperClass
    }


    /**
     * 返回包装类型对应的基本类型，无对应基本类型时返回 null
     */
    @JvmStatic
    fun getPrimitiveClass(jClass: KClass<*>): Class<*>? {
        var result: Class<*>? = null
        var cls = (jClass as ClassBasedDeclarationContainer).jClass
        if (cls.isPrimitive) {
            result = cls
        } else {
            // Reverse lookup by boxed class name: Integer gives int and Void gives void; any other
            // class that is not primitive gives null.
            result = when (cls.name) {
                "java.lang.Integer" -> Int::class.javaPrimitiveType
                "java.lang.Float" -> Float::class.javaPrimitiveType
                "java.lang.Short" -> Short::class.javaPrimitiveType
                "java.lang.Character" -> Char::class.javaPrimitiveType
                "java.lang.Byte" -> Byte::class.javaPrimitiveType
                "java.lang.Long" -> Long::class.javaPrimitiveType
                "java.lang.Boolean" -> Boolean::class.javaPrimitiveType
                "java.lang.Double" -> Double::class.javaPrimitiveType
                "java.lang.Void" -> Void.TYPE
                else -> result
            }

        }
        return result;
    }




    /**
     * Goes from a Java Class to its KClass through the Kotlin runtime's Reflection factory.
     */
    @JvmStatic
    fun getKClass(jClass: Class<*>): KClass<*> = Reflection.getOrCreateKotlinClass(jClass)
    /**
     * Same unwrapping as getWrapperClass without boxing, so Int::class returns the primitive int
     * class.
     */
    @JvmStatic
    fun getJavaClass(jClass: KClass<*>): Class<*> =
        (jClass as ClassBasedDeclarationContainer).jClass

    /**
     * annotationType gives the annotation's interface rather than its runtime proxy class, so the
     * KClass is the declared annotation type.
     */
    @JvmStatic
    fun getAnnotationClass(annotation: Annotation): KClass<*> =
        getKClass(annotation.annotationType())

/**
 * Builds the path under internal files storage only; unlike pathOf, it creates no folder.
 */
@JvmStatic
fun getMediaDir(context: Context): String {
        return context.filesDir.absolutePath + File.separator + "tMedia"
    }

    /** The folder itself, made first when it is missing. */
    @JvmStatic
    fun pathOf(dir: String): String {
        // The result of mkdirs is ignored, so the path comes back whether the folder was created,
        // already existed or could not be made.
        File(dir).mkdirs()
        return dir
    }

    /** The engine of the download's type (DownloadInfo.downloadType is the engine type's ordinal). */
    @JvmStatic
    fun findDownloadEngine(downloadInfo: DownloadInfo, engines: List<DownloadEngine>): DownloadEngine =
        engines.first { it.getDownloadEnginType().ordinal == downloadInfo.downloadType }

    /**
     * Path string only, like getMediaDir; passing it through pathOf creates the folder.
     */
    @JvmStatic
    fun getTempDir(context: Context): String {
        return context.filesDir.absolutePath + File.separator + "temp"
    }


/**
 * Synchronized so the read and update of both cache fields happen together. A call with the same
 * application object returns the cached answer; a different one replaces both fields.
 */
@Synchronized
@JvmStatic
fun isInstantApp2(context: Context): Boolean {
    val app = context.applicationContext
    val rootContext = ROOT_CONTEXT
    if (rootContext != null) {
        val cached = IS_INSTANT_APP
        if (cached != null && rootContext === app) return cached
    }
    // Clearing first means a failed lookup leaves no old answer paired with the old context, so
    // the next call asks again.
    IS_INSTANT_APP = null
    val instantApp = app.packageManager.isInstantApp
    IS_INSTANT_APP = instantApp
    ROOT_CONTEXT = app
    return instantApp
}

/**
 * isInstantApp2 treats null as not yet cached.
 */
@JvmField
var IS_INSTANT_APP: Boolean? = null
/**
 * Application context the cached flag belongs to, compared by identity.
 */
@JvmField
var ROOT_CONTEXT: Context? = null



    @JvmStatic
    fun formatDateTime(time: Long?): String {
        return if (time == null) {
            ""
        } else {
            // A new formatter per call, using the default locale and time zone, so the text
            // depends on the device's zone.
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(time))
        }
    }


    @JvmStatic
    fun buildNameOrderClause(i: Int?, order: Int, ignoreCase: Boolean): String {
        // Order 0 gives ascending and any other value descending, and ignoreCase adds SQLite's
        // COLLATE NOCASE, so order 1 with ignoreCase gives "name COLLATE NOCASE DESC".
        val str: String = if (ignoreCase) {
            if (order == 0){
               " COLLATE NOCASE ASC"
            }else {
               " COLLATE NOCASE DESC"
            }
        } else {
            if (order == 0){
                " ASC"
            }else {
                " DESC"
            }
        }

        return if (i != null && i == 0) "name$str" else "name$str"
    }


    @JvmStatic
    fun getParcelableExtra(
        intent: Intent,
        str: String?,
        creator: Parcelable.Creator<*>?
    ): SafeParcelable? {
        // A missing extra returns null before creator is checked; with the extra present, a null
        // creator fails in checkNotNull.
        val byteArrayExtra: ByteArray = intent.getByteArrayExtra(str) ?: return null
        Preconditions.checkNotNull(creator)
        val obtain = Parcel.obtain()
        obtain.unmarshall(byteArrayExtra, 0, byteArrayExtra.size)
        // unmarshall leaves the position at the end of the data, so rewinding to 0 lets
        // createFromParcel read from the start.
        obtain.setDataPosition(0)
        val parcelable = creator!!.createFromParcel(obtain) as SafeParcelable
        obtain.recycle()
        return parcelable
    }

@JvmStatic
fun MaterialDialog.getActionButton(
    which: WhichButton
): DialogActionButton {
    // Finds the button by WhichButton's index among the dialog's action buttons; a dialog without
    // a buttons layout throws IllegalStateException instead of returning null.
    return this.view.buttonsLayout?.actionButtons?.get(which.index)
        ?: throw IllegalStateException("The dialog does not have an attached buttons layout.")
}


}
