package io

import java.io.ByteArrayOutputStream

/**
 * [ByteArrayOutputStream] that exposes its internal buffer without copying.
 */
class ExposedByteArrayOutputStream(size: Int) : ByteArrayOutputStream(size) {
    /**
     * Only the first size() bytes are valid; writes that grow the stream replace this array.
     */
    fun getBuffer(): ByteArray = buf
}
