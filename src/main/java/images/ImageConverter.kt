package images

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.FileOutputStream
import java.io.IOException

/** Reads an image file and writes a bitmap out as JPEG. */
object ImageConverter {
    fun decodeFile(path: String): Bitmap? = BitmapFactory.decodeFile(path)

    /** False when the file could not be read or written. */
    fun saveAsJpeg(bitmap: Bitmap?, path: String): Boolean {
        if (bitmap == null) return false
        return try {
            FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        } catch (e: IOException) {
            false
        }
    }
}
