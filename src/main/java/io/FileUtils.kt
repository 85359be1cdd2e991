package io

import java.io.File

object FileUtils {
    /** Copies source over target, making target's folder first. */
    fun copy(source: File, target: File) {
        source.copyTo(target, overwrite = true)
    }
}
