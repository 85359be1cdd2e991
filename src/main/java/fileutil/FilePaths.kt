package fileutil

import java.io.File

/** A path to write a file at: not empty, and its folder exists or can be made. */
val String?.isValidFilePath: Boolean
    get() = !isNullOrEmpty() && File(this).absoluteFile.parentFile?.let { it.isDirectory || it.mkdirs() } == true
