package app.core

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.FileProvider
import com.sdk.common.utils.GsonUtils
import com.sdk.func.installerdevicemanager.bean.SiteInfo
import com.sdk.func.installerdevicemanager.dao.DeviceInfo
import com.beldevo.opensslsdk.OpensslSDK
import crash.CrashStrategy
import app.imageio.ImageFileUtils
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.UnsupportedEncodingException
import media.MediaFileTypes
import okio.ByteString

/**
 * The app's file helpers: the crash files, the stored device and site lists, share URIs and MIME
 * types, with a few small outlined helpers.
 */
object AppFileUtils {

    /**
     * Changing this value after saving changes the directory resolvePath builds, so a later load
     * looks somewhere other than where the earlier save wrote.
     */
    @JvmField
    var encryptKey: String = "default" // AES明文加密密钥，也作为数据文件的目录名

    /**
     * resolvePath checks isInitialized, so this may stay unset; until it is assigned, paths
     * resolve from the filesystem root.
     */
    lateinit var mContext: Context

    lateinit var mCrashStrategy: CrashStrategy

    /**
     * Directory whose entries findLatestCrashFile scans; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var crashFile: File

    @JvmStatic
    fun Int.unsignedModulo(): Int {
        // Kotlin's % keeps the dividend's sign: 70000 gives 4464, while -1 gives -1 here and
        // becomes 65535 below.
        var result = this % 65536
        // 负数结果加上模数，保证结果落在 [0, 65536)
        if (result < 0) {
            result += 65536
        }
        return result
    }

    /**
     * Puts the int in the upper 32 bits with the low half zero, so -1 gives 0xFFFFFFFF00000000 and
     * 1 gives 0x100000000.
     */
    @JvmStatic
    fun Int.shiftToHigh32(): Long = (this.toLong() shl 32) or (0L and 0xffffffffL)

    @JvmStatic
    fun Int.checkedAdd(delta: Int): Int {
        // A Long sum of two Ints cannot overflow, so comparing it with its Int truncation detects
        // overflow: Int.MAX_VALUE plus 1 gives 2147483648L, which truncates to Int.MIN_VALUE,
        // mismatches and throws.
        val sum = this.toLong() + delta
        val res = sum.toInt()
        if (sum == res.toLong()) return res
        throw ArithmeticException("overflow: checkedAdd($this, $delta)")
    }

    /**
     * 关闭传入的Closeable，cause不为空时关闭产生的异常作为被抑制的异常附加到cause上
     */
    @JvmStatic
    fun Closeable?.closeFinally(cause: Throwable?) {
            // Without a cause, an exception from close propagates to the caller; with one, the
            // close failure is attached to cause so it does not replace it.
            when {
                this == null -> {}
                cause == null -> close()
                else ->
                    try {
                        close()
                    } catch (closeException: Throwable) {
                        cause.addSuppressed(closeException)
                    }
            }
    }

    @JvmStatic
    fun <T> Collection<T>?.concat(collection: Collection<T>): Collection<T>? {
        // An empty argument returns the receiver untouched, even when the receiver is null.
        if (collection.isEmpty()) {
            return this
        }
        if (this == null) {
            return collection
        }
        // A LinkedHashSet receiver is mutated in place, so the caller's own set also gains the new
        // elements.
        if (this is LinkedHashSet<T>) {
            addAll(collection)
            return this
        }
        // Other receivers are copied into a new insertion-ordered set, so duplicates collapse:
        // list [1,2,2] plus [2,3] gives [1,2,3].
        val result = LinkedHashSet(this)
        result.addAll(collection)
        return result
    }

    @JvmStatic
    fun String.basicAuth(auth: String): String {
        return try {
            // The receiver is the user and the argument the password: "a".basicAuth("b") encodes
            // "a:b" as YTpi and returns "Basic YTpi".
            val usernameAndPassword = "$this:$auth"
            "Basic " + ByteString.of(*usernameAndPassword.toByteArray(charset("ISO-8859-1"))).base64()
        } catch (e: UnsupportedEncodingException) {
            // ISO-8859-1 is a charset every JVM must support, so this branch is not expected to
            // run.
            throw AssertionError()
        }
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
        // When readTextFile gives null, the whole result is null rather than an empty list.
        val json = ImageFileUtils.readTextFile(resolvePath(fileName))
        val deviceList = json?.let { GsonUtils.fromJsonArray(DeviceInfo::class.java, it.trim()) }

        deviceList?.forEach { device ->
            val pwd = device.password
            // Null or empty passwords are left as they are; others hold the Base64 ciphertext
            // saveDeviceList writes and are decrypted with encryptKey.
            if (pwd.isNullOrEmpty()) {} else {
                val decodedBytes = pwd.toByteArray()
                val jniResultData = OpensslSDK.DEFAULT_FLAG
                val aesKeyStr = encryptKey
                // The !! throws if decryption yields null, which aborts the whole load instead of
                // skipping one device.
                val decryptedData = OpensslSDK.instance.AESDecryptBase64Str(decodedBytes, decodedBytes.size, aesKeyStr)!!
                device.password = String(decryptedData, charset = Charsets.UTF_8).trim()
            }
            // Every loaded device starts with onlineStatus 0, whatever the file held.
            device.onlineStatus = 0
        }

        return deviceList
    }

    /**
     * 保存设备列表，AES加密
     */
    @JvmStatic
    fun saveDeviceList(fileName: String, deviceList: ArrayList<DeviceInfo>) {
        // Encrypts copies so the objects in the caller's list keep their plaintext passwords.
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
            // Status is written as 0, so the file never carries a live online state.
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
        // Unlike devices, sites are written as plain JSON with no field encrypted.
        val newSiteList = siteList.map { it.copy() }
        val json = GsonUtils.gson.toJson(newSiteList)
        ImageFileUtils.writeTextToPath(resolvePath(fileName), json)
    }

    /**
     * 返回以encryptKey为目录的文件绝对路径，encryptKey为空白时不加目录 (under the app's files dir)
     */
    @JvmStatic
    fun resolvePath(fileName: String): String {
        // Under the app's files once LogTask has handed over the context; from the root before that.
        var dir = if (::mContext.isInitialized) mContext.filesDir.absolutePath else ""
        // A blank key such as "  " skips the subdirectory; with "default" and devices.json the
        // path is filesDir/default/devices.json.
        if (!encryptKey.isBlank()) {
            dir = File(dir, encryptKey).absolutePath
        }
        return File(dir, fileName).absolutePath
    }

    @JvmStatic
    fun findLatestCrashFile(): String? {
        // listFiles returns null when crashFile is not a readable directory, which leads to a null
        // result.
        val files = crashFile.listFiles()
        var latestFile: File? = null
        if (files != null) {
            try {
                var latestTimestamp = 0L
                files.forEach { file ->
                    val timestampStr = file.name.substring(file.name.indexOf("_") + 1, file.name.indexOf("."))
                    val timestamp = timestampStr.toLong()
                    // With >=, ties go to the later file in listFiles order, which is unspecified.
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
        // A Button counts only when it is visible and its text is not blank, so a visible button
        // whose text is " " returns false; other views only need VISIBLE.
        return if (this is Button) {
            visibility == View.VISIBLE && text.takeUnless { text -> text.trim().isBlank() } != null
        } else if (visibility != View.VISIBLE) {
            false
        } else true
    }

    @JvmStatic
    fun ViewGroup.isRtl(): Boolean {
        // Reads the direction from the resources configuration rather than from the view's own
        // resolved layout direction.
        return resources.configuration.layoutDirection == 1
    }

    @JvmStatic
    fun getShareUri(context: Context?, mimeType: String, file: File): Uri? {
        // Returns null without touching MediaStore or FileProvider when there is no context or the
        // file does not exist.
        if (context == null || !file.exists()) return null

        // Copies the file into Pictures/packageName as a pending row, then clears IS_PENDING so
        // other apps see it only once fully written; any failure deletes the row.
        fun insertImageToMediaStore(): Uri? {
            val extension = file.name.substringAfterLast('.', "").lowercase()
            // Unknown extensions fall back to image/jpeg, so photo.heic is stored as image/jpeg.
            val detectedMime = when (extension.lowercase()) {
                "jpg", "jpeg" -> "image/jpeg"
                "png" -> "image/png"
                "gif" -> "image/gif"
                "bmp" -> "image/bmp"
                "webp" -> "image/webp"
                else -> "image/jpeg"
            }

            // A file with no extension gets a millisecond-timestamp name ending in .jpg, matching
            // the fallback MIME type.
            val displayName = if (extension.isNotEmpty()) file.name else "${System.currentTimeMillis()}.jpg"

            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
                put(MediaStore.Images.Media.MIME_TYPE, detectedMime)
                put(
                    MediaStore.Images.Media.RELATIVE_PATH,
                    "${Environment.DIRECTORY_PICTURES}${File.separator}${context.packageName}"
                )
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
                        // No output stream was opened, so the empty pending row is removed rather
                        // than left behind.
                        resolver.delete(uri, null, null)
                        return null
                    }
                } catch (e: Exception) {
                    Log.e("ShareUtil", "insertImageToMediaStore failed: ${e.message}", e)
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
                // Files under a cache or code_cache dir are copied into MediaStore instead of
                // looked up.
                insertImageToMediaStore()
            }

            "video/*" -> {
                // Same path lookup against the video table; no copy is attempted, so an unindexed
                // video falls through to FileProvider.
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
                // Any other type is looked up in the generic external files table.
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
            // The authority must match a provider declared as packageName.fileprovider; a file
            // outside its configured paths makes getUriForFile throw, and this returns null.
            FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        } catch (e: Exception) {
            Log.e("ShareUtil", "FileProvider failed: ${e.message}")
            null
        }
    }

    @JvmStatic
    fun guessMimeType(filePath: String): String {
        val file = File(filePath)
        // A missing path yields text/plain, which matches no branch in getShareUri; that method
        // already returns null for missing files.
        if (!file.exists()) return "text/plain"
        // The extension is lowercased before lookup, so IMG.JPG matches when the set holds jpg.
        val ext = file.name.substringAfterLast('.', "").lowercase()
        return when {
            // Video is checked first, so an extension present in both sets is treated as video.
            MediaFileTypes.VIDEO_EXTENSIONS.contains(ext) -> "video/*"
            MediaFileTypes.IMAGE_EXTENSIONS.contains(ext) -> "image/*"
            else -> "*/*"
        }
    }
}
