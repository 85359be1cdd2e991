package com.sdk.covercacher.impl

import com.sdk.covercacher.data.FileConstants
import java.io.File

/**
 * The disk cache of channel covers: one JPEG a device channel, under cacheDir/userId/devId/.
 * CoverCacherInitializer sets cacheDir to the app's external "Caches" folder; each login sets
 * userId (empty before the first, which leaves the covers directly under cacheDir).
 */
class CachePathUtil {
    var userId: String = ""

    /** Path of the saved cover of a device channel, or null when there is none. */
    fun findCachedFilePath(devId: String, chlId: String): String? {
        val file = coverFile(devId, chlId) ?: return null
        return if (file.isFile) file.absolutePath else null
    }

    /** Writes the first length bytes of data as the channel's cover; null when there is no cache folder. */
    fun saveCover(devId: String, chlId: String, data: ByteArray, length: Int): String? {
        val file = coverFile(devId, chlId) ?: return null
        file.parentFile?.mkdirs()
        file.outputStream().use { it.write(data, 0, length) }
        return file.absolutePath
    }

    private fun coverFile(devId: String, chlId: String): File? =
        cacheDir?.let { File(File(File(it, userId), devId), chlId + FileConstants.FILE_JPG) }

    companion object {
        @JvmStatic
        var cacheDir: String? = null
    }
}
