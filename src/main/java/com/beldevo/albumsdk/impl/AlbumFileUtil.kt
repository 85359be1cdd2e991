/*
 * Holds file helpers for the album cache: deleting a file, copying a file into a directory and
 * writing a bitmap as JPEG. cacheRootDir is shared state that AlbumVideoCache reads to place
 * per-user video folders, so it must be set before those paths are requested. Failures are not
 * thrown: copyFile answers with an empty string and saveBitmapAsJpeg with false.
 */
package com.beldevo.albumsdk.impl

import android.graphics.Bitmap
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import logging2.AppLogger

/**
 * [AlbumFileUtil] Helper class for process cache any cache folder
 */
object AlbumFileUtil {
    var cacheRootDir: String? = null

    private val videoCacheDirHelper = AlbumVideoCache()

    val logTag = "AlbumFileHandler"

    /**
     * A missing path is a no-op, and the result of delete is not reported to the caller.
     */
    fun deleteFile(path: String) {
        val fileToDelete = File(path)
        if (fileToDelete.exists()) {
            fileToDelete.delete()
        }
    }

    /**
     * Creates destDirPath with any missing parents, overwrites an existing file of the same name,
     * and returns the copy's absolute path. It returns an empty string when the source is missing,
     * is not a regular file, or the copy throws IOException.
     */
    fun copyFile(
        sourceFilePath: String,
        destDirPath: String?,
        deleteSource: Boolean,
        desFileName: String): String {
        val sourceFile = File(sourceFilePath)
        if (sourceFile.exists() && sourceFile.isFile) {
            val destFileDir = File(destDirPath)
            if (!destFileDir.exists()) {
                destFileDir.mkdirs()
            }

            val destFile = File(destFileDir, desFileName)
            try {
                // The nested use blocks close both streams even when copying fails, using an
                // 8192-byte buffer.
                FileInputStream(sourceFile).use { fis ->
                    FileOutputStream(destFile).use { fos ->
                        fis.copyTo(fos, 8192)
                    }
                }

                // The source is removed only after both streams have closed, so a failed copy
                // never loses the original.
                if (deleteSource) {
                    sourceFile.delete()
                }
                return destFile.absolutePath
            } catch (e: IOException) {
                // Copy failed, an empty path is returned
            }
        } else {
            // Handle the case where the source file does not exist or is not a file
            AppLogger.logWarning(logTag,"Source file does not exist.")
        }
        return ""
    }
    /**
     * Returns whatever compress reports, or false if opening or writing the file throws.
     */
    fun saveBitmapAsJpeg(bitmap: Bitmap, filePath: String): Boolean {
        var outputStream: FileOutputStream? = null
        return try {
            val file = File(filePath)
            outputStream = FileOutputStream(file)
            // Compress the bitmap to JPEG format with 100% quality
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        } catch (e: Exception) {
            AppLogger.logError(logTag,"saveBitmapAsJPEG error: ${e.message}")
            false
        } finally {
            // Closing happens in finally on both paths, and a close failure is only logged without
            // changing the result.
            try {
                outputStream?.close()
            } catch (e: IOException) {
                AppLogger.logError(logTag,"Failed to close FileOutputStream: ${e.message}")
            }
        }
    }
}
