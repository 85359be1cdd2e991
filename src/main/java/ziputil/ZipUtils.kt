package ziputil

import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Adds the file under the entry name `prefix + name`; a folder adds its files under `prefix + name + "/"`.
 */
fun addToZip(out: ZipOutputStream, file: File, prefix: String) {
    if (file.isDirectory) {
        file.listFiles()?.forEach { addToZip(out, it, prefix + file.name + "/") }
        return
    }
    out.putNextEntry(ZipEntry(prefix + file.name))
    file.inputStream().use { it.copyTo(out) }
    out.closeEntry()
}
