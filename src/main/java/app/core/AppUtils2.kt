package app.core

import android.animation.TimeInterpolator
import android.content.ContentValues
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator
import android.widget.Button
import androidx.core.content.FileProvider
import androidx.media3.common.ParserException
import bits.BitReader
import buffer.BufferUtils
import buffer.ParsableBuffer
import builtins.BuiltInsPackageFragment
import com.sdk.common.utils.GsonUtils
import com.sdk.func.installerdevicemanager.bean.SiteInfo
import com.sdk.func.installerdevicemanager.dao.DeviceInfo
import com.beldevo.opensslsdk.OpensslSDK
import config.AppConfig
import crash.CrashStrategy
import app.device.MultiTypeHolder
import exif.ExifData
import graphics.PathNode
import app.imageio.ImageFileUtils
import java.io.ByteArrayInputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.lang.reflect.AccessibleObject
import java.lang.reflect.Constructor
import java.util.zip.Inflater
import kotlin.reflect.jvm.internal.a1_2
import kotlin.reflect.jvm.internal.impl.descriptors.x_2
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException
import kotlin.reflect.jvm.internal.impl.resolve.scopes.f_2
import kotlin.reflect.jvm.internal.impl.resolve.scopes.k_2
import kotlin.reflect.jvm.internal.impl.resolve.scopes.l_2
import kotlin.reflect.jvm.internal.impl.resolve.scopes.m_2
import lists.CompactList
import media.MediaFileTypes
import names.FqName
import okio.ByteString
import projection.Mesh
import reflection.Callable
import reflection.CallableFunction
import reflection.MutableProperty
import reflection.Property
import reflection.PropertyGetter
import reflection.PropertySetter
import reflectjvm.TimeComparator
import storage.StorageManager
import streams.StreamUtils
import ui.ContextUtils
import versions.BuiltInsExtensions
import versions.BuiltInsVersion

object AppUtils2 {

    @JvmField
    var instance: MultiTypeHolder? = null

    @JvmField
    var encryptKey: String = "default" // AES明文加密密钥，也作为数据文件的目录名

    @JvmField
    var appConfig: AppConfig? = null

    @JvmField
    var appContext: Context? = null

    @JvmField
    var handler: CrashStrategy? = null

    lateinit var crashFile: File

    /**
     * Returns the given fallback when the theme does not define the attribute. Type 3 is
     * TypedValue.TYPE_STRING; anything else throws.
     */
    @JvmStatic
    fun resolveMotionEasing(context: Context, attrId: Int, interpolator: Interpolator?): TimeInterpolator? {
        val typedValue = TypedValue()
        if (!context.theme.resolveAttribute(attrId, typedValue, true)) {
            return interpolator
        }
        if (typedValue.type != 3) {
            throw IllegalArgumentException(
                "Motion easing theme attribute must be an @interpolator resource for " +
                    "?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes."
            )
        }
        val value = typedValue.string.toString()
        // A string that is neither cubic-bezier(...) nor path(...) is treated as an interpolator
        // resource and loaded by its resource id.
        if (!value.isFunctionCall("cubic-bezier") && !value.isFunctionCall("path")) {
            return AnimationUtils.loadInterpolator(context, typedValue.resourceId)
        }
        if (value.isFunctionCall("cubic-bezier")) {
            // Strips the function name, the "(" and the trailing ")". For example,
            // "cubic-bezier(0.2,0,0,1)" gives ["0.2","0","0","1"]; trailing empty pieces are
            // dropped before the count check.
            val points = value.substring("cubic-bezier".length + 1, value.length - 1).split(",")
                .dropLastWhile { it.isEmpty() }.toTypedArray()
            if (points.size != 4) throw IllegalArgumentException(
                "Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: ${points.size}"
            )
            // All four values, y included, must lie in [0, 1] or parseControlPoint throws.
            return PathInterpolator(parseControlPoint(points, 0), parseControlPoint(points, 1), parseControlPoint(points, 2), parseControlPoint(points, 3))
        }
        if (value.isFunctionCall("path")) {
            val pathStr = value.substring("path".length + 1, value.length - 1)
            val interpolatorPath = Path()
            val parsed = com.bumptech.glide.c_2.n(pathStr)
            // Parse errors are rethrown with the path text attached.
            try { PathNode.toPath(parsed, interpolatorPath) } catch (e: RuntimeException) { throw RuntimeException("Error in parsing $pathStr", e) }
            return PathInterpolator(interpolatorPath)
        }
        throw IllegalArgumentException("Invalid motion easing type: $value")
    }

    @JvmStatic
    fun String.isFunctionCall(functionName: String): Boolean = startsWith("$functionName(") && endsWith(")")

    @JvmStatic
    fun parseControlPoint(points: Array<String>, index: Int): Float {
        val value = points[index].toFloat()
        if (value < 0f || value > 1f) throw IllegalArgumentException(
            "Motion easing control point value must be between 0 and 1; instead got: $value"
        )
        return value
    }

    @JvmStatic
    fun Int.unsignedModulo(): Int {
        // Examples: -1 becomes 65535, and 70000 becomes 4464.
        var result = this % 65536
        // 负数结果加上模数，保证结果落在 [0, 65536)
        if (result < 0) {
            result += 65536
        }
        return result
    }

    @JvmStatic
    fun Int.shiftToHigh32(): Long = (this.toLong() shl 32) or (0L and 0xffffffffL)

    @JvmStatic
    fun Int.checkedAdd2(delta: Int): Int {
        // The Long sum cannot overflow. A mismatch after narrowing, such as Int.MAX_VALUE + 1,
        // throws.
        val sum = this.toLong() + delta
        val res = sum.toInt()
        if (sum == res.toLong()) return res
        throw ArithmeticException("overflow: checkedAdd($this, $delta)")
    }

    /**
     * 关闭传入的Closeable，cause不为空时关闭产生的异常作为被抑制的异常附加到cause上
     */
    @JvmStatic
    fun Closeable?.closedFailure(cause: Throwable?) {
            when {
                this == null -> {}
                // With no cause, a close failure propagates. With a cause, it is suppressed onto
                // the cause so the original stays primary.
                cause == null -> close()
                else ->
                    try {
                        close()
                    } catch (closeException: Throwable) {
                        cause.addSuppressed(closeException)
                    }
            }
    }

    /**
     * An empty argument returns the receiver as is, even null. A LinkedHashSet receiver is changed
     * in place. Anything else is copied into a new LinkedHashSet, which drops duplicates and keeps
     * order.
     */
    @JvmStatic
    fun <T> Collection<T>?.concat(collection: Collection<T>): Collection<T>? {
        if (collection.isEmpty()) {
            return this
        }
        if (this == null) {
            return collection
        }
        if (this is LinkedHashSet<T>) {
            addAll(collection)
            return this
        }
        val result = LinkedHashSet(this)
        result.addAll(collection)
        return result
    }

    @JvmStatic
    fun String.basicAuth(auth: String): String {
        return try {
            val usernameAndPassword = "$this:$auth"
            "Basic " + ByteString.of(*usernameAndPassword.toByteArray(charset("ISO-8859-1"))).a()
        } catch (e: UnsupportedEncodingException) {
            // ISO-8859-1 is a standard charset on every JVM, so this branch is not expected to
            // run.
            throw AssertionError()
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun decodeRotatedBitmap(imageDataLength: Int, data: ByteArray): Bitmap {
        // Only the first imageDataLength bytes are decoded, but EXIF is read from the whole array.
        var bitmap = BitmapFactory.decodeByteArray(data, 0, imageDataLength, null)
            ?: throw ParserException.a(IllegalStateException(), "Could not decode image data")

        // 根据EXIF方向值决定旋转角度
        val orientation = ByteArrayInputStream(data).use { ExifData(it) }.readOrientation()
        // Orientations 3 and 4 turn 180 degrees, 6 and 7 turn 90 degrees, and 5 and 8 turn 270
        // degrees. Only rotation is applied.
        val degreesToRotate = when (orientation) {
            3, 4 -> 180
            5, 8 -> 270
            6, 7 -> 90
            else -> 0
        }

        if (degreesToRotate != 0) {
            val matrix = Matrix()
            matrix.postRotate(degreesToRotate.toFloat())
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
        }

        return bitmap
    }

    @JvmStatic
    @Synchronized
    fun getInstance(): MultiTypeHolder? {
        if (instance == null){
            instance = HolderProvider.INSTANCE.holder
        }
        return instance
    }

    @JvmStatic
    fun Int.intsEqual(other: Int): Boolean {
        return this == other
    }

    /**
     * 从文件中读取设备列表，AES解密
     */
    @JvmStatic
    fun loadDeviceList(fileName: String): ArrayList<DeviceInfo>? {
        // Returns null when the file can't be read or the JSON gives no list.
        val json = ImageFileUtils.readTextFile(resolvePath(fileName))
        val deviceList = json?.let { GsonUtils.fromJsonArray(DeviceInfo::class.java, it.trim()) }

        // Stored passwords are decrypted with encryptKey. A null result from decryption throws.
        // Every device's onlineStatus is reset to 0.
        deviceList?.forEach { device ->
            val pwd = device.password
            if (pwd.isNullOrEmpty()) {} else {
                val decodedBytes = pwd.toByteArray()
                val jniResultData = OpensslSDK.DEFAULT_FLAG
                val aesKeyStr = encryptKey
                val decryptedData = OpensslSDK.instance.AESDecryptBase64Str(decodedBytes, decodedBytes.size, aesKeyStr)!!
                device.password = String(decryptedData, charset = Charsets.UTF_8).trim()
            }
            device.onlineStatus = 0
        }

        return deviceList
    }

    /**
     * 保存设备列表，AES加密
     */
    @JvmStatic
    fun saveDeviceList(fileName: String, deviceList: ArrayList<DeviceInfo>) {
        // Passwords are encrypted on the copy() results; the caller's list itself is not changed.
        val newDeviceList = deviceList.map { it.copy() }
        newDeviceList.forEach { device ->
            val pwd = device.password
            if (pwd.isNullOrEmpty()) {} else {
                val decodedBytes = pwd.toByteArray()
                val jniResultData = OpensslSDK.DEFAULT_FLAG
                val aesKeyStr = encryptKey
                val encryptedData = OpensslSDK.instance.AESEncryptToBase64(decodedBytes, decodedBytes.size, aesKeyStr)!!
                device.password = String(encryptedData, Charsets.UTF_8).trim()
            }
            device.onlineStatus = 0
        }
        val json = GsonUtils.gson.toJson(newDeviceList)
        ImageFileUtils.writeTextToPath(resolvePath(fileName), json)
    }

    /**
     * 保存站点列表
     */
    @JvmStatic
    fun saveSiteList(fileName: String, siteList: ArrayList<SiteInfo>) {
        val newSiteList = siteList.map { it.copy() }
        val json = GsonUtils.gson.toJson(newSiteList)
        ImageFileUtils.writeTextToPath(resolvePath(fileName), json)
    }

    /**
     * 返回以encryptKey为目录的文件绝对路径，encryptKey为空白时不加目录
     */
    @JvmStatic
    fun resolvePath(fileName: String): String {
        var dir = ""
        if (!encryptKey.isBlank()) {
            dir = File("", encryptKey).absolutePath
        }
        return File(dir, fileName).absolutePath
    }

    @JvmStatic
    fun findHandler(moduleSuffix: String?, method: String?): RouteEntry? {
        // The registry is obtained before routes is read.
        RouterRegistry.get()
        val group = RouterRegistry.routes[moduleSuffix] as RouteGroup?
        if (group != null) {
            // "alltype" prefers the "oper" entry and falls back to "maint". An unknown module
            // gives null.
            if ("alltype" == method) {
                return group.find("oper") ?: group.find("maint")
            }
            return group.find(method)
        }
        return null
    }

    @JvmStatic
    fun Context.resolveThemeInt(attrResId: Int, defaultIntValue: Int): Int {
        val typedValue = ContextUtils.resolveTypedValue(attrResId, this)
        // Only TYPE_INT_DEC values are accepted; hex ints and other types give the default.
        return if (typedValue != null && typedValue.type == TypedValue.TYPE_INT_DEC) {
            typedValue.data
        } else {
           defaultIntValue
        }
    }

    @JvmStatic
    fun getAllDescriptors(scope: m_2, kindFilter: f_2 = f_2.m): Collection<*> =
        scope.e(kindFilter, k_2.b)

    @JvmStatic
    fun readPackageFragment(fqName: FqName, storageManager: StorageManager, module: x_2, stream: InputStream): BuiltInsPackageFragment {
        // The stream is closed by use before any version error is thrown below.
        val (proto, version) = stream.use { inputStream ->
            val version = StreamUtils.readBinaryVersion(inputStream)
            val ourVersion = BuiltInsVersion.INSTANCE
            // 只有与当前支持的版本兼容时才解析数据
            val compatible = if (version.major == 0) {
                ourVersion.major == 0 && version.minor == ourVersion.minor
            } else {
                version.major == ourVersion.major && version.minor <= ourVersion.minor
            }
            val fragment = if (compatible) {
                val registry = kotlin.reflect.jvm.internal.impl.protobuf.h_2()
                BuiltInsExtensions.registerAllExtensions(registry)
                val parser = ProtoBuf.PackageFragment.b
                val input = kotlin.reflect.jvm.internal.impl.protobuf.f_2(inputStream)
                val message = parser.a(input, registry) as kotlin.reflect.jvm.internal.impl.protobuf.t_2
                try {
                    input.a(0)
                } catch (e: InvalidProtocolBufferException) {
                    e.b(message)
                    throw e
                }
                kotlin.reflect.jvm.internal.impl.protobuf.c_2.b(message)
                message as ProtoBuf.PackageFragment
            } else null
            fragment to version
        }

        // A null proto means only that the version check failed; parse errors are thrown from
        // inside the block.
        if (proto == null) {
            throw UnsupportedOperationException(
                "Kotlin built-in definition format version is not supported: " +
                        "expected ${BuiltInsVersion.INSTANCE}, actual $version. " +
                        "Please update Kotlin"
            )
        }

        return BuiltInsPackageFragment(fqName, storageManager, module, proto, version)
    }

    @JvmStatic
    fun filterScopes(scopes: ArrayList<*>): CompactList<m_2> {
        val result = CompactList<m_2>()
        for (item in scopes) {
            val scope = item as m_2?
            if (scope != null && scope !== l_2.b) {
                result.add(scope)
            }
        }
        return result
    }

    /**
     * Names are expected as prefix_<number>.ext; the text between the first "_" and the first "."
     * is parsed as a Long. For example, "log_123.txt" gives 123. Ties go to the later file in
     * listing order.
     */
    @JvmStatic
    fun findLatestCrashFile(): String? {
        // Throws if crashFile was never initialized. Gives null when the directory can't be listed
        // or is empty.
        val files = crashFile.listFiles()
        var latestFile: File? = null
        if (files != null) {
            try {
                var latestTimestamp = 0L
                files.forEach { file ->
                    val timestampStr = file.name.substring(file.name.indexOf("_") + 1, file.name.indexOf("."))
                    val timestamp = timestampStr.toLong()
                    if (timestamp >= latestTimestamp) {
                        latestTimestamp = timestamp
                        latestFile = file
                    }
                }
            } catch (e: Exception) {
                // 遇到无法解析的文件名时停止查找
            }
        }
        return latestFile?.absolutePath
    }

    @JvmStatic
    fun View.isVisible(): Boolean {
        return if (this is Button) {
            // A Button also needs text that is not blank after trimming.
            visibility == View.VISIBLE && text.takeUnless { text -> text.trim().isBlank() } != null
        } else if (visibility != View.VISIBLE) {
            false
        } else true
    }

    @JvmStatic
    fun ViewGroup.isRtl(): Boolean {
        // 1 is View.LAYOUT_DIRECTION_RTL.
        return resources.configuration.layoutDirection == 1
    }

    /**
     * False as soon as any field, getter, setter, method or constructor found for this callable
     * reports not accessible. Members that resolve to null are not counted. Kinds not listed here
     * throw.
     */
    @JvmStatic
    fun Callable.isCallableAccessible(): Boolean {
        // MutableProperty is checked before Property so that its setter is included.
        if (this is MutableProperty) {
            val property = this as Property
            if (TimeComparator.fieldOf(property)?.isAccessible == false) {
                return false
            }
            if (TimeComparator.methodOf(property.getter)?.isAccessible == false) {
                return false
            }
            if (TimeComparator.methodOf(this.setter)?.isAccessible == false) {
                return false
            }
        } else if (this is Property) {
            if (TimeComparator.fieldOf(this)?.isAccessible == false) {
                return false
            }
            if (TimeComparator.methodOf(this.getter)?.isAccessible == false) {
                return false
            }
        } else if (this is PropertyGetter) {
            if (TimeComparator.fieldOf(this.property)?.isAccessible == false) {
                return false
            }
            if (TimeComparator.methodOf(this as CallableFunction)?.isAccessible == false) {
                return false
            }
        } else if (this is PropertySetter) {
            if (TimeComparator.fieldOf(this.property)?.isAccessible == false) {
                return false
            }
            if (TimeComparator.methodOf(this as CallableFunction)?.isAccessible == false) {
                return false
            }
        } else {
            if (this !is CallableFunction) throw UnsupportedOperationException("Unknown callable: $this (${this.javaClass})")
            if (TimeComparator.methodOf(this)?.isAccessible == false) {
                return false
            }
            val member = (a1_2.a(this)?.m()?.a() as? AccessibleObject)
            if (member?.isAccessible == false) {
                return false
            }
            val member2 = (a1_2.a(this)?.k()?.a() as? Constructor<*>)
            if (member2?.isAccessible == false) {
                return false
            }
        }
        return true
    }

    @JvmStatic
    fun getShareUri(context: Context?, mimeType: String, file: File): Uri? {
        // Returns null when there is no context or the file is missing.
        if (context == null || !file.exists()) return null

        fun insertImageToMediaStore(): Uri? {
            val extension = file.name.substringAfterLast('.', "").lowercase()
            val detectedMime = when (extension.lowercase()) {
                "jpg", "jpeg" -> "image/jpeg"
                "png" -> "image/png"
                "gif" -> "image/gif"
                "bmp" -> "image/bmp"
                "webp" -> "image/webp"
                else -> "image/jpeg"
            }

            // A file without an extension is stored under a millisecond-based .jpg name. An
            // unknown extension is labelled image/jpeg.
            val displayName = if (extension.isNotEmpty()) file.name else "${System.currentTimeMillis()}.jpg"

            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
                put(MediaStore.Images.Media.MIME_TYPE, detectedMime)
                put(
                    MediaStore.Images.Media.RELATIVE_PATH,
                    "${Environment.DIRECTORY_PICTURES}${File.separator}${context.packageName}"
                )
                // IS_PENDING = 1 keeps the new entry hidden from other apps until the copy
                // finishes and the flag is cleared.
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }

            val resolver = context.contentResolver
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)

            if (uri != null) {
                try {
                    val out = resolver.openOutputStream(uri)
                    if (out != null) {
                        out.use { outputStream ->
                            FileInputStream(file).use { inputStream ->
                                inputStream.copyTo(outputStream)
                            }
                        }

                        val updateValues = ContentValues().apply {
                            put(MediaStore.Images.Media.IS_PENDING, 0)
                        }
                        resolver.update(uri, updateValues, null, null)
                        return uri
                    } else {
                        resolver.delete(uri, null, null)
                        return null
                    }
                } catch (e: Exception) {
                    Log.e("ShareUtil", "insertImageToMediaStore failed: ${e.message}", e)
                    // On a copy failure the inserted row is deleted, so no empty entry stays in
                    // the gallery.
                    resolver.delete(uri, null, null)
                    return null
                }
            }
            return null
        }

        // 根据 MIME 处理
        val uri = when (mimeType) {
            "image/*" -> if (!file.absolutePath.contains("/cache${File.separator}") &&
                !file.absolutePath.contains("/code_cache${File.separator}")
            ) {
                val projection = arrayOf(MediaStore.Images.Media._ID)
                val selection = MediaStore.Images.Media.DATA + "=? "
                val selectionArgs = arrayOf(file.absolutePath)
                val cursor = context.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, selection, selectionArgs, null
                )
                if (cursor != null) {
                    cursor.use { c ->
                        if (c.moveToFirst()) {
                            // Only the first matching row is used. No match gives null, which
                            // falls through to FileProvider below.
                            val id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID))
                            Uri.withAppendedPath(
                                Uri.parse("content://media/external/images/media"),
                                id.toString()
                            )
                        } else {
                            null
                        }
                    }
                } else {
                    null
                }
            } else {
                insertImageToMediaStore()
            }

            "video/*" -> {
                val projection = arrayOf(MediaStore.Video.Media._ID)
                val selection = MediaStore.Video.Media.DATA + "=? "
                val selectionArgs = arrayOf(file.absolutePath)
                val cursor = context.contentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection, selection, selectionArgs, null
                )
                if (cursor != null) {
                    cursor.use { c ->
                        if (c.moveToFirst()) {
                            val id = c.getInt(c.getColumnIndex(MediaStore.Video.Media._ID))
                            Uri.withAppendedPath(
                                Uri.parse("content://media/external/video/media"),
                                id.toString()
                            )
                        } else {
                            null
                        }
                    }
                } else {
                    null
                }
            }

            "*/*" -> {
                val projection = arrayOf(MediaStore.Files.FileColumns._ID)
                val selection = MediaStore.Files.FileColumns.DATA + "=? "
                val selectionArgs = arrayOf(file.absolutePath)
                val cursor =
                    context.contentResolver.query(
                        MediaStore.Files.getContentUri("external"),
                        projection,
                        selection,
                        selectionArgs,
                        null
                    )
                if (cursor != null) {
                    cursor.use { c ->
                        if (c.moveToFirst()) {
                            val id = c.getInt(c.getColumnIndex(MediaStore.Files.FileColumns._ID))
                            MediaStore.Files.getContentUri("external", id.toLong())
                        } else {
                            null
                        }
                    }
                } else {
                    null
                }
            }

            else -> null
        }

        // 如果 MediaStore 方式没有得到 Uri，回退到 FileProvider
        return uri ?: try {
            // The authority must match the provider declared as <packageName>.fileprovider.
            // Failures are logged and give null.
            FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        } catch (e: Exception) {
            Log.e("ShareUtil", "FileProvider failed: ${e.message}")
            null
        }
    }

    @JvmStatic
    fun guessMimeType(filePath: String): String {
        val file = File(filePath)
        // A missing file always gives "text/plain". Otherwise the lowercased extension is checked,
        // video list first.
        if (!file.exists()) return "text/plain"
        val ext = file.name.substringAfterLast('.', "").lowercase()
        return when {
            MediaFileTypes.VIDEO_EXTENSIONS.contains(ext) -> "video/*"
            MediaFileTypes.IMAGE_EXTENSIONS.contains(ext) -> "image/*"
            else -> "*/*"
        }
    }

    @JvmStatic
    fun adjustFontWeight(configuration: Configuration, typeface: Typeface?): Typeface? {
        // Int.MAX_VALUE is the undefined adjustment value. Null means no adjustment applies. For
        // example, weight 400 with adjustment 300 is requested as 700.
        if (Build.VERSION.SDK_INT >= 31 && configuration.fontWeightAdjustment != Int.MAX_VALUE
            && configuration.fontWeightAdjustment != 0 && typeface != null
        ) {
            val weight = typeface.weight
            return Typeface.create(
                typeface,
                com.bumptech.glide.d_2.n(configuration.fontWeightAdjustment + weight, 1, 1000),
                typeface.isItalic
            )
        }
        return null
    }

    /**
     * Returns null rather than throwing for an unsupported header byte, an unknown tag, a failed
     * inflate or any out-of-range count or index.
     */
    @JvmStatic
    fun decodeMeshes(input: ParsableBuffer): ArrayList<Mesh>? {
        var buffer = input
        // A nonzero leading byte is rejected. The following 7 bytes are skipped unread before the
        // 4-byte tag.
        if (input.readUnsignedByte() != 0) {
            return null
        }
        input.skipBytes(7)
        val type = input.readInt()
        // This tag marks compressed data, which is inflated in raw deflate mode (no zlib header)
        // into a fresh buffer. Any tag other than this one and the one checked below gives null.
        if (type == 1684433976) {
            // 数据经过压缩，先解压
            buffer = ParsableBuffer()
            val inflater = Inflater(true)
            val inflated: Boolean
            // The Inflater is ended on every path (thrown error, failed inflate, success) because
            // it holds native memory until end() is called.
            try {
                inflated = BufferUtils.inflate(input, buffer, inflater)
            } catch (e: Throwable) {
                inflater.end()
                throw e
            }
            if (!inflated) {
                inflater.end()
                return null
            }
            inflater.end()
        } else if (type != 1918990112) {
            return null
        }
        val list = ArrayList<Mesh>()
        var position = buffer.position
        val limit = buffer.limit
        // Each block starts with a 4-byte length counted from the block's own start. A length that
        // does not move forward or runs past the limit ends the whole parse with null. A
        // well-formed block with another tag is skipped by jumping to its end.
        while (position < limit) {
            val end = buffer.readInt() + position
            if (end > position && end <= limit) {
                if (buffer.readInt() != 1835365224) {
                    buffer.setPosition(end)
                    position = end
                    continue
                }
                val mesh = run meshBlock@{
                    val vertexCount = buffer.readInt()
                    // These caps bound the array sizes taken from the input: at most 10000
                    // vertices, 32000 coordinates and 128000 vertices per submesh.
                    if (vertexCount < 0 || vertexCount > 10000) {
                        return@meshBlock null
                    }
                    val vertices = FloatArray(vertexCount)
                    for (i in 0 until vertexCount) {
                        vertices[i] = Float.fromBits(buffer.readInt())
                    }
                    val coordinateCount = buffer.readInt()
                    if (coordinateCount < 0 || coordinateCount > 32000) {
                        return@meshBlock null
                    }
                    val log2 = Math.log(2.0)
                    // Index width is ceil(log2(2 * vertexCount)) bits, which leaves room for a
                    // zigzag-signed delta. For example, 100 vertices gives log2(200) ≈ 7.64, so 8
                    // bits.
                    val vertexIndexBits = Math.ceil(Math.log(vertexCount * 2.0) / log2).toInt()
                    val data = buffer.data
                    val bits = BitReader(data.size, data)
                    // The bit reader shares the buffer's array and starts at the buffer's current
                    // byte position times 8.
                    bits.setPosition(buffer.position * 8)
                    // Each coordinate holds 5 floats. The first three are copied into positions
                    // and the last two into texture coordinates.
                    val coordinates = FloatArray(coordinateCount * 5)
                    // Each of the five columns keeps its own previous index, so a delta in column
                    // j is relative to the last index read in column j.
                    val lastIndices = IntArray(5)
                    var coordinateOffset = 0
                    for (i in 0 until coordinateCount) {
                        for (j in 0 until 5) {
                            val encoded = bits.readBits(vertexIndexBits)
                            // 索引以zigzag编码的差值存储
                            val index = (encoded shr 1 xor -(encoded and 1)) + lastIndices[j]
                            if (index >= vertexCount || index < 0) {
                                return@meshBlock null
                            }
                            coordinates[coordinateOffset] = vertices[index]
                            lastIndices[j] = index
                            coordinateOffset++
                        }
                    }
                    // 按字节对齐
                    bits.setPosition((bits.getPosition() + 7) and 7.inv())
                    val subMeshCount = bits.readBits(32)
                    // 每个子网格头部至少占 48 位，数量不能超过本块剩余数据所能容纳的个数
                    val remainingBits = end.toLong() * 8 - bits.getPosition()
                    if (subMeshCount < 0 || subMeshCount.toLong() * 48 > remainingBits) {
                        return@meshBlock null
                    }
                    val subMeshes = arrayOfNulls<com.google.android.material.textfield.m_2>(subMeshCount)
                    for (i in 0 until subMeshCount) {
                        val textureId = bits.readBits(8)
                        val drawMode = bits.readBits(8)
                        val subVertexCount = bits.readBits(32)
                        if (subVertexCount < 0 || subVertexCount > 128000) {
                            return@meshBlock null
                        }
                        // Same width rule as for vertices, based on coordinateCount.
                        val coordinateIndexBits = Math.ceil(Math.log(coordinateCount * 2.0) / log2).toInt()
                        val positions = FloatArray(subVertexCount * 3)
                        val textureCoordinates = FloatArray(subVertexCount * 2)
                        // The coordinate index delta chain restarts at 0 for every submesh.
                        var coordinateIndex = 0
                        for (k in 0 until subVertexCount) {
                            val encoded = bits.readBits(coordinateIndexBits)
                            coordinateIndex = (encoded shr 1 xor -(encoded and 1)) + coordinateIndex
                            if (coordinateIndex < 0 || coordinateIndex >= coordinateCount) {
                                return@meshBlock null
                            }
                            val positionOffset = k * 3
                            val coordinateStart = coordinateIndex * 5
                            positions[positionOffset] = coordinates[coordinateStart]
                            positions[positionOffset + 1] = coordinates[coordinateStart + 1]
                            positions[positionOffset + 2] = coordinates[coordinateStart + 2]
                            val textureOffset = k * 2
                            textureCoordinates[textureOffset] = coordinates[coordinateStart + 3]
                            textureCoordinates[textureOffset + 1] = coordinates[coordinateStart + 4]
                        }
                        subMeshes[i] = com.google.android.material.textfield.m_2(textureId, drawMode, positions, textureCoordinates)
                    }
                    Mesh(subMeshes)
                }
                // A mesh block that fails any check makes the whole call return null, not just
                // that block.
                if (mesh != null) {
                    list.add(mesh)
                    buffer.setPosition(end)
                    position = end
                    continue
                }
            }
            return null
        }
        return list
    }
}
