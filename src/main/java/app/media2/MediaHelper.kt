package app.media2

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.File

/**
 * Media helpers shared by the push and album code.
 */
object MediaHelper {
    /** The later of two times (seconds). */
    @JvmStatic
    fun maxLong(first: Long, second: Long): Long = maxOf(first, second)

    /**
     * A new, still pending JPEG entry <fileName>.jpg in Pictures/<folder>; null when it cannot be
     * created. The writer clears IS_PENDING once the bytes are in.
     */
    @JvmStatic
    fun saveImageToAlbum(context: Context, folder: String, fileName: String): Uri? {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "$fileName.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + folder)
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }
        return context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }
}
