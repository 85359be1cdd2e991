/*
 * Reads files into bytes or UTF-8 text, writes strings, streams and bitmaps to files, shrinks
 * bitmaps into small encoded byte arrays and deletes file trees. Path strings pass through
 * fileFromPath, and the stream and text writers call ensureFileExists first, which creates missing
 * parent directories. Caught I/O failures are logged through AppLogger and returned as null, false
 * or an empty string.
 */
package app.imageio

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.BufferedOutputStream
import java.io.BufferedWriter
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import logging2.AppLogger

// Common file + bitmap input/output functions
object ImageFileUtils {
    @JvmStatic
    fun fileFromPath(path: String?): File? {
        if (path == null) return null
        // Only a path with at least one non-whitespace character gives a file
        path.forEach { if (!it.isWhitespace()) return File(path) }
        return null
    }

    @JvmStatic
    fun ensureFileExists(file: File?): Boolean {
        file?.let {
            // An existing path counts only if it is a regular file, so an existing directory gives
            // false and nothing is created.
            if (it.exists()) return it.isFile
            // A bare name such as "a.txt" has no parent component, skips this block and returns
            // false.
            it.parentFile?.let { parentDir ->
                val dirReady = if (parentDir.exists()) {
                    parentDir.isDirectory
                } else {
                    parentDir.mkdirs()
                }
                return dirReady && try {
                    it.createNewFile()
                } catch (e: IOException) {
                    AppLogger.logException(e)
                    false
                }
            }
        }
        return false
    }

    /**
     * Efficiently read data from a stream
     */
    @JvmStatic
    fun readStreamBytes(fileStream: FileInputStream): ByteArray? {
        var dataBuffer: ByteArrayOutputStream? = null
        try {
            var bytesRead: Int
            dataBuffer = ByteArrayOutputStream()
            // Each pass copies only bytesRead bytes, so a short final read of 100 bytes adds 100
            // bytes, not 8192.
            val byteStorage = ByteArray(8192)
            while (-1 != (fileStream.read(byteStorage, 0, 8192)
                    .also { bytesRead = it })
            ) {
                dataBuffer.write(byteStorage, 0, bytesRead)
            }
            // The finally block runs before this value is returned, so the caller's stream is
            // closed on success and on failure.
            return dataBuffer.toByteArray()
        } catch (e: IOException) {
            AppLogger.logException(e)
        } finally {
            try {
                fileStream.close()
            } catch (e: IOException) {
                AppLogger.logException(e)
            }
            try {
                dataBuffer?.close()
            } catch (e: IOException) {
                AppLogger.logException(e)
            }
        }
        return null
    }

    @JvmStatic
    fun readTextFile(filePath: String?): String? {
        // Gives null for a null or blank path, a missing file, a path that cannot be opened (a
        // directory makes FileInputStream throw FileNotFoundException) or a failed read.
        return fileFromPath(filePath)?.takeIf { it.exists() }?.let {
            try {
                readStreamBytes(FileInputStream(it))
            } catch (e1: FileNotFoundException) {
                AppLogger.logException(e1)
                null
            }
        }?.let { String(it, Charsets.UTF_8) }
    }

    /**
     * Store bitmap to file
     */
    @JvmStatic
    fun saveBitmapToPath(img: Bitmap?, path: String, compressed: Boolean): String {
        AppLogger.logInfo("FACE", "path:$path")
        if (img == null) {
            return ""
        }
        val bmp = img

        val width = bmp.width
        val height = bmp.height

        var fos: FileOutputStream? = null
        try {

            // Compress image, reduce size
            val data = if (compressed) {
                // An image with either side over its limit is rescaled to exactly 360 by 480,
                // whatever its proportions, so 1000 by 200 also becomes 360 by 480, while 300 by
                // 400 keeps its size.
                val scaledImage = if (width > 360 || height > 480) {
                    Bitmap.createScaledBitmap(
                        bmp, 360, 480, true
                    )
                } else {
                    bmp
                }
                // compressBitmapToBytes recycles the bitmap it receives, and when no scaling
                // happened that bitmap is the caller's img.
                val compressedData = compressBitmapToBytes(scaledImage)
                BitmapFactory.decodeByteArray(compressedData, 0, compressedData.size)
                compressedData
            } else {
                // Encode as full-quality JPEG
                val os = ByteArrayOutputStream()
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, os)
                val byteArray = os.toByteArray()
                byteArray
            }

            val f0 = File(path)
            // An existing file is deleted before being rewritten. Otherwise the text before the
            // last '/' is created as a directory, so "/data/x/face.jpg" gives "/data/x".
            if (f0.exists()) {
                f0.delete()
            } else {
                val dirPath = path.substring(0, path.lastIndexOf("/"))
                val fd = File(dirPath)
                AppLogger.logInfo("FACE", "dirPath:$dirPath")
                fd.mkdirs()
            }
            fos = FileOutputStream(f0)
            val bos = BufferedOutputStream(fos)
            bos.write(data)
            bos.flush()
            bos.close()
            return path
        } catch (e: IOException) {
            AppLogger.logException(e)
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                AppLogger.logException(e)
            }
        }
        return ""
    }

    @JvmStatic
    fun writeBitmapToFile(
        bitmap: Bitmap?, file: File?, compressFormat: Bitmap.CompressFormat
    ): Boolean {
        var fileOutputStream: FileOutputStream? = null
        try {
            // A null file or a null bitmap raises an exception that the broad catch turns into
            // false.
            fileOutputStream = FileOutputStream(file)
            val bos = BufferedOutputStream(fileOutputStream)
            bitmap!!.compress(compressFormat, 100, bos)
            bos.flush()
            bos.close()
            fileOutputStream.close()
            return true
        } catch (e: Exception) {
            AppLogger.logException(e)
            try {
                fileOutputStream?.close()
            } catch (e2: IOException) {
                AppLogger.logException(e2)
            }
            return false
        }

    }

    @JvmStatic
    fun copyStreamToPath(source: InputStream?, filePath: String): Boolean {
        var success = false
        val destFile = fileFromPath(filePath)
        // This method closes source on every return path, including this early exit.
        if (!ensureFileExists(destFile) || source == null) {
            try {
                source?.close()
            } catch (e: IOException) {
                AppLogger.logException(e)
            }
            return false
        }

        // We have an input stream and file to copy it to
        var fileStream: BufferedOutputStream? = null
        try {
            // With append set to false, any old content is truncated.
            fileStream = BufferedOutputStream(FileOutputStream(destFile, false))
            val data = ByteArray(8192)
            var r: Int
            while (-1 != source.read(data).also { r = it }) {
                fileStream.write(data, 0, r)
            }
            success = true
        } catch (e: IOException) {
            AppLogger.logException(e)
        } finally {
            // Reached only after a successful ensureFileExists; an early false return closes
            // source itself.
            try {
                source.close()
            } catch (e: IOException) {
                AppLogger.logException(e)
            }

            try {
                fileStream?.close()
            } catch (e: IOException) {
                AppLogger.logException(e)
            }
        }
        return success
    }

    @JvmStatic
    fun writeStringToFile(file: File?, text: String?): Boolean {
        if (file == null || text == null) return false
        if (!ensureFileExists(file)) return false
        var writer: BufferedWriter? = null
        try {
            // FileWriter encodes with the platform default charset and replaces the previous
            // content.
            writer = BufferedWriter(FileWriter(file, false))
            writer.write(text)
            return true
        } catch (e: IOException) {
            AppLogger.logException(e)
        } finally {
            try {
                writer?.close()
            } catch (e: IOException) {
                AppLogger.logException(e)
            }
        }
        return false
    }

    @JvmStatic
    fun writeTextToPath(filePath: String, text: String?) = writeStringToFile(fileFromPath(filePath), text)

    @JvmStatic
    fun compressBitmapToBytes(mbitmap: Bitmap?): ByteArray {
        var quality = 100
        val baos = ByteArrayOutputStream()
        mbitmap!!.compress(Bitmap.CompressFormat.PNG, quality, baos)
        // Integer division means the loop runs only for 71 × 1024 = 72704 bytes or more. Every
        // later pass encodes JPEG at quality 100, then 90, 80 and so on.
        while (baos.toByteArray().size / 1024 > 70) {  //循环判断如果压缩后图片是否大于70kb,大于继续压缩
            baos.reset()//重置baos
            mbitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)//这里压缩options，把压缩后的数据存放到baos中
            quality -= 10
        }
        // The input bitmap is recycled, so callers must not draw or reuse it after this call.
        mbitmap.recycle()
        return baos.toByteArray()
    }

    // Empties a directory recursively (the directory itself stays) or deletes a plain file
    @JvmStatic
    fun deleteRecursive(file: File): Boolean {
        if (file.isDirectory) {
            // Plain files are deleted inside the recursive call. A child directory is removed here
            // only when that call reports it emptied.
            file.listFiles()?.takeIf { it.isNotEmpty() }?.forEach { if (deleteRecursive(it) && it.isDirectory) it.delete() }
            // Any entry left behind, file or subdirectory, makes the result false.
            if (file.listFiles()!!.isEmpty()) {
                return true
            }
            return false
        } else {
            return file.delete()
        }
    }

    @JvmStatic
    fun deleteFileAtPath(path: String) {
        val f = File(path)
        // The result of deleteRecursive is dropped, and a directory path leaves the directory
        // itself in place, emptied.
        if (f.exists()) {
            deleteRecursive(f)
        }
    }
}
