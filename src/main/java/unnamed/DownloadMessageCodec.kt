/*
 * Message codec that adds no types: both overrides defer to StandardMessageCodec, so encoding
 * matches the standard codec exactly.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

class DownloadMessageCodec : StandardMessageCodec() {
    companion object {
        /**
         * JvmField exposes the shared instance to Java as a static field.
         */
        @JvmField
        val instance = DownloadMessageCodec()
    }

    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return super.readValueOfType(type, buffer)
    }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        super.writeValue(stream, value)
    }
}
